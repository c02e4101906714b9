/*
 * Wraps a pergola awning whose deployment is a percentage from 0 to 100, with -1 for an unknown
 * position. Its image, current action, labels and control view all come from that one number, read
 * either from the device or from an action's commands. update writes the view's chosen percentage
 * back through setDeployement, together with a label built from the same number.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PergolaHorizontalAwning;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PergolaHorizontalAwningView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CPergolaHorizontalAwning extends PergolaHorizontalAwning implements CDevice, CAmbianceDevice {

	public CPergolaHorizontalAwning(JSONObject json) {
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

	@Override
	public Bitmap creatImageToShow() {
		return creatImageToShowForAction(null);
	}
	
	@Override
	public Bitmap creatImageToShowForAction(Action action) {
		Bitmap image = null;
		if (action == null) {
			// With no action the live deployment is shown. Otherwise the deployment is taken from
			// the action's commands.
			image = getImageForPosition(this, getCurrentDeployement());
		} else {
			image = getImageForPosition(this, getDeployementPositionFromAction(action));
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
		return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
	}
	
	@Override
	public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType type) {
		// A new view is built on every call, and the steer type is not used.
		PergolaHorizontalAwningView view = new PergolaHorizontalAwningView(context);
		if (action == null) {
			view.initialize(this);
		} else {
			view.initializeWithAction(this, action);
		}
		
		return view;
	}

	@Override
	public Action getCurrentAction() {
		// An unknown deployment of -1 yields no action. Any other value becomes one deployment
		// command at that percentage.
		if(getCurrentDeployement() == -1) {
			return null;
		}
		List<Command> commands = new ArrayList<Command>();
		Command command = DeviceCommandUtils.getCommandForDeployement(getCurrentDeployement());
		commands.add(command);
		// The action is addressed by the device URL.
		Action action = new Action(getDeviceUrl());
		action.setCommands(commands);
		return action;
	}

	@Override
	public int getRessourceColorId() {
		return LORVIVIK_GREEN;
	}

	@Override
	public CDeviceDataSource getDeviceDataSource(com.drarefen.epos.device.Device deviceCommand) {
		return new CDataSourceDefault();
	}

	@Override
	public String getActionName(Action action, boolean showAction) {
		// The label follows the deployment found in the action, not the current deployment.
		int state = getDeployementPositionFromAction(action);
		return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(state), showAction);
	}
	
	@Override
	public void update(DeviceView deviceView) {
		// The cast assumes a PergolaHorizontalAwningView. The percentage is read twice, once for
		// the label and once for the command, so both use the same view value.
		PergolaHorizontalAwningView view = (PergolaHorizontalAwningView) deviceView;
		String name = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.getPositionPercent()));
		super.setDeployement(view.getPositionPercent(), name, false);
	}
	
	public static String getCommandLabel(int state) {
		// 100 is labeled close and 0 open. Any other value fills "${pos}" in the set-at string, so
		// 40 gives that text with "40", and -1 also lands here as "-1".
		if(state == 100) {
			return Connexoon.CONTEXT.getResources()
			.getString(R.string.vendor_common_common_js_commands_motor_close);
		} else if(state == 0) {
			return Connexoon.CONTEXT.getResources()
			.getString(R.string.vendor_common_common_js_commands_motor_open);
		} else {
			return Connexoon.CONTEXT.getResources()
			.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", state+"");
		}
	}
	
	/** Return the image for the deployment position; an unknown position (-1) is shown as 50 **/
	public static Bitmap getImageForPosition(Device device, int positionPercent) {


		Bitmap img = null;
		// The parameter is copied so the unknown case can be mapped to 50 and the halfway image is
		// shown.
		int positionValue = positionPercent;
		if (positionValue ==  -1) {
			positionValue = 50;
		}


		String deviceRessourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);
		// The suffix comes from DeviceStateUtils.getValueForDeviceStateValue applied to the
		// position, not straight from the percentage.
		deviceRessourceName = deviceRessourceName + "_" + DeviceStateUtils.getValueForDeviceStateValue(positionValue);
		img = DeviceImageHelper.getBitmapForResourceName(deviceRessourceName);
			
		return img;
	}
	   
	@Override
	public Action getDefaultActionForAmbiance(CEnums.AmbianceType type,
			boolean executionScreen) {
		// No default action is offered for any ambiance type.
		return null;
	}

	@Override
	public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
		return true;
	}

	@Override
	public int getWarningTextId() {
		// Returns -1 instead of a string resource id.
		return -1;
	}

}
