/*
 * Supplies the default command for an up/down window placed in one of four ambiance slots, and
 * wraps that command in an Action aimed at this device's URL. TopLeft opens the window, TopRight
 * and BottomRight both close it, and BottomLeft sends the "my" command.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.alldevices.CUpDownWindow;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class WUpDownWindow extends CUpDownWindow implements CAmbianceDevice {

    public WUpDownWindow(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambiance, boolean selected) {
        Action action = null;
        Command command = null;

        if (ambiance == CEnums.AmbianceType.TopLeft) {
            command = DeviceCommandUtils.getOpenCommand();
        } else if (ambiance == CEnums.AmbianceType.TopRight) {
            command = DeviceCommandUtils.getCloseCommand();
        } else if (ambiance == CEnums.AmbianceType.BottomLeft) {
            command = DeviceCommandUtils.getMyCommand();
        } else if (ambiance == CEnums.AmbianceType.BottomRight) {
            command = DeviceCommandUtils.getCloseCommand();
        }
        // Any other ambiance leaves command null, so the method returns null rather than an Action
        // with no command.
        if (command != null) {
            action = new Action(getDeviceUrl());
            action.addCommand(command);
        }

        return action;
    }
}
