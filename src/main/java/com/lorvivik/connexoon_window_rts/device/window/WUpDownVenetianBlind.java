/*
 * Venetian blind built from JSON by its parent that maps ambiance corners to default motion
 * Actions. TopLeft opens the blind, TopRight and BottomRight close it, and BottomLeft sends the My
 * command, each wrapped in an Action for this device's URL.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.alldevices.CUpDownVenetianBlind;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class WUpDownVenetianBlind extends CUpDownVenetianBlind
        implements
        CAmbianceDevice {

    /**
     * Constructor
     * 
     * @param json
     *            the device json
     */
    public WUpDownVenetianBlind(JSONObject json) {
        super(json);
    }

    /**
     * Picks one command per corner. Other slots keep command null, so the method returns null.
     * widgetSize does not affect the choice.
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
        // An Action is returned only when a corner matched, holding that single command. Otherwise
        // the result is null.
        if (command != null) {
            Action action = new Action(getDeviceUrl());
            action.addCommand(command);
            return action;
        }
        return null;
    }
}
