/*
 * Horizontal awning built from JSON by its parent that gives each ambiance corner a default
 * deploy-style command. TopLeft undeploys, TopRight and BottomRight deploy, and BottomLeft sends
 * the My command, each wrapped in an Action addressed to this device's URL. The factory creates
 * this class only when the server preference reports the Asian server.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.alldevices.CUpDownHorizontalAwning;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class WUpDownHorizontalAwning extends CUpDownHorizontalAwning
        implements
        CAmbianceDevice {

    /**
     * Constructor
     *
     * @param json the device json
     */
    public WUpDownHorizontalAwning(final JSONObject json) {
        super(json);
    }

    /**
     * Deploy appears twice, for TopRight and BottomRight. Any other slot gives null, and
     * widgetSize plays no part.
     */
    @Override
    public Action getDefaultActionForAmbiance(final CEnums.AmbianceType type,
                                              final boolean widgetSize) {
        Command command = null;
        switch (type) {
            case TopLeft:
                command = DeviceCommandUtils.getUnDeployCommand();
                break;
            case TopRight:
                command = DeviceCommandUtils.getDeployCommand();
                break;
            case BottomLeft:
                command = DeviceCommandUtils.getMyCommand();
                break;
            case BottomRight:
                command = DeviceCommandUtils.getDeployCommand();
                break;
            default:
                break;
        }
        // An Action is created only when a corner matched, and it carries that one command.
        if (command != null) {
            final Action action = new Action(getDeviceUrl());
            action.addCommand(command);
            return action;
        }
        return null;
    }
}
