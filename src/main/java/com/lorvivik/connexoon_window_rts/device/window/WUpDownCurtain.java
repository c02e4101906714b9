/*
 * Up/down curtain built from JSON by its parent that maps ambiance corners to default motion
 * commands. TopLeft opens, TopRight and BottomRight both close, and BottomLeft sends the My
 * command, each wrapped in an Action for this device's URL.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.alldevices.CUpDownCurtain;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class WUpDownCurtain extends CUpDownCurtain
        implements
        CAmbianceDevice {

    public WUpDownCurtain(JSONObject json) {
        super(json);
    }

    /**
     * Two corners give Close. Any slot outside the four corners returns null, and widgetSize is
     * never consulted.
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
        // The Action is built only when a command was chosen, and it carries that single command.
        if (command != null) {
            Action action = new Action(getDeviceUrl());
            action.addCommand(command);
            return action;
        }
        return null;
    }
}
