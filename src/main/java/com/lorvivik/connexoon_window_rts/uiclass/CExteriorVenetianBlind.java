/*
 * Exterior venetian blind UI class adding the CUIClass place lookups on top of the inherited
 * device list queries.
 */
package com.lorvivik.connexoon_window_rts.uiclass;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.uiclass.overkiz.ExteriorVenetianBlind;

import java.util.List;

public class CExteriorVenetianBlind extends ExteriorVenetianBlind implements CUIClass {

    public CExteriorVenetianBlind(String uiClass, DeviceType type) {
        super(uiClass, type);
    }

    @Override
    public List<Device> getDevicesByPlace(String placeOID, boolean isGlobalPopUp) {
        // Null means no place filter: every device of the class is returned.
        return placeOID == null? super.getDevices() : super.getDevicesByAreaOID(placeOID);
    }

    @Override
    public List<Device> getDevicesByPlace(List<String> placeOIDs, boolean isGlobalPopUp) {
        // The size check makes an empty list behave like null.
        return placeOIDs == null || placeOIDs.size() < 1? super.getDevices() : super.getDevicesByAreaOIDs(placeOIDs);
    }
}
