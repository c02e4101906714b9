/*
 * Colour-temperature dimmer light that takes its state from JSON through the parent constructor
 * and adds a default command for each ambiance slot. TopLeft and BottomRight turn the light on,
 * TopRight and BottomLeft turn it off. The command is wrapped in an Action addressed to this
 * device's URL.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.alldevices.CDimmerColorTemperatureLight;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class WDimmerColorTemperatureLight extends CDimmerColorTemperatureLight
        implements
        CAmbianceDevice {

    /**
     * Constructor
     *
     * @param json the device json
     */
    public WDimmerColorTemperatureLight(JSONObject json) {
        super(json);
    }

    /**
     * Chooses a single command for the slot. Any slot not listed leaves command null, and the
     * method then returns null instead of an empty Action. widgetSize is not read.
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
                // This case has no break, but it falls only into the empty default, so its On
                // command is kept.
                command = DeviceCommandUtils.getOnCommand();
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
}
