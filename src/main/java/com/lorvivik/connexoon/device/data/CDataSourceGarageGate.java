package com.lorvivik.connexoon.device.data;

import com.drarefen.epos.device.Device;

/**
 * Garage and gate devices never show a steering alert.
 */
public class CDataSourceGarageGate extends CDataSourceDefault {

    @Override
    public String getSteerAlertMessage(Device device) {
        // no steering alert for garages and gates
        return null;
    }
}
