/*
 * Light supporting hue/saturation or colour temperature, built from JSON by its parent, that gives
 * each ambiance slot a default on/off Action. TopLeft and BottomRight send On, TopRight and
 * BottomLeft send Off, and the Action targets this device's URL.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.alldevices.CDimmerHueSatOrCTLight;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class WDimmerHueSatOrCTLight extends CDimmerHueSatOrCTLight
        implements
        CAmbianceDevice {

    /**
     * Constructor
     *
     * @param json the device json
     */
    public WDimmerHueSatOrCTLight(JSONObject json) {
        super(json);
    }

    /**
     * Returns an Action holding exactly one command, or null for a slot outside the four corners.
     * widgetSize has no effect on the result.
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
                // With no break here, control drops into default, which only breaks, so the On
                // command stays set.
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
