/*
 * Adapts a door lock whose position may be unknown to the app's device interfaces, giving it a
 * picture, a control view, labels and an action that restates its lock state. Images and views
 * draw on the live device state when no action is given, and on the commands inside an action
 * otherwise, so status screens and action previews share one path. An open door outranks the lock
 * state when the image is picked. User choices come back through update, which reads the view's
 * lock state and sends lock or unlock through the superclass with a localized label.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.LockUnlockDoorLockWithUnknownPosition;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.LockUnlockDoorLockWithUnknownPositionView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CLockUnlockDoorLockWithUnknownPosition extends
		LockUnlockDoorLockWithUnknownPosition implements CDevice, CAmbianceDevice {

	public CLockUnlockDoorLockWithUnknownPosition(JSONObject json) {
		super(json);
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
	public Bitmap creatImageToShow() {
		return creatImageToShowForAction(null);
	}

	@Override
	public Bitmap creatImageToShowForAction(Action action) {
        // Both states start null and are filled from exactly one source: the live device when no
        // action is given, or the action's commands otherwise.
        EPOSDevicesStates.LockStates lockState = null;
        EPOSDevicesStates.OpenCloseStates openCloseState = null;
        if (action == null) {
            lockState = getCurrentLockState();
            openCloseState = getCurrentOpenCloseState();
        } else {
            lockState = getLockStateFromAction(action);
            openCloseState = getOpenCloseStateFromAction(action);
        }
		// The static helper decides the suffix, so this instance method and any other caller get
		// the same image for the same pair of states.
		return getImageForLockUnlockDoorLockWithUnknownPosition(this, lockState, openCloseState);
	}

	@Override
	public View getControllView(Context context) {
        return getControllViewForAction(context, null);
	}

	@Override
	public View getControllView(Context context, boolean simpleView) {
		return getControllView(context);
	}

    @Override
    public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context, action,
                CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action action,
                                         CEnums.SteerControlViewType type) {
        // A new view is built on every call, and the steer type is not used. initialize reads the
        // device's own state, while initializeWithAction presets the view from the given action.
        LockUnlockDoorLockWithUnknownPositionView view = new LockUnlockDoorLockWithUnknownPositionView(
                context);
        if (action == null) {
            view.initialize(this);
        } else {
            view.initializeWithAction(this, action);
        }
        return view;
    }

	@Override
	public int getRessourceColorId() {
		return LORVIVIK_RED;
	}

	@Override
	public Action getCurrentAction() {

		// The action holds at most one command. It is built only when the lock state maps to lock
		// or unlock.
		List<Command> commands = new ArrayList<Command>();
		Command command = null;
		EPOSDevicesStates.LockStates lockState = getCurrentLockState();
		// LOCKED gives the lock command and UNLOCKED the unlock command. Any other state, such as
		// UNKNOWN, leaves command null, so the method returns null rather than an empty action.
		switch (lockState) {
		case LOCKED:
			command = DeviceCommandUtils.getCommandForLock();
			break;
		case UNLOCKED:
			command = DeviceCommandUtils.getCommandForUnlock();
			break;
		default:
			command = null;
		}
		if (command == null) {
			return null;
		}
		commands.add(command);
		// The action is addressed by the device URL, so running it targets this lock.
		Action action = new Action(getDeviceUrl());
		action.setCommands(commands);
		return action;
	}

    @Override
    public CDeviceDataSource getDeviceDataSource(Device deviceCommand) {
        return new CDataSourceDefault();
    }

	@Override
	public String getActionName(Action action, boolean showAction) {

		// The label follows the lock state found in the action's commands, not the device's
		// current state.
		EPOSDevicesStates.LockStates state = getLockStateFromAction(action);

		return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(state),
				showAction);
	}

	@Override
	public void update(DeviceView deviceView) {
		// The cast assumes the view came from getControllViewForAction. A view of another type
		// throws ClassCastException here.
		LockUnlockDoorLockWithUnknownPositionView view = (LockUnlockDoorLockWithUnknownPositionView) deviceView;
		String actionName = DeviceHelper.getLabelForDeviceView(this,
				getCommandLabel(view.getState()));
		// Only LOCKED and UNLOCKED send a command. Any other view state builds the label but sends
		// nothing.
		if (view.getState() == EPOSDevicesStates.LockStates.LOCKED) {
			super.lock(actionName);
		} else if (view.getState() == EPOSDevicesStates.LockStates.UNLOCKED) {
			super.unlock(actionName);
		}
	}

	/**
	 * Strings come from the app-wide Connexoon.CONTEXT, not from a caller's context. States other
	 * than LOCKED and UNLOCKED give an empty label.
	 */
	public static String getCommandLabel(EPOSDevicesStates.LockStates state) {
		if (state == EPOSDevicesStates.LockStates.LOCKED) {
			return Connexoon.CONTEXT.getResources().getString(
					R.string.vendor_lorvivik_io_lock_doorlock_js_commands_lock);
		} else if (state == EPOSDevicesStates.LockStates.UNLOCKED) {
			return Connexoon.CONTEXT.getResources().getString(
					R.string.vendor_lorvivik_io_lock_doorlock_js_commands_unlock);
		} else {
			return "";
		}
	}

    /**
     * Return the image for the door lock; an open door takes precedence over the lock state
     **/
    public static Bitmap getImageForLockUnlockDoorLockWithUnknownPosition(Device device,
                                                                          EPOSDevicesStates.LockStates lockState, EPOSDevicesStates.OpenCloseStates openCloseState) {

        // The device's default resource name gets one suffix: "_dooropen" when the door is OPEN,
        // whatever the lock state. Otherwise it gets "_100" for LOCKED, "_0" for UNLOCKED and
        // "_unknown" for UNKNOWN. For example, OPEN with LOCKED still loads the "_dooropen"
        // bitmap.
        String deviceRessourceName = DeviceImageHelper
                .getDeviceDefaultResourceName(device);
        if (openCloseState == EPOSDevicesStates.OpenCloseStates.OPEN) {
            deviceRessourceName = deviceRessourceName + "_dooropen";
        } else {
            switch (lockState) {
                case LOCKED:
                    deviceRessourceName = deviceRessourceName + "_100";
                    break;
                case UNLOCKED:
                    deviceRessourceName = deviceRessourceName + "_0";
                    break;
                case UNKNOWN:
                    deviceRessourceName = deviceRessourceName + "_unknown";
                    break;
            }
        }
        return DeviceImageHelper.getBitmapForResourceName(deviceRessourceName);
    }
	@Override
	public Action getDefaultActionForAmbiance(CEnums.AmbianceType type,
			boolean executionScreen) {
		// No default action is offered for any ambiance type.
		return null;
	}

	@Override
	public boolean isActionPresentForSteerType(Action action,
			CEnums.SteerControlViewType type) {
		return true;
	}

	@Override
	public int getWarningTextId() {
		// Returns -1 instead of a string resource id.
		return -1;
	}

}
