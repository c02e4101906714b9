/*
 * Light sensor UI class whose place lookups delegate to the inherited area queries, or return all
 * devices for a null place.
 */
package com.lorvivik.connexoon_window_rts.uiclass;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.uiclass.overkiz.LightSensor;

import java.util.List;

public class CLightSensor extends LightSensor implements CUIClass {

    public CLightSensor(String uiClass, DeviceType type) {
        super(uiClass, type);
    }

    @Override
    public List<Device> getDevicesByPlace(String placeOID, boolean isGlobalPopUp) {
        return placeOID == null ? super.getDevices() : super.getDevicesByAreaOID(placeOID);
    }

    @Override
    public List<Device> getDevicesByPlace(List<String> placeOIDs, boolean isGlobalPopUp) {
        // There is no empty-list check here, so only null selects all devices; isGlobalPopUp does
        // not change the result.
        return placeOIDs == null ? super.getDevices() : super.getDevicesByAreaOIDs(placeOIDs);
    }
}
