/*
 * Dual up/down curtain built from JSON by its parent that gives each ambiance corner a default
 * motion Action. TopLeft opens, TopRight and BottomRight close, and BottomLeft sends the My
 * command, addressed to this device's URL.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.alldevices.CUpDownDualCurtain;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class WUpDownDualCurtain extends CUpDownDualCurtain
        implements
        CAmbianceDevice {

    public WUpDownDualCurtain(JSONObject json) {
        super(json);
    }

    /**
     * Returns a one-command Action for a corner slot and null otherwise. widgetSize does not alter
     * which command is chosen.
     */
    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType type, boolean widgetSize) {
        Command command = null;
        switch (type) {
            case TopLeft:
                command = DeviceCommandUtils.getOpenCommand();
                break;
            case TopRight:
                command = DeviceCommandUtils.getCloseCommand();
                break;
            case BottomLeft:
                command = DeviceCommandUtils.getMyCommand();
                break;
            case BottomRight:
                command = DeviceCommandUtils.getCloseCommand();
                break;
            default:
                break;
        }
        // Skipping Action creation when command is null keeps empty Actions from reaching callers.
        if (command != null) {
            Action action = new Action(getDeviceUrl());
            action.addCommand(command);
            return action;
        }
        return null;
    }
}
