/*
 * Adapts a positionable horizontal awning from the base device library to the app's device
 * interfaces, so that one deployment percentage drives its picture, label, control view and stored
 * action. The image and label methods read that percentage from the device's current state or from
 * a given Action. The same code therefore renders both live state and saved actions. The control
 * view is a PositionableHorizontalAwningView. update reads that view's percent back into
 * setDeploymentPosition, together with a matching label. getCommandLabel and getImageForPosition
 * are static, so they can be called without an instance.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableHorizontalAwning;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableHorizontalAwningView;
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

public class CPositionableHorizontalAwning extends PositionableHorizontalAwning implements CDevice,CAmbianceDevice{
    public CPositionableHorizontalAwning(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public Bitmap creatImageToShow() {
        // Passing null makes creatImageToShowForAction fall back to the device's current
        // deployment position.
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        // With no action the live state is used; otherwise the position is read from the action's
        // commands, so a preview of a stored action shows its target rather than the current
        // state.
        int position = action==null?getCurrentDeploymentPosition():getDeploymentPositionFromAction(action);
        return getImageForPosition(this,position);
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context,boolean isCompactView) {
        // The compact flag is ignored; compact and full requests get the same view.
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action action) {
        // Defaults to the execution view type; the three-argument overload below builds the same
        // view whatever type it receives.
        return getControllViewForAction(context,action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType viewType) {
        PositionableHorizontalAwningView view=new PositionableHorizontalAwningView(context);
        if(action==null){
            // A null action initialises the view from the device's own state; a non-null action
            // initialises it from that action's target.
            view.initialize(this);
        }else{
            view.initializeWithAction(this,action);
        }
        return view;
    }

    @Override
    public Action getCurrentAction() {
        // Builds a single-command action that reproduces the current deployment, addressed to this
        // device's URL.
        ArrayList<Command> commandArrayList=new ArrayList<Command>();
        Command HorizontalAwning = DeviceCommandUtils.getCommandForDeployement(getCurrentDeploymentPosition());
        commandArrayList.add(HorizontalAwning);

        Action action = new Action(getDeviceUrl());
        action.setCommands(commandArrayList);
        return action;
    }

    @Override
    public int getRessourceColorId() {
        return LORVIVIK_GREEN;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceDefault();
    }

    @Override
    public String getActionName(Action action, boolean returnDeviceName) {
        // The label is derived from the deployment position stored in the action, so an action at
        // 100 gets the deploy text.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getDeploymentPositionFromAction(action)), returnDeviceName);
    }

    @Override
    public void update(DeviceView deviceView) {
        // The cast assumes the view was built by getControllViewForAction of this class; any other
        // DeviceView type throws ClassCastException.
        final PositionableHorizontalAwningView walPov = (PositionableHorizontalAwningView) deviceView;
        final int position = walPov.getPositionPercent();
        final String label= DeviceHelper.getLabelForDeviceView(this, getCommandLabel(position));

        // Position and label come from the same percent read once from the view, so the stored
        // command and its label stay consistent.
        setDeploymentPosition(position, label);
    }

    public static String getCommandLabel(int position) {
        // Three cases: 100 gives the deploy string, 0 gives the undeploy string, and any other
        // value gives the set-at string with ${pos} replaced, so 40 yields that text with 40 in
        // place of the placeholder. Strings come from the static Connexoon.CONTEXT, which must be
        // set before this is called.
        String result = "";
        if (position == 100) {
            result = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_deploy);
        } else if (position == 0) {
            result = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_undeploy);
        } else {
            result = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + position);
        }
        return result;
    }

    public static Bitmap getImageForPosition(Device device, int pPosition) {
        final String deviceDefaultResourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        // A position of -1 is replaced with 50 before the resource name is built, so that value
        // still maps to a picture.
        if (pPosition == -1)
            pPosition = 50;
        // The resource name is the device's default name, an underscore and the state value of the
        // position; DeviceImageHelper turns that name into a bitmap.
        String deployment = deviceDefaultResourceName + "_" + DeviceStateUtils.getValueForDeviceStateValue(pPosition);
        return DeviceImageHelper.getBitmapForResourceName(deployment);
    }


    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean isAllDeviceAmbiance) {
        // No default action is offered for any ambiance, so callers must handle null.
        return null;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isActionPresentForSteerType(Action pAction, CEnums.SteerControlViewType pSteerControlType) {
        // Returns true for every action and steer type, and the two methods below also return
        // true, so this device is offered everywhere those checks apply.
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
