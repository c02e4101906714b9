/*
 * Adapts the dual roller shutter, which has separate upper and lower positions, to the app:
 * images, control views, labels and the current Action are all built from that pair of values.
 * When the action argument is null the live positions are read from the device; otherwise the
 * values stored in the action are used. Images are picked by reducing each position to 0, 50 or
 * 100 and joining the two results into a resource name, while labels keep the exact percentages.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableDualRollerShutter;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableDualRollerShutterView;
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
 * Implementation for the DualRollerShutter
 */

public class CPositionableDualRollerShutter extends PositionableDualRollerShutter implements CDevice,CAmbianceDevice {
	
	public CPositionableDualRollerShutter(JSONObject DeviceJsonObject) {
		super(DeviceJsonObject);
	}

	@Override
	public Bitmap creatImageToShow() {
		return creatImageToShowForAction(null);
	}

	@Override
	public Bitmap creatImageToShowForAction(Action action) {
		int upperRollerState;
		int lowerRollerState;
		// A null action shows the live upper and lower positions; otherwise the positions stored
		// in the action are shown.
		if(action == null){
			upperRollerState = getCurrentUpperPosition();
			lowerRollerState = getCurrentLowerPosition();
		}
		else{
			upperRollerState = getUpperPositionFromAction(action);
			lowerRollerState = getLowerPositionFromAction(action);
		}
		return getImageForDualRollerShutter(this, upperRollerState, lowerRollerState);
	}

	@Override
	public View getControllView(Context context) {
		return getControllViewForAction(context,null);
	}

	@Override
	public View getControllView(Context context, boolean isOutdoor) {
		// The outdoor flag is ignored.
		return getControllView(context);
	}

	@Override
	 public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

	@Override
	public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType type){
		PositionableDualRollerShutterView venetianView = new PositionableDualRollerShutterView(context);
		// The view starts from the device state, or from the action's positions when an action is
		// given.
		if(action == null)
			venetianView.initialize(this);
		 else
			venetianView.initializeWithAction(this,action); 
		return venetianView;
	}

	@Override
	public Action getCurrentAction() {
		ArrayList<Command> commands = new ArrayList<Command>();
		Command command = new Command();
        // The action holds one command that sets both positions at once from the device's current
        // values.
        Command positionCommand = DeviceCommandUtils.getCommandForUpperAndLowerPosition(getCurrentUpperPosition(), getCurrentLowerPosition());
		commands.add(positionCommand);
		Action pergolaAction = new Action(getDeviceUrl());
		pergolaAction.setCommands(commands);
		return(pergolaAction);
	}

	@Override
	public int getRessourceColorId() {
		return CDevice.LORVIVIK_ORANGE;
	}

	@Override
	public CDeviceDataSource getDeviceDataSource(Device device) {
		return new CDataSourceDefault();
	}

	@Override
	public String getActionName(Action action, boolean appendValue) {

			
		// The label describes the positions stored in the action, not the device's live state.
		String label = getCommandLabel(getUpperPositionFromAction(action),getLowerPositionFromAction(action));
		return DeviceHelper.getLabelForDeviceView(this,label,appendValue);
	}
	
	@Override
	public void update(DeviceView devView){
		PositionableDualRollerShutterView rocVentView	= (PositionableDualRollerShutterView) devView;
		// The view's top and bottom positions produce both the label and the values sent, so the
		// two stay consistent.
		String label = getCommandLabel(rocVentView.getPositionTop(), rocVentView.getPositionBottom());
		label = DeviceHelper.getLabelForDeviceView(this,label);
		setUpperAndLowerPosition(rocVentView.getPositionTop(), rocVentView.getPositionBottom(),label);
	}
	
	/**
	 * The checks run in order, so earlier rules win. Both 0 gives open and both 100 gives close.
	 * Upper at 100 alone gives set-at with the halves summed by integer division: upper 100 and
	 * lower 35 give 50 + 17 = 67. Lower at 0 alone gives set-at with half the upper: upper 60
	 * gives 30. Every other pair gives the top/bottom label with both raw values.
	 */
	public static String getCommandLabel(int upper, int lower){
		String commandsLabel;
		if (upper==0 && lower==0 )
			commandsLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
		else 	if (upper==100 && lower==100)
			commandsLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
		else 	if (upper==100 && lower!=100)
			commandsLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", ""+(upper/2+lower/2));
		else 	if (lower==0 && upper!=100)
			commandsLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", ""+(upper/2));
		else
			commandsLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik2_rs_rs_js_commands_settopbottomat).replace("${top}", ""+(upper)).replace("${bottom}", ""+(lower));
		return commandsLabel;
	}
	
    /**
     * The name format is base_upper_lower after bucketing, e.g. upper 30 and lower 100 give
     * base_50_100.
     */
    public static Bitmap getImageForDualRollerShutter (Device device, int posUp,int posDown ) {
        String resBaseName = DeviceImageHelper.getDeviceDefaultResourceName(device)+"_"+getValueForDualRollershutterClosure(posUp);
        String resourceName = resBaseName + "_"+getValueForDualRollershutterClosure(posDown);
        Bitmap retour = DeviceImageHelper.getBitmapForResourceName(resourceName);
        return (retour);
    }

	/**
	 * Values 1 to 98 map to 50, anything below 1 maps to 0, and 99 or more maps to 100, so 99
	 * shares the image of 100.
	 */
	private static int  getValueForDualRollershutterClosure(int raw_roller_pos) {
		return ((raw_roller_pos>0 &&raw_roller_pos <99)?50:(raw_roller_pos <1?0:100));
	}

	@Override
	public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType,
			boolean onSteering) {
		// No ambiance default is offered; callers receive null.
		return null;
	}

	@Override
	public int getWarningTextId() {
		// -1 signals that this device has no warning text.
		return -1;
	}

	@Override
	public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType steeringDeviceControlType) {
		// Every action is accepted for any steering control type.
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
