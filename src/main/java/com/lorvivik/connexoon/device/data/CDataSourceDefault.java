/*
 * Maps a device's lock state to a localized warning shown when steering it, and returns null when
 * there is nothing to say. Garages and gates get no message. For other devices the lock origin
 * picks the branch, and the priority level or lock timer chooses between two strings.
 * getAlertMessage returns null for every device, and subclasses override getSteerAlertMessage for
 * particular device kinds.
 */
package com.lorvivik.connexoon.device.data;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlind;
import com.lorvivik.connexoon.ConnexoonCompatabilityHelper;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.devices.popup.DevicePopupHelper;

/**
 * The communicator see all devices in a generic way in order to
 * simplify the potential management. If a particular device
 * needs to be managed in a specific way, the code should be added here
 */
public class CDataSourceDefault implements CDeviceDataSource {

    @Override
    public String getSteerAlertMessage(Device device) {
        if(device == null){
            return null;
        }
        if(DevicePopupHelper.isGarageOrGate(device)){
            return null;
        }
        EPOSDevicesStates.LockOrigin lockOrigin = device.getLockOrigin();
        int lockTimer = device.getLockTimer();
        EPOSDevicesStates.PriorityLockLevelState priorityLevel = device.getPriorityLockLevel();
        // Example: a wind lock at USER_LEVEL_1 gives the wind protocol-error text, and any other
        // level gives the wind override text. Rain always gives the rain text. A user lock gives
        // text only at USER_LEVEL_2, and other origins fall through to null.
        switch (lockOrigin) {
            case LockOriginUser:
                if(priorityLevel == EPOSDevicesStates.PriorityLockLevelState.USER_LEVEL_2){
                    return  getStringFromInt(R.string.tahoma_view_product_product_js_priorityoverride_localmode);
                }
                break;
            case LockOriginWind:
                if(priorityLevel == EPOSDevicesStates.PriorityLockLevelState.USER_LEVEL_1){
                    return  getStringFromInt(R.string.core_errors_js_protocolerrors_priority_lock__wind);
                }else{
                    return  getStringFromInt(R.string.tahoma_view_product_product_js_priorityoverride_wind);
                }
            case LockOriginRain:
                    return getStringFromInt(R.string.core_errors_js_protocolerrors_priority_lock__rain);
            case LockOriginLocalUser:
                    // The dead-sensor text needs all three conditions. A timer of 7650 at
                    // COMFORT_LEVEL_1 on a positionable exterior venetian blind still gets the
                    // local-user text.
                    if(lockTimer == 7650
                            && priorityLevel == EPOSDevicesStates.PriorityLockLevelState.COMFORT_LEVEL_1
                            && !(device instanceof PositionableExteriorVenetianBlind)) {// not applied to positionable exterior venetian blinds
                        return getStringFromInt(R.string.tahoma_view_product_product_js_priorityoverride_winddeadsensor);
                    } else{
                        return getStringFromInt(R.string.core_errors_js_protocolerrors_priority_lock__local_user);
                    }
            default:
                break;
        }
        //default none manage, returned null
        return null;
    }

    /**
     * Every message here is resolved by resource id through the compatibility helper.
     */
    private String getStringFromInt(int id){
        return ConnexoonCompatabilityHelper.getCompatibleString(id);
    }

    @Override
    public String getAlertMessage(Device device) {
        return null;
    }
}
