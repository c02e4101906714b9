/*
 * Roller shutter UI class, created by name through CUIClassFactory, with lookups of its devices by
 * place OID.
 */
package com.lorvivik.connexoon_window_rts.uiclass;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.uiclass.overkiz.RollerShutter;

import java.util.List;

public class CRollerShutter extends RollerShutter implements CUIClass {

    public CRollerShutter(String uiClass, DeviceType type) {
        super(uiClass, type);
    }

    @Override
    public List<Device> getDevicesByPlace(String placeOID, boolean isGlobalPopUp) {
        return placeOID == null? super.getDevices() : super.getDevicesByAreaOID(placeOID);
    }

    @Override
    public List<Device> getDevicesByPlace(List<String> placeOIDs, boolean isGlobalPopUp) {
        // Both overloads return getDevices() when given no place: null for one OID, null or empty
        // for a list. isGlobalPopUp is not read.
        return placeOIDs == null || placeOIDs.size() < 1? super.getDevices() : super.getDevicesByAreaOIDs(placeOIDs);
    }
}
