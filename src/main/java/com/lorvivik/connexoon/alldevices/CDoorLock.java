/*
 * Adapts the library door lock to the app's device interfaces using PortalStates, with OPEN
 * labelled by the unlock string and CLOSE by the lock string. The state is read from the live lock
 * position or derived from an Action, and it selects both the image suffix and the label. The
 * control view is a DoorLockView created in code, and update reads its closed flag and calls
 * doorClose or doorOpen. getCurrentAction records the live state as a single close or open
 * command, or returns null.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates;
import com.drarefen.epos.device.overkiz.DoorLock;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.DoorLockView;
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

public class CDoorLock extends DoorLock implements CDevice, CAmbianceDevice
{
    public CDoorLock(JSONObject object) {
        super(object);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action)
    {
        // A null action shows the live lock state; otherwise the image shows the state the action
        // would produce.
        PortalStates state = action == null ? getCurrentDoorLockPosition() : (getDoorLockStateFromAction(action));
        return getImageForPortalStates(this, state);
    }

    @Override
    public View getControllView(Context context) {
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
        // Created directly rather than inflated from a layout. The type argument is ignored, and
        // only whether an action is given decides how the view is initialized.
        DoorLockView lockView = new DoorLockView(context);
        if (action == null)
            lockView.initialize(this);
        else
            lockView.initializeWithAction(this, action);
        return lockView;
    }

    @Override
    public Action getCurrentAction() {
        ArrayList<Command> commands = new ArrayList<Command>();
        Command command = null;
        // Only CLOSE and OPEN produce a command. Any other state, such as UNKNOWN, leaves command
        // null, so the method returns null.
        PortalStates state = getCurrentDoorLockPosition();
        if(state == PortalStates.CLOSE)
            command = DeviceCommandUtils.getCloseCommand();
        else if(state == PortalStates.OPEN)
            command = DeviceCommandUtils.getOpenCommand();
        if(command != null)
            commands.add(command);
        if(commands.size() != 0)
        {
            Action action = new Action(this.getDeviceUrl());
            action.setCommands(commands);
            return action;
        }
        return null;
    }

    @Override
    public int getRessourceColorId()
    {
        return LORVIVIK_RED;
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
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType steerControlViewType) {
        // Every action counts as present for every steer type.
        return true;
    }

    @Override
    public int getWarningTextId() {
        // Returns -1 rather than a string resource id, so no warning string is named for the lock.
        return -1;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceDefault();
    }

    @Override
    public String getActionName(Action action, boolean short_) {
        // E.g. an action that locks the door is named with the localized lock text.
        PortalStates state = getDoorLockStateFromAction(action);
        String name = getCommandLabel(state);
        return DeviceHelper.getLabelForDeviceView(this, name, short_);
    }

    @Override
    public void update(DeviceView deviceView) {
        DoorLockView doorLockView= (DoorLockView) deviceView;
        // Both the label and the call follow isDoorClosed: true gives the lock label and
        // doorClose, and false gives the unlock label and doorOpen.
        String name = getCommandLabel(doorLockView.isDoorClosed());
        String label = DeviceHelper.getLabelForDeviceView(this, name);
        if(doorLockView.isDoorClosed())
            doorClose(label);
        else
            doorOpen(label);
    }


    /**
     * Boolean overload used by update: true maps to CLOSE and false to OPEN.
     */
    public static String getCommandLabel(boolean newState)
    {
        return getCommandLabel(newState ? PortalStates.CLOSE : PortalStates.OPEN);
    }

    /**
     * Only OPEN and CLOSE have labels. PEDESTRIAN, UNKNOWN or any other state keeps id -1 and
     * returns an empty string without a resource lookup.
     */
    public static String getCommandLabel(PortalStates state)
    {
        int id = -1;
        switch (state)
        {
            case OPEN:
                id = R.string.vendor_lorvivik_io_lock_doorlock_js_commands_unlock;
                break;
            case CLOSE:
                id = R.string.vendor_lorvivik_io_lock_doorlock_js_commands_lock;
                break;
        }
        return id > 0 ?  Connexoon.CONTEXT.getResources().getString(id) : "";
    }

    /**
     * Uses the same suffix scheme as the gate: OPEN appends "_0", CLOSE "_100", PEDESTRIAN
     * "_pieton" and UNKNOWN "_unknown".
     */
    public static Bitmap getImageForPortalStates(Device device, PortalStates state) {
        String name = DeviceImageHelper.getDeviceDefaultResourceName(device);
        switch (state)
        {
            case OPEN:
                name += "_0";
                break;
            case CLOSE:
                name += "_100";
                break;
            case PEDESTRIAN:
                name += "_pieton";
                break;
            case UNKNOWN:
                name += "_unknown";
                break;
        }
        return DeviceImageHelper.getBitmapForResourceName(name);
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean commit) {
        return null;
    }
}
