/*
 * Adapts the positionable and stretchable pergola screen to the app: it draws a state image,
 * builds the control view, turns the tight position and closure position into labels and an
 * Action, and applies choices made in the control view back to the device. The image, label and
 * action methods read the live device state when the action argument is null, and otherwise read
 * the values stored in the given Action. In that code a tight position of -1 marks the stretched
 * state, and the closure position covers every other case.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.PositionableAndStretchablePergolaScreen;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableAndStretchablePergolaScreenView;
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
 * Implementation for the PositionableAndStretchablePergolaScreen.
 */

public class CPositionableAndStretchablePergolaScreen extends PositionableAndStretchablePergolaScreen
		implements CDevice,CAmbianceDevice {
	
	public CPositionableAndStretchablePergolaScreen(JSONObject DeviceJsonObject) {
		super(DeviceJsonObject);
	}

	@Override
	public Bitmap creatImageToShow() {
		// A null action makes the image reflect the live device state rather than a stored action.
		return creatImageToShowForAction(null);
	}

	@Override
	public Bitmap creatImageToShowForAction(Action action) {
		int position;
		int orientation;
		// With no action the live tight and closure positions are used; otherwise both are read
		// out of the action, so the same drawing code serves live state and stored actions.
		if(action == null){
			position = getCurrentTightPosition();
			orientation = getCurrentClosurePosition();
		}
		else{
			position = getTightPositionFromAction(action);
			orientation = getClosurePositionFromAction(action);
		}
		// The closure value goes in as the image position and the tight value as the tender value,
		// so a tight position of -1 picks the tender image whatever the closure is.
		return getImageForPositionWithTender(this, orientation, position);
	}

	@Override
	public View getControllView(Context context) {
		// A null action makes the view initialize from the device's current state.
		return getControllViewForAction(context,null);
	}

	@Override
	public View getControllView(Context context, boolean isOutdoor) {
		// The outdoor flag is ignored, so outdoor and indoor callers get the same view.
		return getControllView(context);
	}

	@Override
	 public View getControllViewForAction(Context context, Action action) {
        // Defaults to the execution control type, which the three-argument overload below does not
        // read.
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
	public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType type){
		PositionableAndStretchablePergolaScreenView pergolaView	= new PositionableAndStretchablePergolaScreenView(context);
		// With no action the view is filled from the device itself; otherwise it is filled from
		// the action's values.
		if(action == null)
			pergolaView.initialize(this);
		 else
			pergolaView.initializeWithAction(this,action);
		return pergolaView;
	}

	@Override
	public Action getCurrentAction() {
		ArrayList<Command> commands = new ArrayList<Command>();
		EPOSDevicesStates.PergolaScreenState state;
		// A tight position of -1 is reported as STRETCHED, and any other value as UNKNOWN, with
		// the closure position passed alongside in both cases.
		if (getCurrentTightPosition()==-1){
			state = EPOSDevicesStates.PergolaScreenState.STRETCHED;
		}else{
			state= EPOSDevicesStates.PergolaScreenState.UNKNOWN;
		}
		Command pergolaClosureCommand = DeviceCommandUtils.getCommandForPositionableAndStretchablePergolaScreen(state,getCurrentClosurePosition());
		commands.add(pergolaClosureCommand);
		// The action targets this device by its URL and carries the single command built above.
		Action pergolaAction = new Action(getDeviceUrl());
		pergolaAction.setCommands(commands);
		return(pergolaAction);
	}

	@Override
	public int getRessourceColorId() {
		return CDevice.LORVIVIK_GREEN;
	}

	@Override
	public CDeviceDataSource getDeviceDataSource(Device device) {
		return new CDataSourceDefault();
	}

	@Override
	public String getActionName(Action action, boolean appendValue) {
		EPOSDevicesStates.PergolaScreenState state;
		// This is the same -1 rule as in getCurrentAction, but it is applied to the values stored
		// in the given action.
		if (getTightPositionFromAction(action)==-1){
			state = EPOSDevicesStates.PergolaScreenState.STRETCHED;
		}else{
			state= EPOSDevicesStates.PergolaScreenState.UNKNOWN;
		}
			
		String label = getCommandLabel(state,getClosurePositionFromAction(action));
		return DeviceHelper.getLabelForDeviceView(this,label,appendValue);
	}
	
	@Override
	public void update(DeviceView devView){
		PositionableAndStretchablePergolaScreenView rocVentView	= (PositionableAndStretchablePergolaScreenView) devView;
		// The label is built from the view's chosen state and position before they are applied, so
		// the label describes exactly the values sent.
		String label = getCommandLabel(rocVentView.getCurrentState(), rocVentView.getPosition());
		label = DeviceHelper.getLabelForDeviceView(this,label);
		setClosure(rocVentView.getCurrentState(), rocVentView.getPosition(),label);
	}
	
	/**
	 * The stretched state wins over any closure value. Otherwise 100 gives the close label, 0
	 * gives the open label, and anything else gives the set-at text. For example, closure 40
	 * yields the set-at string with 40 in place of ${pos}.
	 */
	public static String getCommandLabel(EPOSDevicesStates.PergolaScreenState state, int closure){
		String commandsLabel;
		if (state== EPOSDevicesStates.PergolaScreenState.STRETCHED){
			commandsLabel =Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_pergola_pergola_js_commands_tight);
		}else{
			if (closure == 100)
				commandsLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
			else if (closure == 0)
				commandsLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
			else
				commandsLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", ""+closure);
		}
		return commandsLabel;
	}
	
    /**
     * The resource name is the device's default base name plus "_tender" when pos_tender is -1,
     * and otherwise the base name plus "_" and the state value derived from position.
     */
    public static Bitmap getImageForPositionWithTender (Device device, int position,int pos_tender ) {
        String resBaseName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        String resourceName;
        if(pos_tender == -1){
            resourceName=resBaseName+"_tender";
        }
        else{
            resourceName = resBaseName + "_"+DeviceStateUtils.getValueForDeviceStateValue(position);
        }
        Bitmap retour = DeviceImageHelper.getBitmapForResourceName(resourceName);
        return (retour);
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
		// Every action counts as present for any steering control type.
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
