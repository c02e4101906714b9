/*
 * Adapts an up/down window device to the app's CDevice contract. It picks a status image from the
 * state names of an action, and builds the inflated NewRTSView control set up with close, my and
 * open commands. It also labels actions and pushes the state chosen in the view back to the
 * device. The image path and the update path share one mapping, in which up/open pairs with
 * RTSState DOWN and down/close pairs with UP, so the two must be changed together. The image and
 * view methods without an action delegate to the action-taking versions with a null action.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.UpDownWindow;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceState;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.NewRTSView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class CUpDownWindow extends UpDownWindow implements CDevice {

	public CUpDownWindow(JSONObject aDic) {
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
		return this.creatImageToShow(action);
	}

	/**
	 * Scans the action's state names in order, compares them case-insensitively and stops at the
	 * first recognised one. For example, a state list of "foo", "Close", "my" ends as RTSState UP,
	 * because "Close" is met before "my". If no name matches, the state stays UNKNOWN.
	 */
	public Bitmap creatImageToShow(Action action) {
		EPOSDevicesStates.RTSState state = EPOSDevicesStates.RTSState.UNKNOWN;
		for (DeviceState s : this.getStateFromAction(action)) {
			if (s.getName().equalsIgnoreCase("up")
					|| s.getName().equalsIgnoreCase("open")) {
				state = EPOSDevicesStates.RTSState.DOWN;
				break;
			} else if (s.getName().equalsIgnoreCase("down")
					|| s.getName().equalsIgnoreCase("close")) {
				state = EPOSDevicesStates.RTSState.UP;
				break;
			} else if (s.getName().equalsIgnoreCase("my")
					|| s.getName().equalsIgnoreCase("goToMemorized1Position")) {
				state = EPOSDevicesStates.RTSState.MY;
				break;
			}
		}
		// The chosen state and the upDown RTS type together select the bitmap.
		return DeviceImageHelper.getImageForRTS(this,
				state, CEnums.RTSType.upDown);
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
	public View getControllViewForAction(Context context, Action action,
			CEnums.SteerControlViewType type) {
		// The layout is inflated without a parent, so the caller must attach the returned view
		// itself.
		NewRTSView view = (NewRTSView) LayoutInflater.from(context).inflate(
				R.layout.device_rts_potrait, null, false);
		// Drawables are passed in unknown, close, my, open order. The button mapping below uses
		// the same slots and gives -1 for the first one.
		view.mapRessourceToState(R.drawable.view_rts_udw_unknown,
				R.drawable.view_rts_udw_close, R.drawable.view_rts_udw_my,
				R.drawable.view_rts_udw_open);

		view.mapButtonRessourceToState(-1, R.drawable.rts_orange_up_button_selector,
				R.drawable.rts_orange_my_button_selector, R.drawable.rts_orange_down_button_selector);
		// Command names and their label strings are given in the same close, my, open order.
		view.creatCommand("close", "my", "open",
						R.string.vendor_common_common_js_commands_motor_close,
						R.string.vendor_common_common_js_commands_motor_my,
						R.string.vendor_common_common_js_commands_motor_open);
		view.setType(NewRTSView.RTSViewType.upDownMyDown);
		view.setCommandType(NewRTSView.RTSCommandType.openClose);
		// A null action makes the view show the device's own state; otherwise the view starts from
		// the given action.
		if(action==null)
			view.initialize(this);
		else
			view.initializeWithAction(this, action);
		return view;
	}

	/**
	 * 設備の色
	 */
	@Override
	public int getRessourceColorId() {
		return LORVIVIK_ORANGE;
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
		// Here the label strings are passed in open, my, close order, unlike the close, my, open
		// order given to creatCommand.
		String cmdName = NewRTSView.getCommandName(anAction, 
				R.string.vendor_common_common_js_commands_motor_open, 
				R.string.vendor_common_common_js_commands_motor_my, 
				R.string.vendor_common_common_js_commands_motor_close);
		return DeviceHelper.getLabelForDeviceView(this, cmdName, hasPortailName);
	}

	/**
	 * コントロールViewの状態を設備に適用する
	 */
	@Override
	public void update(DeviceView deviceView) {
		NewRTSView view = (NewRTSView) deviceView;
		String aName = DeviceHelper.getLabelForDeviceView(this, view);
		// View state UP sends close and DOWN sends open, mirroring the image mapping. Any other
		// state, such as UNKNOWN, sends nothing.
		switch (view.getState()) {
		case UP:
			applyClose(aName);
			break;
		case DOWN:
			applyOpen(aName);
			break;
		case MY:
			applyMy(aName);
			break;
		default:
			break;
		}
	}

    @Override
    public Action getCurrentAction() {
        // No current action is reported for this device type.
        return null;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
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

    public boolean isImageResource() {
        return true;
    }
}
