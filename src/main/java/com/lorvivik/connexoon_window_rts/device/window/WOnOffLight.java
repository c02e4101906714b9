/*
 * On/off light built from JSON by its parent that maps each ambiance corner to a default switching
 * Action. TopLeft and BottomRight switch on, TopRight and BottomLeft switch off, and the Action is
 * addressed to this device's URL.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.alldevices.COnOffLight;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class WOnOffLight extends COnOffLight
        implements
        CAmbianceDevice {

    /**
     * Constructor
     * 
     * @param json
     *            the device json
     */
    public WOnOffLight(JSONObject json) {
        super(json);
    }

    /**
     * Yields a one-command Action for the four corners and null for any other slot. The widgetSize
     * argument does not change the outcome.
     */
    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType type, boolean widgetSize) {
        Command command = null;
        switch (type) {
            case TopLeft:
                command = DeviceCommandUtils.getOnCommand();
                break;
            case TopRight:
                command = DeviceCommandUtils.getOffCommand();
                break;
            case BottomLeft:
                command = DeviceCommandUtils.getOffCommand();
                break;
            case BottomRight:
                command = DeviceCommandUtils.getOnCommand();
                break;
            default:
                break;
        }
        // A null command means the slot has no default, so null is returned rather than an Action
        // with no commands.
        if (command != null) {
            Action action = new Action(getDeviceUrl());
            action.addCommand(command);
            return action;
        }
        return null;
    }
}
