/*
 * Dimmer light built from JSON by its parent that supplies a default ambiance Action per corner
 * slot. TopLeft and BottomRight turn it on, TopRight and BottomLeft turn it off, and each Action
 * is addressed to this device's URL and carries one command.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.alldevices.CDimmerLight;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class WDimmerLight extends CDimmerLight
        implements
        CAmbianceDevice {

    public WDimmerLight(JSONObject json) {
        super(json);
    }

    /**
     * The corner picks one command. For any other AmbianceType value, command stays null and null
     * is returned. widgetSize is not used in the choice.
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
        // Building the Action only for a chosen command keeps callers from receiving an Action
        // with no commands.
        if (command != null) {
            Action action = new Action(getDeviceUrl());
            action.addCommand(command);
            return action;
        }
        return null;
        }
    }
