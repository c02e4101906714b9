/*
 * Adapts the library's positionable tilted roller shutter to the app's device interfaces. It maps
 * one closure position to an image, a command label and a replayable action. The position comes
 * either from the device's current state or from a given action, so stored actions are pictured
 * and named the same way as live state. update reads back the control view built in
 * getControllViewForAction and stores its position with setClosurePosition, along with a label
 * built from that position. Labels are read through the static Connexoon.CONTEXT, which has to be
 * set before they are built.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableTiltedRollerShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableTiltedRollerShutterView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

import org.json.JSONObject;

public class CPositionableTiltedRollerShutter extends PositionableTiltedRollerShutter
        implements CDevice, CAmbianceDevice {

    public CPositionableTiltedRollerShutter(JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(final Action action) {

        // When action is null the current position is used; otherwise the position the action sets
        // is used.
        int position = action == null ? getCurrentClosurePosition() : getClosurePositionFromAction(action);
        return getImageForPosition(this, position);
    }

    @Override
    public View getControllView(Context parent) {
        return getControllViewForAction(parent, null);
    }

    @Override
    public View getControllView(Context parent, final boolean isSimulatisonOn) {
        // The simulation flag is not read, so this matches the single-argument overload.
        return getControllView(parent);
    }

    @Override
    public View getControllViewForAction(final Context context, final Action action) {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(final Context context, final Action action,
                                         final CEnums.SteerControlViewType type) {
        // The view is built in code, and the type argument is not used; when an action is given,
        // it is passed to the view's initializer as well.
        PositionableTiltedRollerShutterView view = new PositionableTiltedRollerShutterView(context);

        if (action == null) {
            view.initialize(this);
        } else {
            view.initializeWithAction(this, action);
        }

        return view;
    }

    @Override
    public Action getCurrentAction() {
        ArrayList<Command> commands = new ArrayList<>();
        int position = getCurrentClosurePosition();
        // A position of -1 returns null before any command lookup, so no action is produced for
        // that state.
        if (position == -1) {
            return null;
        }

        // The command is added without a null check, so unlike the garage door a known position
        // always gives an action, which may hold a null command.
        commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(position));

        Action action = new Action(this.getDeviceUrl());
        action.setCommands(commands);

        return action;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendaDay() {
        return true;
    }

    @Override
    public int getRessourceColorId() {
        return LORVIVIK_ORANGE;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        // A new default data source is made on each call; the device argument is unused.
        return new CDataSourceDefault();
    }

    @Override
    public String getActionName(Action action, final boolean isNameFromJson) {
        // The position the action sets is turned into a label, which is then passed to
        // DeviceHelper together with the flag.
        int position = getClosurePositionFromAction(action);
        String commandName = getCommandLabel(position);
        return DeviceHelper.getLabelForDeviceView(this, commandName, isNameFromJson);
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        return true;
    }

    @Override
    public void update(DeviceView deviceView) {
        PositionableTiltedRollerShutterView view = (PositionableTiltedRollerShutterView) deviceView;
        // The view's position drives both the label and the stored closure position, so the two
        // stay consistent.
        String commandName = getCommandLabel(view.getPosition());
        commandName = DeviceHelper.getLabelForDeviceView(this, commandName);
        setClosurePosition(view.getPosition(), commandName);
    }

    public static String getCommandLabel(int position) {
        String label = null;
        // 100 gives close and 0 gives open; any other position, for instance 75, gives the set-at
        // template with "${pos}" replaced by "75".
        if (position == 100) {
            label = Connexoon.CONTEXT.getResources()
                    .getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (position == 0) {
            label = Connexoon.CONTEXT.getResources()
                    .getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
            label = Connexoon.CONTEXT.getResources()
                    .getString(R.string.vendor_common_common_js_commands_motor_setat);
            label = label.replace("${pos}", position + "");
        }

        return label;
    }

    public static Bitmap getImageForPosition(Device device, int position) {
        String imageName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        // A position of -1 is drawn as 50; for 20, for example, the name is the default resource
        // name plus "_" and the value DeviceStateUtils returns for 20.
        imageName += "_" + DeviceStateUtils.getValueForDeviceStateValue(position == -1 ? 50 : position);
        return DeviceImageHelper.getBitmapForResourceName(imageName);
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType type, boolean first) {
        return null;
    }
}
