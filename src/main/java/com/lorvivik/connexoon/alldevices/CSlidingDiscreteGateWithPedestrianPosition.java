/*
 * Adapts the library's sliding gate with a pedestrian position to the app's device interface,
 * where state is a discrete PortalStates value instead of a percentage. Images and labels are
 * chosen by switching on that state, taken from the live device or from an Action. The control
 * view is inflated from a layout and receives the steering mode. update reads the chosen state
 * back from the view and calls the matching open, pedestrian or close method. getCurrentAction
 * returns null when the state is unknown or has no matching command, so callers must handle a
 * missing action.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.SlidingDiscreteGateWithPedestrianPosition;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.SlidingDiscreteGateWithPedestrianPositionView;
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

public class CSlidingDiscreteGateWithPedestrianPosition extends SlidingDiscreteGateWithPedestrianPosition
implements CDevice, CAmbianceDevice
{

	public CSlidingDiscreteGateWithPedestrianPosition(JSONObject json)
	{
		super(json);
	}

	@Override
	public Bitmap creatImageToShow()
	{
		return creatImageToShowForAction(null);
	}

	@Override
	public Bitmap creatImageToShowForAction(Action action)
	{
		// The live state is read first and is replaced only when an action is given.
		EPOSDevicesStates.PortalStates pos=getCurrentGateState();
		if (action!=null)
			pos= getClosurePositionFromAction(action);
		return getImageForPortalStates(this, pos);
	}

	@Override
	public View getControllView(Context context)
	{
		return getControllViewForAction(context,null);
	}

	@Override
	public View getControllView(Context context, boolean isAggregated) {
		return getControllView(context);
	}

	@Override
	public View getControllViewForAction(Context context, Action action)
	{
		return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
	}

	@Override
	public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType state)
	{
		// The layout's root must be a SlidingDiscreteGateWithPedestrianPositionView, or the cast
		// throws ClassCastException. It is inflated without a parent view.
		SlidingDiscreteGateWithPedestrianPositionView   view = (SlidingDiscreteGateWithPedestrianPositionView)LayoutInflater.from(context)
				.inflate(R.layout.device_sliding_discrete_gate_with_pedestrian_view, null, false);
		// The action may be null here, and the steering mode is passed on, so the view decides how
		// to initialise itself.
		view.initializeWithAction(this,action, state);
		return view;
	}

	@Override
	public boolean isActionPresentForSteerType(Action a, CEnums.SteerControlViewType state)
	{
			return true;
	}

	@Override
	public Action getCurrentAction()
	{
		// An unknown gate state produces no action at all.
		if (getCurrentGateState()==EPOSDevicesStates.PortalStates.UNKNOWN)
			return null;

		ArrayList<Command> commands= new ArrayList<Command>();
		// The helper may return null for a state it cannot express; the list then stays empty and
		// the size check below returns null.
		Command cmd=DeviceCommandUtils.getCommandForState(getCurrentGateState());	
		if (cmd!=null)
			commands.add(cmd);
		if (commands.size()<1)
			return null;
		Action action = new Action(getDeviceUrl());
		action.setCommands(commands);
		return action;
	}

	@Override
	public int getRessourceColorId()
	{
		return LORVIVIK_RED;
	}
	@Override
	public int getWarningTextId()
	{
		// Gates return a real warning string here, while the blind and window classes return -1.
		return R.string.gateandgaragedoormessagekey;
	}

	@Override
	public CDeviceDataSource getDeviceDataSource(Device device)
	{
		// Gates use the garage-gate data source instead of the default one.
		return new CDataSourceGarageGate();
	}

	@Override
	public String getActionName(Action a, boolean htmlFormat)
	{
		EPOSDevicesStates.PortalStates state=getClosurePositionFromAction(a);
		return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(state),htmlFormat);
	}

	@Override
	public void update(DeviceView view) 
	{
		final SlidingDiscreteGateWithPedestrianPositionView deviceView= (SlidingDiscreteGateWithPedestrianPositionView)view;
		final EPOSDevicesStates.PortalStates state=deviceView.getState();
		// The label is built before the switch. A state other than OPEN, PEDESTRIAN or CLOSE
		// therefore computes an empty label and returns without sending any command.
		String cmdLabel=DeviceHelper.getLabelForDeviceView(this, getCommandLabel(state));

		switch (state)
		{
		case OPEN:
			openGate(cmdLabel, true);
			break;
		case PEDESTRIAN:
			setPedestrianPosition(cmdLabel, true);
			break;
		case CLOSE:
			closeGate(cmdLabel, true);
			break;
		default:
			return;
		}
	}

	public static String getCommandLabel(EPOSDevicesStates.PortalStates state)	
	{
		// -1 marks a state that has no label. Such states, UNKNOWN among them, give an empty
		// string instead of a resource lookup.
		int commandLabelRessource=-1;
		switch (state)
		{
		case OPEN:
			commandLabelRessource=R.string.vendor_common_common_js_commands_motor_open;
			break;
		case PEDESTRIAN:
			commandLabelRessource=R.string.vendor_common_common_js_commands_motor_pedestrian;
			break;
		case CLOSE:
			commandLabelRessource=R.string.vendor_common_common_js_commands_motor_close;
			break;
		default:
			break;
		}
		if (commandLabelRessource==-1)
			return "";
		return Connexoon.CONTEXT.getResources().getString(commandLabelRessource);

	}
	public static Bitmap getImageForPortalStates(Device device, EPOSDevicesStates.PortalStates states)
	{
		String imageDefault= DeviceImageHelper.getDeviceDefaultResourceName(device);
		String stateImageName;
		// Image suffixes follow the closure scale, so CLOSE uses "_100" and OPEN "_0". UNKNOWN has
		// its own picture, and any other value falls back to the bare default name. A null state
		// throws NullPointerException at this switch.
		switch (states)
		{
		case CLOSE:
			stateImageName = imageDefault+"_100";
			break;
		case OPEN:
			stateImageName = imageDefault+"_0";
			break;
		case PEDESTRIAN:
			stateImageName = imageDefault+"_pieton";
			break;
		case UNKNOWN:
			stateImageName = imageDefault+"_unknown";
			break;
		default:
			stateImageName=imageDefault;
			break;
		}
		return DeviceImageHelper.getBitmapForResourceName(stateImageName);
	}
	@Override
	public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType,boolean guessOppositStates)
	{
		// No default action is produced for any ambiance type.
		return null;
	}

	@Override
	public boolean isInCalendaDay() {
		return true;
	}

	@Override
	public boolean isInActionGroup() {
		return true;
	}
}
