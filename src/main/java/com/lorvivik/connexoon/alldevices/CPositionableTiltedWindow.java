/*
 * Wraps the library's positionable tilted window with the app's image, control-view and label
 * behaviour, all driven by one closure position. On that scale getCommandLabel treats 100 as close
 * and 0 as open. Images and action names read the position from the live device when no Action is
 * given, and from the Action otherwise. Both getControllView overloads and the two-argument
 * getControllViewForAction end in the three-argument form, which ignores the steering mode. Edits
 * made in the control view come back through update, which inverts the view's percentage before
 * setting the closure. The static getCommandLabel reads its strings through Connexoon.CONTEXT.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableTiltedWindow;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableTiltedWindowView;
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

public class CPositionableTiltedWindow extends PositionableTiltedWindow
implements CDevice,CAmbianceDevice

{
	
	
	public CPositionableTiltedWindow(JSONObject json)
	{
		super(json);
	}
	@Override
	public Bitmap creatImageToShow()
	{
					
			// A null action makes creatImageToShowForAction use the live closure position instead
			// of a value taken from an action.
			return creatImageToShowForAction(null);
	}
	@Override
	public Bitmap creatImageToShowForAction(Action a)
	{
				int position= a==null?getCurrentClosurePosition():getClosurePositionFromAction(a);

		return getImageForPosition(this, position);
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
		// The steering mode is not used. A null action starts the view from the device's current
		// state; otherwise the view is preloaded from the action.
		PositionableTiltedWindowView view= new PositionableTiltedWindowView(context);
		if (action==null)
				view.initialize(this);
		else
			view.initializeWithAction(this, action);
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
		ArrayList<Command> commands= new ArrayList<Command>();
		// The action carries a single command built from the current closure position, so it
		// describes the device as it is now.
		commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getCurrentClosurePosition()));
		Action action= new Action(getDeviceUrl());
		action.setCommands(commands);
		return action;
	}

	@Override
	public int getRessourceColorId()
	{
		return LORVIVIK_ORANGE;
	}
	@Override
	public CDeviceDataSource getDeviceDataSource(Device device) {
		return new CDataSourceDefault();
	}

	
	@Override
	public String getActionName(Action a, boolean htmlFormat)
	{
		int pos=getClosurePositionFromAction(a);
		return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(pos),htmlFormat);
	}
	
	@Override
	public void update(DeviceView view) {
		final PositionableTiltedWindowView deviceView= (PositionableTiltedWindowView)view;
		// The view reports an opening percentage, so it is inverted before both labelling and
		// sending. For example, a view at 30 becomes closure 70, with the set-at label filled with
		// 70.
		String cmdLabel=DeviceHelper.getLabelForDeviceView(this, getCommandLabel(100-deviceView.getPositionPercent()));
		setClosurePosition(100-deviceView.getPositionPercent(), cmdLabel);
		
	}
	
	public static String getCommandLabel(int state)	
	{
		String commandLabel;
		// Only the exact ends get their own words: 100 reads as close and 0 as open. Any other
		// value, including -1, uses the set-at string with ${pos} replaced by the number.
		if (state==100)
		{
			commandLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
		}
		else if (state==0)
		{
			commandLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
		}
		else
		{
		commandLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
		commandLabel = commandLabel.replace("${pos}",state+"");
		}
		return commandLabel;
		
	}
	
	public static Bitmap getImageForPosition(Device device, int position)
	{
		String imageDefault=DeviceImageHelper.getDeviceDefaultResourceName(device);
		// an unknown position (-1) is shown as half open
		if (position==-1)
			position=50;
		// The resource name is the device's default image name plus an underscore and a suffix
		// that DeviceStateUtils derives from the position. The bitmap found under that name is
		// returned.
		String stateImageName=imageDefault+"_"+DeviceStateUtils.getValueForDeviceStateValue(position);
		

		return DeviceImageHelper.getBitmapForResourceName(stateImageName);
		
	}
	@Override
	public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType,boolean guessOppositStates)
	{
		
		// No default action is produced for any ambiance type.
		return null;
	}

	@Override
	public int getWarningTextId() {
		// -1 is returned instead of a warning string resource id.
		return -1;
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
