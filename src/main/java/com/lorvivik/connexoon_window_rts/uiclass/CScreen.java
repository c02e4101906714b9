/*
 * Screen UI class listing its devices for one or more places, or all of them when none is given.
 */
package com.lorvivik.connexoon_window_rts.uiclass;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.uiclass.overkiz.Screen;

import java.util.List;

public class CScreen extends Screen implements CUIClass {

    public CScreen(String uiClass, DeviceType type) {
        super(uiClass, type);
    }

    @Override
    public List<Device> getDevicesByPlace(String placeOID, boolean isGlobalPopUp) {
        return placeOID == null? super.getDevices() : super.getDevicesByAreaOID(placeOID);
    }

    @Override
    public List<Device> getDevicesByPlace(List<String> placeOIDs, boolean isGlobalPopUp) {
        // Example: an empty list fails the size check and returns getDevices(), the same as null.
        return placeOIDs == null || placeOIDs.size() < 1? super.getDevices() : super.getDevicesByAreaOIDs(placeOIDs);
    }
}
