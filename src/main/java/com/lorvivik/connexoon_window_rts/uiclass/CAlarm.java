/*
 * Alarm UI class that can list its devices for one place or several places, or all of them when no
 * place is given.
 */
package com.lorvivik.connexoon_window_rts.uiclass;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.uiclass.overkiz.Alarm;

import java.util.List;

public class CAlarm extends Alarm implements CUIClass {

    public CAlarm(String uiClass, DeviceType type) {
        super(uiClass, type);
    }

    @Override
    public List<Device> getDevicesByPlace(String placeOID, boolean isGlobalPopUp) {
        return placeOID == null? super.getDevices() : super.getDevicesByAreaOID(placeOID);
    }

    @Override
    public List<Device> getDevicesByPlace(List<String> placeOIDs, boolean isGlobalPopUp) {
        // Only null falls back to all devices; an empty list is passed on to getDevicesByAreaOIDs.
        return placeOIDs == null? super.getDevices() : super.getDevicesByAreaOIDs(placeOIDs);
    }
}
