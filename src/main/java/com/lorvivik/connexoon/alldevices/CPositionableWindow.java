/*
 * Adapts the library's positionable window to the app's device interface. The control view works
 * in opening percent while the device stores a closure position, so several paths convert a value
 * with 100 minus it. update turns the view's value into a label and a closure position.
 * getCurrentAction inverts the current closure before picking its command, and getCommandLabel
 * inverts when it fills the set-at text. The image is the device's default picture with one of two
 * overlay pictures drawn at its centre, chosen only by whether the position is exactly 100.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableWindow;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableWindowView;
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

public class CPositionableWindow extends PositionableWindow
implements CDevice, CAmbianceDevice
{
	

	public CPositionableWindow(JSONObject json)
	{
		super(json);

	}


	@Override
	public Bitmap creatImageToShow()
	{
					
			return creatImageToShowForAction(null);
	}
	@Override
	public Bitmap creatImageToShowForAction(Action a)
	{
				// The position comes from the live device when no action is given, and from the
				// action otherwise.
				int pos= a==null?getCurrentClosurePosition():getClosurePositionFromAction(a);

		return getImageForPositionableWindow(this, pos);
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
		// The mode parameter is ignored. A null action initialises the view from the device
		// itself.
		PositionableWindowView view= new PositionableWindowView(context);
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
		// The closure position is turned back into an opening value, 100 minus it, before the
		// command is chosen; closure 70 gives 30.
		commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(100-getCurrentClosurePosition()));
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
		final PositionableWindowView deviceView= (PositionableWindowView)view;
		// The view value goes to the label unchanged, while the device receives 100 minus it. For
		// a view value of 30, the label is set-at 70 and the closure sent is 70.
		String cmdLabel=DeviceHelper.getLabelForDeviceView(this, getCommandLabel(deviceView.getPosition()));
		setClosurePosition(100-deviceView.getPosition(), cmdLabel);
		
	}
	
	public static String getCommandLabel(int state)
	{
		String commandLabel;
		// 100 and 0 map to the open and close words. Any other value is inverted for the set-at
		// text, so 30 becomes ${pos}=70.
		if (state==100)
		{
			commandLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
		}
		else if (state==0)
		{
			commandLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
		}
		else
		{
		commandLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
		commandLabel = commandLabel.replace("${pos}",(100-state)+"");
		}
		return commandLabel;
	}
	

	public static  Bitmap getImageForPositionableWindow(Device device, int position)
	{
		String imageDefault=DeviceImageHelper.getDeviceDefaultResourceName(device);
			
			
			
		// Two fixed overlay names are used, the "_0" picture and the "_25" picture, whatever the
		// device's default name is.
		String stateImageName1="device_state_slate"+"_0";
		String stateImageName2="device_state_slate"+"_25";
		
		String stateImageName;
		// an unknown position (-1) is shown as half open
		if (position==-1)
		{
			position=50;
		}
		// Only an exact 100 selects the first overlay. Every other value, including a -1 already
		// mapped to 50, gets the second.
		if (position==100)
		{
			stateImageName=stateImageName1;
		}
		else
		{
			stateImageName=stateImageName2;
		}

		// The base picture is looked up by the plain default name, with no state suffix.
		int stateResourceId = DeviceImageHelper.getIdentifierForResourceName(imageDefault);
		int stateSlatIdentifier = DeviceImageHelper.getIdentifierForResourceName(stateImageName);
		// A zero identifier means the overlay name matched no resource, so the default slat
		// drawable is drawn instead.
		if (stateSlatIdentifier==0)
			stateSlatIdentifier=R.drawable.device_state_slate_0;
		
		
        Bitmap main = DeviceImageHelper.getBitmapForResourceId(stateResourceId).copy(DeviceImageHelper.BITMAP_CONFIG, true);
        
        
        Bitmap slat = DeviceImageHelper.getBitmapForResourceId(stateSlatIdentifier);
        
        
        // The base bitmap was copied as mutable because Canvas needs a writable bitmap. The
        // overlay is centred by integer division of the size difference on each axis.
        Canvas canvas = new Canvas(main);
        canvas.drawBitmap(slat,
                (main.getWidth() - slat.getWidth()) / 2,
                (main.getHeight() - slat.getHeight()) / 2,
                CDevice.mBitmapPaint);
        return main;
		
	}
	@Override
	public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType,boolean guessOppositStates)
	{
		// No default action is produced for any ambiance type.
		return null;
	}


	@Override
	public int getWarningTextId() {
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
