/*
 * Adapts a window lock device to the app's CDevice and ambiance contracts. A lock state drives the
 * status image, the command label and the rebuilt current action; it is read from the device when
 * no action is given and from the action otherwise. The control path inflates a WindowLockView,
 * and update reads the state chosen in that view, labels it and applies it with setState. The two
 * static helpers map a lock state to a label string and to an image resource name. The label
 * helper needs the static application context to be set.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.WindowLock;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.WindowLockView;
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

/**
 * 窓ロックオブジェクトは、アプリケーションの機能を追加するCDeviceインターフェースを実現する.
 */
public class CWindowLock extends WindowLock implements CDevice , CAmbianceDevice {

	public CWindowLock(JSONObject aDic) {
		super(aDic);
	}

	/**
	 * 設備のImage
	 */
	@Override
	public Bitmap creatImageToShow() {
		return this.creatImageToShowForAction(null);
	}

	@Override
	public Bitmap creatImageToShowForAction(Action action) {
        // A null action shows the live lock state; otherwise the state is read from the action.
        return CWindowLock.getImageForWindowLockStates(this,
                (action == null) ? getCurrentState() : getLockStateFromAction(action));
	}

	/**
	 * 実行View
	 */
	@Override
	public View getControllView(Context context) {
		return getControllViewForAction(context, null);
	}

	@Override
	public View getControllView(Context context, boolean isPortailUrl) {
		return getControllView(context);
	}

	@Override
	public View getControllViewForAction(Context context, Action action) {
		return getControllViewForAction(context, action,
				CEnums.SteerControlViewType.SteerControlViewTypeExecution);
	}

	@Override
	public View getControllViewForAction(Context context, Action anAction,
			CEnums.SteerControlViewType type) {
		WindowLockView view = (WindowLockView) LayoutInflater.from(context)
				.inflate(R.layout.device_window_lock_view_pot, null, false);
		// A null action starts the view from the device's state; otherwise it starts from the
		// given action.
		if(anAction == null)
			view.initialize(this);
		else
			view.initializeWithAction(this, anAction);
		return view;
	}

	@Override
	public Action getCurrentAction() {
		// An UNKNOWN state has no command to rebuild, so no action is returned.
		if (getCurrentState() == EPOSDevicesStates.WindowLockState.UNKNOWN) {
			return null;
		}

		ArrayList<Command> commands = new ArrayList<>();
		// The action holds exactly one command, derived from the current state, and targets this
		// device's URL.
		commands.add(DeviceCommandUtils.getCommandForState(getCurrentState()));

		Action defaultAction = new Action(getDeviceUrl());
		defaultAction.setCommands(commands);
		return defaultAction;
	}

	/**
	 * 設備の色
	 */
	@Override
	public int getRessourceColorId() {
		return LORVIVIK_RED;
	}

	@Override
	public CDeviceDataSource getDeviceDataSource(Device anDevice) {
		return new CDataSourceDefault();
	}

	/**
	 * アクションの名前
	 */
	@Override
	public String getActionName(Action anAction, boolean hasPortailName) {
		// A state with no label, such as UNKNOWN, gives an empty name before the device label is
		// built.
		EPOSDevicesStates.WindowLockState state = getLockStateFromAction(anAction);
		String name = getCommandLabel(state);
		return DeviceHelper.getLabelForDeviceView(this, name, hasPortailName);
	}

	/**
	 * コントロールViewの状態を設備に適用する
	 */
	@Override
	public void update(DeviceView deviceView) {
        WindowLockView view = (WindowLockView) deviceView;
        // The label is built from the view's state before setState applies that same state.
        String aName = DeviceHelper.getLabelForDeviceView(this, CWindowLock.getCommandLabel(view.getState()));
        setState(view.getState(), aName);
	}

    /**
     * Returns the localized lock, unlock or home-lock text for SECURED, OPEN and HOME_SECURE.
     * Every other state, including null, gives an empty string.
     */
    public static String getCommandLabel(EPOSDevicesStates.WindowLockState state) {
        if (state == EPOSDevicesStates.WindowLockState.SECURED) {
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_lock);
        } else if (state == EPOSDevicesStates.WindowLockState.OPEN) {
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_unlock);
        } else if (state == EPOSDevicesStates.WindowLockState.HOME_SECURE) {
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_homelock);
        }

        return  "";
    }

	public static Bitmap getImageForWindowLockStates(Device device, EPOSDevicesStates.WindowLockState state) {
        // A suffix is appended to the device's default resource name. For example, HOME_SECURE
        // gives that name plus "_homesecure".
        String name = DeviceImageHelper.getDeviceDefaultResourceName(device);
        switch (state) {
            case OPEN:
                name += "_open";
                break;
            case HOME_SECURE:
                name += "_homesecure";
                break;
            case SECURED:
                name += "_secured";
                break;
            // Unlisted states such as UNKNOWN reuse the open image. A null state makes the switch
            // throw NullPointerException.
            default:
                name += "_open";
        }

        return DeviceImageHelper.getBitmapForResourceName(name);
	}

	@Override
	public int getWarningTextId() {
		return -1;
	}

	@Override
	public Action getDefaultActionForAmbiance(CEnums.AmbianceType type, boolean isPresent) {
		// No ambiance default is offered for this device, whatever the type or the presence flag.
		return null;
	}

	@Override
	public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) { return true; }

	@Override
	public boolean isInCalendaDay() {
		return true;
	}

	@Override
	public boolean isInActionGroup() {
		return true;
	}
}
