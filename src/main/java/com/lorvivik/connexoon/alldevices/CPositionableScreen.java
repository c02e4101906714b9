/*
 * Adapts the library's positionable screen to the app's device interfaces, driven by one closure
 * position. The position comes from the current state or from an action, and becomes an image
 * name, an open, close or set-at label, or one open-close-or-closure command. The control view
 * reports its percentage back through update, which labels it and sends it. Calls without an
 * action delegate with null, so the view and image reflect the device's state.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableScreen;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableScreenView;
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

public class CPositionableScreen extends PositionableScreen implements CDevice, CAmbianceDevice {
    public CPositionableScreen(JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        // A null action pictures the current state. Otherwise the position is read from the
        // action, so a saved action shows its target.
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
        PositionableScreenView view = new PositionableScreenView(context);
        if(action == null) view.initialize(this);
        else view.initializeWithAction(this, action);
        return view;
    }

    @Override
    public Action getCurrentAction() {
        // A closure of -1 is treated as unknown, so no action is built.
        if(getCurrentClosurePosition() == -1)
            return null;
        ArrayList<Command> arrayList = new ArrayList<>();
        // Every known position, 100 included, goes through the open-close-or-closure helper. The
        // low-speed shutter uses a different command for 100. The action holds exactly one
        // command.
        arrayList.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getCurrentClosurePosition()));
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
        return -1;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceDefault();
    }

    @Override
    public java.lang.String getActionName(Action action, boolean isSelfGenericAction) {
        int position = getClosurePositionFromAction(action);
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(position), isSelfGenericAction);
    }

    @Override
    public void update(DeviceView deviceView) {
        // The cast needs the view built by getControllViewForAction. Any other DeviceView type
        // throws ClassCastException.
        PositionableScreenView view = (PositionableScreenView)deviceView;
        // This view exposes its value through getPositionPercent, and that same value feeds both
        // the label and setClosurePosition.
        String label = getCommandLabel(view.getPositionPercent());
        label = DeviceHelper.getLabelForDeviceView(this, label);
        this.setClosurePosition(view.getPositionPercent(), label);
    }

    /**
     * 100 gives the close text, 0 the open text, and any other value, such as 65, the set-at text
     * with ${pos} replaced by that number. Text is read through the static CONTEXT field.
     */
    public static String getCommandLabel(int position){
        if(position == 100)
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        else if(position == 0)
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        else
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat)
                    .replace("${pos}", "" + position);
    }

    public static Bitmap getImageForPosition(Device device, int position){
        String baseName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        // An unknown position of -1 is drawn with the image for 50. Other positions are mapped as
        // given after the base name and an underscore.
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
        // True for any action and steer type. The screen is also always allowed in action groups
        // and calendar days.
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
