package com.lorvivik.connexoon_window_rts.uiclass;

import com.drarefen.epos.device.Device;

import java.util.List;

/**
 * Every class the factory creates must implement this; in the shown classes, a null place selects
 * all devices.
 */
public interface CUIClass {

    /**
     * Gets the list of devices by place
     * @param placeOID the place OID
     * @param isGlobalPopUp true if it's a global pop up, false otherwise
     * @return list of devices
     */
    List<Device> getDevicesByPlace(String placeOID, boolean isGlobalPopUp);

    List<Device> getDevicesByPlace(List<String> placeOIDs, boolean isGlobalPopUp);
}
