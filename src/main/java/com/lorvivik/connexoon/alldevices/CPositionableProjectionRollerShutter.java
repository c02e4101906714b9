/*
 * Adapts the library's positionable projection roller shutter to the app's device interfaces, so
 * one device can draw its picture, build its control view, describe and rebuild actions, and take
 * edits back from that view. Closure position and projection travel as a pair: both are read
 * either from the device's current state or from a given action, then turned into an image name, a
 * text label or a single command. Calls made without an action pass null on, so the image and view
 * start from the device itself. The control view returns its values through update, which labels
 * them and sends them on.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableProjectionRollerShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableProjectionRollerShutterView;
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

public class CPositionableProjectionRollerShutter extends PositionableProjectionRollerShutter implements CDevice,
                                                                                                         CAmbianceDevice {
    public CPositionableProjectionRollerShutter(JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        // With no action, both values come from the device's current state. With an action, both
        // are read from that action, so a saved action is pictured as the state it leads to, not
        // as the shutter is now.
        int position = action == null? getCurrentClosurePosition() : getClosurePositionFromAction(action);
        int projection = action == null? getCurrentProjection() : getProjectionFromAction(action);
        return getImageForProjectionRollerShutter(this , position, projection);
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    /**
     * The generic-action flag is not used here; the result is the same as the one-argument
     * overload.
     */
    @Override
    public View getControllView(Context context, boolean isSelfGenericAction) {
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    /**
     * The steer control type is not consulted. A null action initialises the view from the device,
     * and any other action preloads the view with that action's values.
     */
    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType steerControlViewType) {
        PositionableProjectionRollerShutterView view = new PositionableProjectionRollerShutterView(context);
        if(action == null) view.initialize(this);
        else view.initializeWithAction(this, action);
        return view;
    }

    @Override
    public Action getCurrentAction() {
        // A current closure of -1 is treated as unknown, and no action is built from it, so
        // callers get null.
        if(getCurrentClosurePosition() == -1)
            return null;
        ArrayList<Command> arrayList = new ArrayList<>();
        Command command = new Command();
        // Closure and projection go into one command, so the action holds exactly one command,
        // addressed to this device's URL.
        command = DeviceCommandUtils.getCommandForClosureAndProjection(getCurrentClosurePosition(), getCurrentProjection());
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
        return R.string.vendor_lorvivik2_rs_rs_js_projectionfineprint;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceDefault();
    }

    @Override
    public java.lang.String getActionName(Action action, boolean isSelfGenericAction) {
        int position = getClosurePositionFromAction(action);
        int projection = getProjectionFromAction(action);
        // Uses the label overload that takes the generic-action flag; update uses the two-argument
        // overload instead.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(position,projection), isSelfGenericAction);
    }

    @Override
    public void update(DeviceView deviceView) {
        // The cast needs the view built by getControllViewForAction. Any other DeviceView type
        // throws ClassCastException.
        PositionableProjectionRollerShutterView view = (PositionableProjectionRollerShutterView)deviceView;
        String label = getCommandLabel(view.getPosition(), view.getProjection());
        label = DeviceHelper.getLabelForDeviceView(this, label);
        // When the view reports the projection unchanged, only the closure is sent. Otherwise
        // closure and projection are sent together, and both paths carry the same label.
        if(view.hasSameProjectionState()) setClosure(view.getPosition(), label);
        else setClosureAndProjection(view.getPosition(), view.getProjection(), label);
    }

    /**
     * Builds a two-part label: the motor text for the position, then " - ", then folded or
     * unfolded. For example, position 40 with projection 0 gives the set-at text with ${pos}
     * replaced by 40, then " - " and the folded text. Position 0 with projection 70 gives the open
     * text and the unfolded text, because any non-zero projection counts as unfolded.
     */
    public static String getCommandLabel(int position, int projection){
        String res = "";
        if(position == 0)
            res += Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        else if(position == 100)
            res += Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        else
            res += Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}","" + position);

        res += " - ";

        if(projection == 0)
            res += Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_folded);
        else
            res += Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_unfolded);

        return res;
    }

    public static Bitmap getImageForProjectionRollerShutter(Device device ,int position, int projection){
        String baseName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        String name = baseName + "_" + DeviceStateUtils.getValueForDeviceStateValue(position);
        if(projection == 0) name += "_100";
        return DeviceImageHelper.getBitmapForResourceName(name);
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType type, boolean isSelfGenericAction) {
        // No default action is offered for any ambiance type.
        return null;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        // True for every action and steer type. The two methods below likewise always return true
        // for action groups and calendar days.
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
