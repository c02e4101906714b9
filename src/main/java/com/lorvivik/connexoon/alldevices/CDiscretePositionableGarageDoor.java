/*
 * Adapts the library garage door, whose position is a closure value, to the app's device
 * interfaces. A single int position drives everything: it is read from the live state or from an
 * Action, then picks an image through getImageForPositionWithUnknown and a localized label through
 * getCommandLabel. A position of -1 is treated as unknown throughout. getCurrentAction turns the
 * live position back into a one-command Action, and update sends the position chosen in the
 * inflated DiscretePositionableGarageDoorView through setClosurePosition.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.DiscretePositionableGarageDoor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.DiscretePositionableGarageDoorView;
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

public class CDiscretePositionableGarageDoor extends DiscretePositionableGarageDoor implements CDevice, CAmbianceDevice
{
    public CDiscretePositionableGarageDoor(JSONObject object) {
        super(object);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action)
    {
        // A null action shows the live position; otherwise the image shows the position the action
        // would set.
        int position = action == null ? getCurrentClosurePosition() : (getClosurePositionFromAction(action));
        return getImageForPositionWithUnknown(this, position);
    }

    @Override
    public View getControllView(Context context)
    {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean current) {
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType type)
    {
        // Inflated without a parent, so the caller must attach it. The type argument is not
        // consulted here: only whether an action is given decides between live initialization and
        // initialization from the action.
        DiscretePositionableGarageDoorView view = (DiscretePositionableGarageDoorView) (LayoutInflater.from(context).inflate(R.layout.device_discretepositiobablegaragedoor, null, false));
        if (action == null)
            view.initialize(this);
        else
            view.initializeWithAction(this, action);
        return view;
    }

    @Override
    public Action getCurrentAction() {
        // -1 marks an unknown live position, so nothing is recorded. Any other value becomes
        // exactly one command from DeviceCommandUtils, addressed to this device's URL.
        if (getCurrentClosurePosition() == -1)
            return null;
        ArrayList<Command> commands = new ArrayList<>();
        Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(getCurrentClosurePosition());
        commands.add(command);
        Action action = new Action(this.getDeviceUrl());
        action.setCommands(commands);
        return action;
    }

    @Override
    public int getRessourceColorId()
    {
        return LORVIVIK_RED;
    }


    /**
     * With these three flags true, the door can be used in action groups and calendar days, and
     * its actions are accepted for every steer type.
     */
    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendaDay() {
        return true;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType steerControlViewType) {
        return true;
    }

    @Override
    public int getWarningTextId() {
        return R.string.gateandgaragedoormessagekey;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceGarageGate();
    }

    @Override
    public String getActionName(Action action, boolean short_) {
        // E.g. an action whose closure position is 100 is named with the localized close label.
        int position = getClosurePositionFromAction(action);
        String name = getCommandLabel(position);
        return DeviceHelper.getLabelForDeviceView(this, name, short_);
    }

    @Override
    public void update(DeviceView deviceView) {
        // The cast requires the view built by getControllViewForAction. Its position is read once
        // for the label and again for the value sent, with true passed to setClosurePosition.
        DiscretePositionableGarageDoorView garageDoorView = (DiscretePositionableGarageDoorView) deviceView;
        String name = getCommandLabel(garageDoorView.getPosition());
        String label = DeviceHelper.getLabelForDeviceView(this, name);
        setClosurePosition(garageDoorView.getPosition(), label, true);
    }

    /**
     * 100 maps to the close label and 0 to the open label. Any other value, e.g. 40, replaces the
     * ${pos} placeholder in the set-at string, so the label contains 40. -1 also takes this last
     * branch.
     */
    public static String getCommandLabel(int newPosition)
    {
        if(newPosition == 100)
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        else if(newPosition == 0)
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        else
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", newPosition + "");
    }

    /**
     * -1 gives the "_unknown" suffix. Any other position is first passed through DeviceStateUtils
     * and the result is appended after an underscore, so the exact suffix depends on that
     * conversion.
     */
    public static Bitmap getImageForPositionWithUnknown(Device device, int position)
    {
        String name = DeviceImageHelper.getDeviceDefaultResourceName(device);
        if (position == -1) {
            name += "_unknown";
        } else {
            name += "_" + DeviceStateUtils.getValueForDeviceStateValue(position);
        }
        return DeviceImageHelper.getBitmapForResourceName(name);
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean commit) {
        return null;
    }
}
