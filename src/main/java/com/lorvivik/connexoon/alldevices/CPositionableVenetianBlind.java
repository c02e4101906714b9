/*
 * Adapts the library's positionable venetian blind to the app's device interface by handling two
 * values together: the closure position and the slat orientation. Images, action names and the
 * current Action are all built from this pair. The pair comes from the live device when no Action
 * is given and from the Action otherwise. The control view edits both values, and update sends
 * them together with a label from getCommandLabel, which displays the angle as 100 minus the
 * orientation. The image layers a slat picture over a shutter picture, using fixed drawables when
 * a name resolves to no resource.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableVenetianBlind;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.drarefen.epos.utils.SlateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableVenetianBlindView;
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

public class CPositionableVenetianBlind extends PositionableVenetianBlind implements
		CDevice, CAmbianceDevice {

	public CPositionableVenetianBlind(JSONObject json)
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
		int pos, slate;
		// Both values are taken from the same source, so the shutter picture and the slat picture
		// describe the same state.
		if (a==null)
		{
			slate=getCurrentSlateOrientation();
			pos=getCurrentClosurePosition();
		}
		else
		{
			slate=getSlateOrientationFromAction(a);
			pos=getClosurePositionFromAction(a);
		}

		
		
		return getImageForPositionableVenetianBlind(this, pos, slate);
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
	public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType mode)
	{
		// The mode argument is ignored. A null action starts the view from the device; otherwise
		// the view starts from the action's values.
		PositionableVenetianBlindView view= new PositionableVenetianBlindView(context);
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
		// One command is built from both the closure position and the slat orientation, so the
		// current action covers the whole state of the blind.
		commands.add(DeviceCommandUtils.getCommandForClosureOrOrientation(getCurrentClosurePosition(), getCurrentSlateOrientation()));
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
		int angle= getSlateOrientationFromAction(a);
		return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(pos,angle),htmlFormat);
	}
	
	@Override
	public void update(DeviceView view) {
		final PositionableVenetianBlindView deviceView= (PositionableVenetianBlindView)view;
		// Unlike the window classes, the view's right-side position percentage is passed on
		// without inversion. It goes, together with the angle percentage, to both the label and
		// setClosureAndOrientation.
		String cmdLabel=DeviceHelper.getLabelForDeviceView(this, getCommandLabel(deviceView.getPositionPercentRight(), deviceView.getAnglePercent()));
		setClosureAndOrientation(deviceView.getPositionPercentRight(), deviceView.getAnglePercent(), cmdLabel);
	}

	public static String getCommandLabel(int state,int angle) {
		String commandLabel;
		// The angle is displayed inverted, so an orientation of 30 is shown as 70.
		String angleStr="" + (100-angle);
		// Positions 0 and 100 give the open or close word, then " - " and the orientation text.
		// Any other position, such as 40 with orientation 30, gives the set-at text with
		// ${pos}=40, then a space and the orientation text with ${angle}=70.
		if (state==0)
		{
			commandLabel = (Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open));
			commandLabel += " - " +(Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation)).replace("${angle}", angleStr);
		}
		else if (state==100)
		{
			commandLabel = (Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close));
			commandLabel += " - " +(Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation)).replace("${angle}", angleStr);
		}
		else
		{
		commandLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
		commandLabel = commandLabel.replace("${pos}",state+"")  ;
		commandLabel += " " +(Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation)).replace("${angle}", angleStr);
		}
		
		return commandLabel;
	}

	public static Bitmap getImageForPositionableVenetianBlind(Device device, int position, int slatPosition)
	{
		String imageDefault=DeviceImageHelper.getDeviceDefaultResourceName(device);

		String stateShutterName=imageDefault+"_"+DeviceStateUtils.getValueForDeviceStateValue(position);
		// The slat picture comes from its own resource family, which does not depend on the
		// device's default image name.
		String stateSlatName="device_state_slate"+"_"+SlateUtils.getValueForSlateStateValue(slatPosition);

		int stateResourceId = DeviceImageHelper.getIdentifierForResourceName(stateShutterName);
		int stateSlatIdentifier = DeviceImageHelper.getIdentifierForResourceName(stateSlatName);
		
		// A zero identifier means no resource matched the name, so fixed default drawables are
		// used for the shutter and for the slat separately.
		if (stateResourceId==0)
			stateResourceId=R.drawable.device_state_positionableororientablerollershutter_0;
		if (stateSlatIdentifier==0)
			stateSlatIdentifier=R.drawable.device_state_slate_0;
		
		
        // draw the slat image centred over a mutable copy of the shutter image
        Bitmap main = DeviceImageHelper.getBitmapForResourceId(stateResourceId).copy(DeviceImageHelper.BITMAP_CONFIG, true);
        Bitmap slat = DeviceImageHelper.getBitmapForResourceId(stateSlatIdentifier);
        // Canvas can only draw into a mutable bitmap, which is why the shutter bitmap was copied;
        // the bitmap returned by the helper is not drawn on.
        Canvas canvas = new Canvas(main);
        // Integer division centres the slat. A 100-pixel-wide shutter with a 60-pixel slat puts
        // the slat at x = 20. A slat wider than the shutter gets a negative offset and is clipped
        // at the edges.
        canvas.drawBitmap(slat,
                (main.getWidth() - slat.getWidth()) / 2,
                (main.getHeight() - slat.getHeight()) / 2,
                DeviceImageHelper.mBitmapPaint);

        
        return main;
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

	@Override
	public int getWarningTextId() {
		// -1 is returned instead of a warning string resource id.
		return -1;
	}
}
