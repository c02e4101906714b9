/*
 * Drives an on/off light through the shared NewRTSView, whose up, my and down states stand for on,
 * my and off. The control view is set up from the first three characters of the device URL: "rts"
 * devices get on, my and off buttons, while others get only on and off, with -1 and null filling
 * the my slot. update turns the view's state and optional timer into setOnOff, startMy or
 * startMyWithTimer calls. getTimer reports the running timer by searching the executed actions for
 * an "onWithTimer" command, and that value feeds the image whenever no action is given.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.OnOffLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.NewRTSView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.device.interfaces.ITimerDevice;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.List;

import org.json.JSONObject;

public class COnOffLight extends OnOffLight implements CDevice, ITimerDevice {

	/**
	 * @param json the JSONObject containing the device parameters
	 */
	public COnOffLight(JSONObject json) {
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

	/**
	 * Not an override. It always returns false.
	 */
	public boolean isImageResource() {
		return false;
	}

	@Override
	@SuppressWarnings("deprecation") 
	public Bitmap creatImageToShow() {
		return creatImageToShowForAction(null);
	}

    @Override
    @SuppressWarnings("deprecation") 
    public Bitmap creatImageToShowForAction(Action action) {
        Bitmap image = null;
        // The RTS state comes from the action. The timer below comes from the running actions when
        // no action is given, and from the action's own command otherwise.
        EPOSDevicesStates.RTSState rtsState = getRTSDeviceStateFromAction(action);
        if (action == null) {
            image = DeviceImageHelper.getImageForRTS(this, rtsState,
                    CEnums.RTSType.onOff, getTimer());
        } else {
            image = DeviceImageHelper.getImageForRTS(this, rtsState,
                    CEnums.RTSType.onOff, getTimerFromAction(action));
        }
        return image;
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean simpleVersion) {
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
        // The portrait RTS layout is inflated without a parent, and its root is cast to
        // NewRTSView.
        NewRTSView view = (NewRTSView) LayoutInflater.from(context).inflate(
                R.layout.device_rts_potrait, null, false);
        String protocol = getDeviceUrl().substring(0, 3);
        if ("rts".equalsIgnoreCase(protocol)) {
            // Arguments run default, on, my, off. Both buttons and images map the up slot to "on"
            // and the down slot to "off".
            view.mapRessourceToState(R.drawable.view_rts_light_default,
                    R.drawable.view_rts_light_on, R.drawable.view_rts_light_my,
                    R.drawable.view_rts_light_off);
            view.mapButtonRessourceToState(-1,
                    R.drawable.rts_yellow_on_button_selector,
                    R.drawable.rts_yellow_my_button_selector,
                    R.drawable.rts_yellow_off_button_selector);
            // Command names and labels follow the same on, my, off order, so pressing my sends
            // "my".
            view.creatCommand(
                    "on",
                    "my",
                    "off",
                    R.string.vendor_common_common_js_commands_onoff_on,
                    R.string.vendor_common_common_js_commands_motor_my,
                    R.string.vendor_common_common_js_commands_onoff_off);
            view.setType(NewRTSView.RTSViewType.upDownMy);
        } else {
            // Outside "rts" the my image and button are -1, the my command is null and the view
            // type is upDown, which leaves two choices.
            view.mapRessourceToState(R.drawable.view_rts_light_default,
                    R.drawable.view_rts_light_on, -1,
                    R.drawable.view_rts_light_off);
            view.mapButtonRessourceToState(-1,
                    R.drawable.rts_yellow_on_button_selector,
                    -1,
                    R.drawable.rts_yellow_off_button_selector);
            view.creatCommand("on", null, "off",
                    R.string.vendor_common_common_js_commands_onoff_on,
                    -1,
                    R.string.vendor_common_common_js_commands_onoff_off);
            view.setType(NewRTSView.RTSViewType.upDown);
        }
        view.setCommandType(NewRTSView.RTSCommandType.onOff);
        // The timer control is shown for every steer type except execution.
        if (type != CEnums.SteerControlViewType.SteerControlViewTypeExecution) {
            view.showTimer();
        }
        // The view is set up only after its type and resources are set. initializeWithAction
        // presets it from the given action.
        if (action == null) {
            view.initialize(this);
        } else {
            view.initializeWithAction(this, action);
        }
        return view;
    }

	/**
	 * An int overload that is not part of the Bitmap image path. It always returns -1.
	 */
	public int creatImageToShow(Action action) {
		return -1;
	}

	@Override
	public Action getCurrentAction() {
		return null;
	}

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action,
                                               CEnums.SteerControlViewType type) {
        return true;
    }

    @Override
	public int getRessourceColorId() {
		return LORVIVIK_YELLOW;
	}

	@Override
	public CDeviceDataSource getDeviceDataSource(
			Device deviceCommand) {
		return new CDataSourceDefault();
	}

	@Override
	public String getActionName(Action action, boolean showAction) {
		// The action's command is turned into the on, my or off label. The my label is passed even
		// when the device has no my command.
		return DeviceHelper.getLabelForDeviceView(
				this,
				NewRTSView.getCommandName(
						action,
						R.string.vendor_common_common_js_commands_onoff_on,
						R.string.vendor_common_common_js_commands_motor_my,
						R.string.vendor_common_common_js_commands_onoff_off),
				showAction);
	}

    @Override
    @SuppressWarnings("deprecation") 
    public void update(DeviceView deviceView) {
        NewRTSView rtsView = (NewRTSView) deviceView;
        // The plain label is swapped for one that includes the timer only when a timer is shown
        // and the state is UP or MY. Off never carries a timer.
        String actionName = DeviceHelper.getLabelForDeviceView(this, rtsView);
        if(rtsView.isTimerPresent() && (rtsView.getState() == EPOSDevicesStates.RTSState.UP || rtsView.getState() == EPOSDevicesStates.RTSState.MY)) {
            actionName = DeviceHelper.getLabelForDeviceView(this, rtsView.getTimerValue(), rtsView);
        }
        // DOWN sends OFF with a timer of 0. UP sends ON with the view's timer, or 0 without one.
        // MY uses startMyWithTimer or startMy. Any other state sends nothing.
        switch (rtsView.getState()) {
        case DOWN:
            super.setOnOff(EPOSDevicesStates.OnOffState.OFF, 0, actionName);
            break;
        case UP:
            if (rtsView.isTimerPresent()) {
                super.setOnOff(EPOSDevicesStates.OnOffState.ON, rtsView.getTimerValue(),
                        actionName);
            } else {
                super.setOnOff(EPOSDevicesStates.OnOffState.ON, 0, actionName);
            }
            break;
        case MY:
            if (rtsView.isTimerPresent()) {
                super.startMyWithTimer(actionName, rtsView.getTimerValue());
            } else {
                super.startMy(actionName);
            }
            break;
        default:
            break;
        }
    }

	@Override
	@SuppressWarnings("deprecation") 
	public int getTimer() {

		// Returns the first parameter of the first "onWithTimer" command found in the executed
		// actions, read as an int. Actions or commands without data are skipped. If none is found,
		// or there are no actions, the result is 0. A parameter "600" gives 600.
		List<Action> actions = getCurrentExecutedActions();
		if(actions == null) {
			return 0;
		}
		for (Action action : actions) {
			List<Command> commands = action.getCommands();
			if(commands == null) {
				continue;
			}
			for (Command command : commands) {
				if(command.getCommandName().equals("onWithTimer")) {
					List<CommandParameter> parameters = command.getParameters();
					if(parameters == null) {
						continue;
					}
					return Integer.parseInt(parameters.get(0).getValue());
				}
			}
		}
		return 0;
	}

}
