/*
 * Adapts the library contact sensor to the app's device interfaces by turning its contact state
 * into a bitmap, a localized open/closed label and a status title. Image creation runs from
 * creatImageToShow through creatImageToShowForAction into the static getImageForContactState,
 * taking the state either from the device or from a given action. The control view chain ends in a
 * method that returns null, and the action name, current action and data-source hooks return null
 * or fixed values, so the sensor offers nothing to steer.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.ContactSensor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.CIfThenSeekBarDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.device.interfaces.ISensorWithStates;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class CContactSensor extends ContactSensor implements CDevice, ISensorWithStates, CIfThenSeekBarDevice {

	public CContactSensor(JSONObject obj) {
		super(obj);
	}

    @Override
    public Action getCurrentAction() {
        return null;
    }

    @Override
	public Bitmap creatImageToShow() {
		return creatImageToShowForAction(null);
	}

    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        // A null action means the live contact state; otherwise the state is read from the action,
        // which lets the same image code serve both the current device and a recorded action.
        EPOSDevicesStates.ContactStates state = action == null ? getCurrentContactState() : getContactStateFromAction(action);
        return getImageForContactState(this, state, isSensorDead());
    }

    @Override
	public View getControllView(Context context) {
		return getControllViewForAction(context, null);
	}

	@Override
	public View getControllView(Context context, boolean isDashBoard) {
		return getControllView(context);
	}

	@Override
	public View getControllViewForAction(Context context, Action action) {
        // Delegates with the execution view type, but the four-argument overload returns null for
        // every type, so this chain never yields a view.
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
	}

    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType type) {
        return null;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        return true;
    }

    @Override
	public String getCurrentState() {
		return getCurrentContactState().toString();
	}

	@Override
	public String getLabelForCurrentState() {

		// "-" is the fallback for any state other than CONTACT or NO_CONTACT.
		String labelForCurrentState = "-";

		switch (getCurrentContactState()) {
		// CONTACT maps to the "closed" text and NO_CONTACT to the "open" text.
		case CONTACT:
			labelForCurrentState = Connexoon.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_closed);
			break;
		case NO_CONTACT:
			labelForCurrentState = Connexoon.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open);
			break;
		default:
			break;
		}

		return labelForCurrentState;
	}

	@Override
	public int getRessourceColorId() {
		return LORVIVIK_VIOLET;
	}

	@Override
	public String getStringLocale(DeviceStateHistoryValue dv) {
		String opened = Connexoon.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open);
		String closed = Connexoon.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_closed);
		String state = dv.getStringValue();
		String result;

		// Only a history value equal to "closed", ignoring case, gives the closed label; any other
		// value, unknown ones included, is shown as open, and a null value throws here.
		if (state.equalsIgnoreCase("closed")) {
			result = closed;
		} else {
			result = opened;
		}

		return result;
	}

	@Override
	public CDeviceDataSource getDeviceDataSource(Device device) {
		return new CDataSourceDefault();
	}

	@Override
	public String getActionName (Action action, boolean forSeek) {
		return null;
	}

	@Override
	public void update(DeviceView view) {

	}

    @Override
    public int getWarningTextId() {
        return -1;
    }

    /**
	 * return true if the action is present for a calendar day
	 */
	@Override
	public boolean isInCalendaDay(){
		return false;
	}

	@Override
	public boolean isInActionGroup(){
		return false;
	}

	/**
	 * return a bitmap according to the contact state
	 * @param sensor : the sensor to draw
	 * @param state : the contact state of the sensor
	 * @param isDead : whether the sensor is dead
	 * @return Bitmap
	 */
	public static Bitmap getImageForContactState(Sensor sensor, EPOSDevicesStates.ContactStates state, boolean isDead) {
		// The bitmap name is the device's default resource name plus a suffix: a dead sensor gets
		// "_disabled" as an opaque image, CONTACT gets "_100" and every other state "_0", so a
		// base name "x" in contact becomes "x_100".
		String imageName = DeviceImageHelper.getDeviceDefaultResourceName(sensor);

		// The dead check reads the sensor itself, and it runs before the state is looked at, so a
		// dead sensor shows the disabled image whatever its state.
		if (sensor.isSensorDead()) {
			return DeviceImageHelper.getOpaqueImage(imageName + "_disabled");
		}

		if (state == EPOSDevicesStates.ContactStates.CONTACT) {
			imageName += "_100";
		} else {
			imageName += "_0";
		}

		return DeviceImageHelper.getBitmapForResourceName(imageName);
	}

    @Override
    public String getStateName() {
        return "core:ContactState";
    }

    @Override
	public String getTitle() {
		// Joins the current-status text, a space and the state label, so an unknown state ends in
		// " -".
		return Connexoon.CONTEXT.getString(R.string.connexoon_currentstatus)+" "+getLabelForCurrentState();
	}

}
