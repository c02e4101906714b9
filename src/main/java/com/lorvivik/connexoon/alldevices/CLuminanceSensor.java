/*
 * Presents a luminance sensor that takes no commands: every control view, action and action name
 * it returns is null, and it is left out of action groups and calendar days. Its picture is picked
 * from five luminance bands, or from a disabled picture when the sensor is dead. Through
 * IHistoryValue it feeds graphs a delegate, the current reading, the unit, the state key
 * "core:LuminanceState" and history values, which it passes on unchanged.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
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
import com.lorvivik.connexoon.device.interfaces.IHistoryValue;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.graph.TGraphRequest;
import com.lorvivik.connexoon.graph.delegate.GraphDelegate;
import com.lorvivik.connexoon.graph.delegate.LuminanceSensorDelegate;

import org.json.JSONObject;

public class CLuminanceSensor extends LuminanceSensor implements CDevice,
		IHistoryValue, CIfThenSeekBarDevice {

	/**
	 * Holds the fully qualified class name.
	 */
	public static final String TAG = com.lorvivik.connexoon.alldevices.CLuminanceSensor.class
			.getName();

	public CLuminanceSensor(JSONObject json) {
		super(json);
	}

	@Override
	public boolean isInActionGroup() {
		// The sensor has no commands, so it is kept out of action groups and, further down, out of
		// calendar days.
		return false;
	}

    @Override
    public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context, action,
                CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action action,
                                         CEnums.SteerControlViewType showActions) {
        // Returns null for every steer type. The two-argument overload above also ends here.
        return null;
    }

    @Override
    public View getControllView(Context context, boolean simpleView) {
        return getControllView(context);
    }

    @Override
    public Action getCurrentAction() {
        // There is no command to replay, so no action stands for the current state.
        return null;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(
            com.drarefen.epos.device.Device deviceCommand) {
        return new CDataSourceDefault();
    }

    @Override
	public boolean isInCalendaDay() {
		return false;
	}

	@Override
	public Bitmap creatImageToShow() {
		return creatImageToShowForAction(null);
	}

	@Override
	public Bitmap creatImageToShowForAction(Action action) {
		// The action is ignored. The image always reflects the current luminance and whether the
		// sensor is dead.
		return getImageForLuminanceSensor(this, currentLuminance(),
				isSensorDead());
	}

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action,
                                               CEnums.SteerControlViewType type) {
        return true;
    }

    @Override
	public View getControllView(Context context) {
		return null;
	}

	@Override
	public String getActionName(Action action, boolean showAction) {
		return null;
	}

	@Override
	public void update(DeviceView deviceView) {
	}

	@Override
	public int getRessourceColorId() {
		return LORVIVIK_ORANGE;
	}

	@Override
	public GraphDelegate getGraphDelegate() {
		return new LuminanceSensorDelegate();
	}

	@Override
	public float getCurrentMeasure() {
		// The graph's current measure is the int luminance widened to float.
		return this.currentLuminance();
	}

	@Override
	public int getImageDetailResourceId() {
		return R.drawable.button_graph_sensor_lunimance;
	}

	@Override
	public String getTitle() {
		// The localized label, a space, the reading and a literal "lux" with no space before it
		// are joined together. A reading of 250 ends in "250lux".
		return Connexoon.CONTEXT.getString(R.string.connexoon_currentluminance)
				+ " " + currentLuminance() + "lux";
	}

	@Override
	public String getUnit() {
		return Connexoon.CONTEXT
				.getString(R.string.core_common_js_units_core_luminanceinlux);
	}

	@Override
	public DeviceStateHistoryValue getModulatedValue(
			DeviceStateHistoryValue value, TGraphRequest graphRequest) {
		// History values go to the graph as they arrive. The graph request is not used.
		return value;
	}

	@Override
	public String getStateName() {
		// The state key handed to IHistoryValue callers.
		return "core:LuminanceState";
	}

	/**
	 * Return the images for Luminance Sensor
	 **/
	public static Bitmap getImageForLuminanceSensor(Device device,
			int luminance, boolean sensorDead) {
		Bitmap img = null;

		String deviceRessourceName = DeviceImageHelper
				.getDeviceDefaultResourceName(device);
		// A dead sensor gets the "_disabled" resource through getOpaqueImage, and the luminance is
		// not looked at.
		if (sensorDead) {
			img = DeviceImageHelper.getOpaqueImage(deviceRessourceName
					+ "_disabled");
		} else {
			// Each band includes its upper bound. 100 or less, negatives included, gives "_0". 101
			// to 1000 gives "_25", up to 10000 gives "_50", up to 50000 gives "_75", and 50001 or
			// more gives "_100".
			if (luminance <= 100) {
				deviceRessourceName = deviceRessourceName + "_0";
			} else if (luminance <= 1000) {
				deviceRessourceName = deviceRessourceName + "_25";
			} else if (luminance <= 10000) {
				deviceRessourceName = deviceRessourceName + "_50";
			} else if (luminance <= 50000) {
				deviceRessourceName = deviceRessourceName + "_75";
			} else { // > 50000
				deviceRessourceName = deviceRessourceName + "_100";
			}
			img = DeviceImageHelper
					.getBitmapForResourceName(deviceRessourceName);
		}
		return img;
	}

}
