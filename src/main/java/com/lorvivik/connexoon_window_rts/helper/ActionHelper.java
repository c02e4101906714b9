/*
 * Collects, for one ambiance position, the default action that each ambiance-capable device
 * reports.
 */
package com.lorvivik.connexoon_window_rts.helper;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Action;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;
import java.util.List;

public class ActionHelper {

    /**
     * A null list gives an empty result; devices that are not CAmbianceDevice, or that return no
     * action, are skipped, so the result may be shorter than devices.
     */
    public static List<Action> getDefaultActions(List<Device> devices,int ambiance){
        List<Action> actions = new ArrayList<>();
        if(devices == null){
            return actions;
        }
        for (Device dev: devices){
            Action action = null;
            Device device= null;
            if(dev instanceof CAmbianceDevice){
                device = dev;
                action = ((CAmbianceDevice)device).getDefaultActionForAmbiance(
                        CEnums.AmbianceType.fromPosition(ambiance),false);
            }
            if(action != null){
                actions.add(action);
            }
        }
        return actions;
    }
}
