/*
 * Adapts the positionable exterior venetian blind, which has a closure position and a slat
 * orientation, to the app. Images, labels and the current Action are built from that pair, taken
 * from the live device when the action is null and from the action otherwise. The image is
 * composed at draw time: a body picture chosen from the closure value has a slat picture painted
 * centred on it. The slat picture is chosen from the orientation and a per-device user preference
 * for the maximum slat orientation. Applying a control-view choice also asks the view to store its
 * preference after the device has been updated.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlind;
import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.UserPreference;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.drarefen.epos.utils.SlateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableExteriorVenetianBlindView;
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
 * Implementation for the PositionableExteriorVenetianBlind
 */

public class CPositionableExteriorVenetianBlind extends PositionableExteriorVenetianBlind implements CDevice,CAmbianceDevice {

	/**
	 * Log tag for the image-selection messages below.
	 */
	public static final String TAG="CPositionableExteriorVenetianBlind";
	public CPositionableExteriorVenetianBlind(JSONObject DeviceJsonObject) {
		super(DeviceJsonObject);
	}
	
	@Override
	public Bitmap creatImageToShow() {
		return creatImageToShowForAction(null);
	}

	@Override
	public Bitmap creatImageToShowForAction(Action action) {
		int position = getCurrentSlatesOrientation();
		int closure = getCurrentClosurePosition();
		if(action == null){
			position = getCurrentSlatesOrientation();
			closure = getCurrentClosurePosition();
		}
		else{
			// With an action, closure and slat orientation come from it instead of from the live
			// device.
			position = getSlatesOrientationFromAction(action);
			closure = getClosurePositionFromAction(action);
		}
		// Closure selects the body image and orientation selects the slat image.
		return getImageForPositionableExteriorVenetianBlind(this, closure, position);
	}

	@Override
	public View getControllView(Context context) {
		return getControllViewForAction(context,null);
	}

	@Override
	public View getControllView(Context context, boolean isOutdoor) {
		return getControllView(context);
	}

	@Override
	public View getControllViewForAction(Context context, Action action) {
		return  getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);

	}

	@Override
	public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType type){
		PositionableExteriorVenetianBlindView venetianView = new PositionableExteriorVenetianBlindView(context);
		// The action, which may be null, and the control type are passed straight to the view,
		// which decides how to initialize itself.
		venetianView.initializeWithAction(this, action, type);
		return venetianView;
	}

	@Override
	public Action getCurrentAction() {

		ArrayList<Command> commands = new ArrayList<Command>();
		// One command carries both the current closure and the current slat orientation.
		Command command = DeviceCommandUtils.getCommandForClosureAndSlatesOrientation( getCurrentClosurePosition(),getCurrentSlatesOrientation());
		commands.add(command);
		Action action = new Action(getDeviceUrl());
		action.setCommands(commands);
		return(action);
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
		String label = getCommandLabel(getClosurePositionFromAction(action),getSlatesOrientationFromAction(action));
		return DeviceHelper.getLabelForDeviceView(this,label,appendValue);			
	}

	@Override
	public void update(DeviceView devView){
		PositionableExteriorVenetianBlindView venetianView	= (PositionableExteriorVenetianBlindView) devView;
		// The view's right-hand position percent is used as the closure and its angle percent as
		// the orientation, both for the label and for the applied values.
		String label = getCommandLabel(venetianView.getPositionPercentRight(), venetianView.getAnglePercent());
		label = DeviceHelper.getLabelForDeviceView(this,label);
		applyClosureAndSlatesOrientation(venetianView.getPositionPercentRight(),venetianView.getAnglePercent(),label);
		// The view's preference is saved only after the new values have been applied to the
		// device.
		venetianView.createOrUpdatePreference();
	}
	
	/**
	 * Closure 0 always gives the open label regardless of angle, and closure 100 with angle 0
	 * gives close. Any other pair joins a close or set-at part with an orientation part showing
	 * 100 minus the angle. For example, closure 40 and angle 25 give the set-at text for 40, then
	 * " - ", then the orientation text with 75.
	 */
	public static String getCommandLabel(int closure, int percent360){
		String commandsLabel;
		if (closure==0)
			commandsLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
		else if (closure==100 && percent360==0)
			commandsLabel=Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
		else
		{
			String temp =""+ (100- percent360);
			String partialLabel = (closure==100?Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close):Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", ""+closure));
			partialLabel += " - " + 
				Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}",temp);
			commandsLabel = partialLabel;
		}
		return commandsLabel;
	}

	public static Bitmap getImageForPositionableExteriorVenetianBlind (Device device, int position,int orientation ) {
		String body_res_name	= DeviceImageHelper.getDeviceDefaultResourceName(device);
		String slate_res_name;
		//check the value of the maximum orientation of the slates. The image changes depending of the value.
		UserPreference prefMaxOrientation =UserPreferencesManager.getInstance().getUserPreference(device.getDeviceUrl(), ":slateMaxOrientation");
		Log.i(TAG, "pref " +prefMaxOrientation );
		// Orientation -1, or a missing or empty preference, falls back to the neutral slat image.
		// A preference of "180" uses the orientation as it is, and any other value halves it
		// first, e.g. 60 becomes 30.
		if (orientation !=-1 && prefMaxOrientation != null && !TextUtils.isEmpty(prefMaxOrientation.getValue()) )
		{
			Log.i(TAG, "value " +prefMaxOrientation.getValue() );
			if ("180".equals(prefMaxOrientation.getValue())){
				slate_res_name	= "device_state_slate_" + SlateUtils.getValueForSlateStateValue(orientation);		
			}else {
				slate_res_name	= "device_state_slate_" + SlateUtils.getValueForSlateStateValue(orientation/2);
			}
		}else {
			slate_res_name	= "device_state_slate"+"_0";
		}

		int state = 0 ;
		// The body identifier comes from the base name plus the bucketed closure value.
		state = DeviceImageHelper.getIdentifierForResourceName( body_res_name +"_"+ DeviceStateUtils.getValueForDeviceStateValue(position));
		int size = 0 ;
		size  = DeviceImageHelper.getIdentifierForResourceName( slate_res_name );
		
        // When the closure value buckets to 100 and the slats are not at 0, the rocker body image
        // replaces the closure-based one.
        if ((DeviceStateUtils.getValueForDeviceStateValue(position) == 100) && (orientation != 0) ){
	        		state = DeviceImageHelper.getIdentifierForResourceName( "device_state_positionableexteriorvenetianblind_rocker" );
        }
        // A lookup result of 0 falls back to a known default drawable, for the body here and for
        // the slats below.
        if (state == 0) 
        {
        	state = R.drawable.device_state_positionableororientablerollershutter_0;
        }
        if (size == 0) 
        {
        	size = R.drawable.device_state_slate_0;
        }
		
        // The body bitmap is copied as mutable because the Canvas below draws into it; the slat
        // bitmap is only read.
        Bitmap retour = DeviceImageHelper.getBitmapForResourceId( state).copy(DeviceImageHelper.BITMAP_CONFIG, true);
        Bitmap retourSlat = DeviceImageHelper.getBitmapForResourceId( size);
        Canvas canvas = new Canvas(retour);
        // Slats are centred by offsetting by half the size difference, e.g. a 200x200 body and a
        // 100x60 slat draw at (50, 70).
        canvas.drawBitmap(retourSlat, (retour.getWidth()-retourSlat.getWidth())/2, (retour.getHeight()-retourSlat.getHeight())/2, DeviceImageHelper.mBitmapPaint);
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
