/*
 * Roller shutter built from JSON by its parent that maps ambiance corners to default motion
 * Actions. TopLeft opens, TopRight and BottomRight close, and BottomLeft sends the My command,
 * each sent to this device's URL. The parameters are final, and every path either returns a
 * one-command Action or returns null.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.alldevices.CUpDownRollerShutter;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class WUpDownRollerShutter extends CUpDownRollerShutter
        implements
        CAmbianceDevice {

    /**
     * Constructor
     * 
     * @param json
     *            the device json
     */
    public WUpDownRollerShutter(final JSONObject json) {
        super(json);
    }

    /**
     * One command per corner slot. An unlisted slot keeps command null, so null is returned.
     * widgetSize is not consulted.
     */
    @Override
    public Action getDefaultActionForAmbiance(final CEnums.AmbianceType type,
                                              final boolean widgetSize) {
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
        // The null check separates a matched corner, which returns an Action, from every other
        // slot, which returns null.
        if (command != null) {
            final Action action = new Action(getDeviceUrl());
            action.addCommand(command);
            return action;
        }
        return null;
    }
}
