/*
 * Light UI class offering device lookup by one place OID or by a list of them.
 */
package com.lorvivik.connexoon_window_rts.uiclass;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.uiclass.overkiz.Light;

import java.util.List;

public class CLight extends Light implements CUIClass {

    public CLight(String uiClass, DeviceType type) {
        super(uiClass, type);
    }

    @Override
    public List<Device> getDevicesByPlace(String placeOID, boolean isGlobalPopUp) {
        return placeOID == null? super.getDevices() : super.getDevicesByAreaOID(placeOID);
    }

    @Override
    public List<Device> getDevicesByPlace(List<String> placeOIDs, boolean isGlobalPopUp) {
        // Null gives all devices, but an empty list still goes to getDevicesByAreaOIDs, unlike the
        // shutter classes.
        return placeOIDs == null? super.getDevices() : super.getDevicesByAreaOIDs(placeOIDs);
    }
}
