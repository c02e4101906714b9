/*
 * Adapts the library's positionable roller shutter with low-speed management to the app's device
 * interfaces, carrying a closure position plus a low-speed flag. The position comes from the
 * current state or from an action, and the flag from the action or the control view. Together they
 * form the label, where the discrete suffix marks the flag, and the closure call made by update.
 * getCurrentAction rebuilds a one-command action from the current position alone. Overloads
 * without an action delegate with null, so the view and image start from the device's state.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableRollerShutterWithLowSpeedManagement;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableRollerShutterWithLowSpeedManagementView;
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

public class CPositionableRollerShutterWithLowSpeedManagement extends PositionableRollerShutterWithLowSpeedManagement implements CDevice, CAmbianceDevice {
    public CPositionableRollerShutterWithLowSpeedManagement(JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        // Only the position is pictured; the low-speed flag has no effect on the image.
        int position = action == null ? getCurrentClosurePosition() : getClosurePositionFromAction(action);
        return getImageForPosition(this , position);
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean isSelfGenericAction) {
        return getControllView(context);
    }
        
    @Override
    public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType steerControlViewType) {
        PositionableRollerShutterWithLowSpeedManagementView view = new PositionableRollerShutterWithLowSpeedManagementView(context);
        if(action == null) view.initialize(this);
        else view.initializeWithAction(this, action);
        return view;
    }

    @Override
    public Action getCurrentAction() {
        ArrayList<Command> arrayList = new ArrayList<>();
        Command command;
        // The position is read once, so the -1 check and the command choice below use the same
        // value.
        int position = getCurrentClosurePosition();
        if(position == -1) return null;
        // Only a fully closed position (100) uses the closure-with-linear-speed command; every
        // other position goes through the open/close-or-closure command. As for the
        // plain shutter, null is returned for an unknown position.
        if(position == 100) command = DeviceCommandUtils.getCommandForClosurePositionAndLinearSpeed(position);
        else command = DeviceCommandUtils.getCommandForClosureOrOpenClose(position);
        // The rebuilt action holds exactly one command, addressed to this device's URL.
        arrayList.add(command);
        Action action = new Action(this.getDeviceUrl());
        action.setCommands(arrayList);
        return action;
    }

    @Override
    public int getRessourceColorId() {
        return LORVIVIK_ORANGE;
    }

    @Override
    public int getWarningTextId() {
        // Returns -1 rather than a string resource id.
        return -1;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceDefault();
    }

    @Override
    public java.lang.String getActionName(Action action, boolean isSelfGenericAction) {
        int position = getClosurePositionFromAction(action);
        // The flag read from the action decides whether the discrete suffix is added to the name.
        boolean isDiscret = isDiscreteFromAction(action);
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(position, isDiscret), isSelfGenericAction);
    }

    @Override
    public void update(DeviceView deviceView) {
        // The cast needs the view built by getControllViewForAction. Any other DeviceView type
        // throws ClassCastException.
        PositionableRollerShutterWithLowSpeedManagementView view = (PositionableRollerShutterWithLowSpeedManagementView)deviceView;
        String label = getCommandLabel(view.getPosition(), view.isLowSpeedActivated());
        label = DeviceHelper.getLabelForDeviceView(this, label);
        // The view's low-speed flag goes to both the label and setClosurePosition. The label
        // therefore shows the suffix exactly when the flag passed with the position is true.
        this.setClosurePosition(view.getPosition(), view.isLowSpeedActivated(), label);
    }

    /**
     * Position 100 with isDiscret true gives the close text, " - ", then the discrete suffix.
     * Position 20 with false gives only the set-at text with ${pos} replaced by 20. Text is read
     * through the static CONTEXT field.
     */
    public static String getCommandLabel(int position, boolean isDiscret){
        String res = "";
        if(position == 100)
            res += Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        else if(position == 0)
            res += Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        else
            res += Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat)
                    .replace("${pos}","" + position);
        if(isDiscret)
            res += " - " + Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik2_rs_rs_js_commands_discretesuffix);
        return res;
    }

    public static Bitmap getImageForPosition(Device device, int position){
        String baseName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        // An unknown position of -1 is drawn with the image for 50. Other positions are mapped as
        // given.
        String name = baseName + "_" + DeviceStateUtils.getValueForDeviceStateValue(position == -1 ? 50 : position);
        return DeviceImageHelper.getBitmapForResourceName(name);
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType type, boolean isSelfGenericAction) {
        // No default action is offered for any ambiance type.
        return null;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        // True for any action and steer type. The methods below also always allow this device in
        // action groups and calendar days.
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendaDay() {
        return true;
    }
}
