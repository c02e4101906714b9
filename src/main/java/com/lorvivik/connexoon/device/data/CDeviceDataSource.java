package com.lorvivik.connexoon.device.data;

import com.drarefen.epos.device.Device;

/**
 * This class is use to know specify device message
 */
public interface CDeviceDataSource {
    // return alert message for devices steering control.
    public String getSteerAlertMessage(Device device);

    // return alert message for devices.
    public String getAlertMessage(Device device);
}
