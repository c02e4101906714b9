/*
 * Adapts the library's positionable tilted screen to the app's device interfaces by mapping a
 * closure position to an image, a command label and an action. Positions are read either from the
 * current state or from an action, so previews of stored actions use the same helpers as live
 * display. update reads the chosen position from the control view and stores it with
 * setClosurePosition and a matching label. Labels are read from resources through the static
 * Connexoon.CONTEXT, which must be set before they are built.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableTiltedScreen;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableTiltedScreenView;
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

public class CPositionableTiltedScreen extends PositionableTiltedScreen
        implements CDevice, CAmbianceDevice {

    public CPositionableTiltedScreen(JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(final Action action) {

        // A null action means the current position is used; otherwise the position the action sets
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
        // The simulation flag is not read, so both overloads give the same view.
        return getControllView(parent);
    }

    @Override
    public View getControllViewForAction(final Context context, final Action action) {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(final Context context, final Action action,
                                         final CEnums.SteerControlViewType type) {
        // The view is made in code, and the type argument is not read; when an action is given, it
        // is passed to the view's initializer.
        PositionableTiltedScreenView view = new PositionableTiltedScreenView(context);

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
        // No -1 or null check is made here, so every call builds an action whose list holds
        // whatever DeviceCommandUtils returns for the position, even null.
        int position = getCurrentClosurePosition();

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
        // The action's position is labelled by getCommandLabel, then passed to DeviceHelper along
        // with the flag.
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
        PositionableTiltedScreenView view = (PositionableTiltedScreenView) deviceView;
        // The view's position feeds both the label and setClosurePosition, so the stored label and
        // position agree.
        String commandName = getCommandLabel(view.getPosition());
        commandName = DeviceHelper.getLabelForDeviceView(this, commandName);
        setClosurePosition(view.getPosition(), commandName);
    }

    public static String getCommandLabel(int position) {
        String label = null;
        // 100 gives close and 0 gives open; any other value, say 60, fills the set-at template's
        // "${pos}" with "60", and -1 would insert "-1".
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
        // A position of -1 is pictured as 50; for 80, for example, the name is the default
        // resource name, an underscore and the value DeviceStateUtils returns for 80.
        imageName += "_" + DeviceStateUtils.getValueForDeviceStateValue(position == -1 ? 50 : position);
        return DeviceImageHelper.getBitmapForResourceName(imageName);
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType type, boolean first) {
        return null;
    }
}
