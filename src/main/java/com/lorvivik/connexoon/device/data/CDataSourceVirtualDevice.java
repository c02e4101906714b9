package com.lorvivik.connexoon.device.data;

import com.drarefen.epos.device.Device;

/**
 * The communicator see all devices in a generic way in order
 * to manage VirtualDevice to a particular message
 */
public class CDataSourceVirtualDevice extends CDataSourceDefault {

    @Override
    public String getSteerAlertMessage(Device device) {
        // no steering alert for virtual devices
        return null;
    }
}
