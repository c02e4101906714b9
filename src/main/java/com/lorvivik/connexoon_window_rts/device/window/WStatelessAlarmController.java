/*
 * Alarm controller without state, built from JSON by its parent, that sets default ambiance
 * actions for the top two slots and picks a control view by layout. TopLeft sends the alarm-off
 * command and TopRight the alarm-on command, wrapped in an Action for this device's URL. The full
 * layout gets the scenario-type action view and the compact layout gets the parent's plain control
 * view.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.alldevices.CStatelessAlarmController;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class WStatelessAlarmController extends CStatelessAlarmController
        implements
        CAmbianceDevice {

    public WStatelessAlarmController(JSONObject json) {
        super(json);
    }

    /**
     * Only TopLeft and TopRight produce an Action. The bottom slots and any other value return
     * null. dualButtonMode is not read.
     */
    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType type, boolean dualButtonMode) {
        Command command = null;
        switch (type) {
            case TopLeft:
                command = DeviceCommandUtils.getCommandForAlarmOff();
                break;
            case TopRight:
                command = DeviceCommandUtils.getCommandForAlarmOn();
                break;
            default:
                break;
        }
        if (command != null) {
            Action action = new Action(getDeviceUrl());
            action.addCommand(command);
            return action;
        }
        return null;
    }

    @Override
    public View getControllView(Context context,
                                boolean hasCompactLayout) {
        // The full layout asks for the scenario-type view and passes no action, so the view starts
        // without a preset Action.
        if (!hasCompactLayout) {
            return getControllViewForAction(context, null, CEnums.SteerControlViewType.SteerControlViewTypeScenario);
        }

        // The compact layout uses the inherited single-argument overload instead.
        return getControllView(context);

    }

}
