/*
 * Adapts the library's positionable sliding garage door model to the app's device interfaces by
 * supplying its image, control view, current action, labels and data source. Images and labels
 * both come from a closure position. That position is read either from the device's current state
 * or from a given action, so the same helpers serve live display and stored actions. The control
 * view writes back through update, which turns the view's chosen position into a label and stores
 * both with setClosurePosition. getCommandLabel reads strings through the static
 * Connexoon.CONTEXT, so that context has to be set before any label or action name is built.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableSlidingGarageDoor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableSlidingGarageDoorView;
import com.lorvivik.connexoon.device.data.CDataSourceGarageGate;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

import org.json.JSONObject;

public class CPositionableSlidingGarageDoor extends PositionableSlidingGarageDoor
        implements CDevice, CAmbianceDevice {

    public CPositionableSlidingGarageDoor(JSONObject json) {
        super(json);

    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(final Action action) {

        // A null action means the live state is pictured; otherwise the position the action would
        // set is shown, which lets the same method preview stored actions.
        int position = action == null ? getCurrentClosurePosition() : getClosurePositionFromAction(action);
        return getImageForPosition(this, position);
    }

    @Override
    public View getControllView(Context parent) {
        return getControllViewForAction(parent, null);
    }

    @Override
    public View getControllView(Context parent, final boolean isSimulatisonOn) {
        // The simulation flag is not read, so both overloads return the same kind of view.
        return getControllView(parent);
    }

    @Override
    public View getControllViewForAction(final Context context, final Action action) {
        // Without an explicit type the execution type is passed on, though the three-argument
        // method below does not read its type argument.
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(final Context context, final Action action,
                                         final CEnums.SteerControlViewType type) {
        PositionableSlidingGarageDoorView view = new PositionableSlidingGarageDoorView(context);

        // With no action the view is set up from the device alone; otherwise the action is handed
        // to the view's initializer as well.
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

        Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(position);
        // A null command leaves the list empty, and the size check below then returns null rather
        // than an action with no commands.
        if (command != null) {
            commands.add(command);
        }

        if (commands.size() < 1) {
            return null;
        }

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
        return LORVIVIK_RED;
    }

    @Override
    public int getWarningTextId() {
        return R.string.gateandgaragedoormessagekey;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        // A new data source is made on each call, and the device argument is not used.
        return new CDataSourceGarageGate();
    }

    @Override
    public String getActionName(Action action, final boolean isNameToJson) {
        int position = getClosurePositionFromAction(action);
        String commandName = getCommandLabel(position);
        return DeviceHelper.getLabelForDeviceView(this, commandName, isNameToJson);
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        return true;
    }

    @Override
    public void update(DeviceView deviceView) {
        PositionableSlidingGarageDoorView view = (PositionableSlidingGarageDoorView) deviceView;
        // The view's chosen position supplies both the label and the value passed to
        // setClosurePosition, so the stored label matches the stored position.
        String commandName = getCommandLabel(view.getPosition());
        commandName = DeviceHelper.getLabelForDeviceView(this, commandName);
        setClosurePosition(view.getPosition(), commandName, true);
    }

    public static String getCommandLabel(int position) {
        String label = null;
        // Position 100 is labelled close and 0 open; any other value, for example 40, takes the
        // set-at template with each "${pos}" replaced by "40".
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
        // An unknown position of -1 is pictured as 50; position 30, for example, gives the default
        // resource name, an underscore and the value DeviceStateUtils returns for 30.
        imageName += "_" + DeviceStateUtils.getValueForDeviceStateValue(position == -1 ? 50 : position);
        return DeviceImageHelper.getBitmapForResourceName(imageName);
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType type, boolean first) {
        return null;
    }
}
