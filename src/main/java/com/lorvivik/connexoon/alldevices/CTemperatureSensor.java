/*
 * Adapts a temperature sensor to the app's device contract as a read-only device: it has no
 * steering view, takes no part in calendars or action groups, and names no actions. Its image is a
 * drawn bitmap chosen from a temperature band, with the rounded reading painted on it; the static
 * drawing routine accepts any Sensor. For graphs it exposes the core:TemperatureState history,
 * passes values through unchanged and supplies a temperature-specific delegate. A Float.MAX_VALUE
 * Celsius reading is treated as no reading in the image, the title and getCurrentMeasure.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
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
import com.lorvivik.connexoon.graph.delegate.TemperatureSensorDelegate;
import com.lorvivik.connexoon.utils.DateUtils;

import org.json.JSONObject;

public class CTemperatureSensor extends TemperatureSensor implements CDevice, IHistoryValue, CIfThenSeekBarDevice {

    public static final String TAG = CTemperatureSensor.class.getName();

    public CTemperatureSensor(JSONObject data) {
        super(data);
    }


    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action actionToUse) {
        // The action is ignored, so the image always reflects the current reading.
        float temperature = getCurrentTemperatureCelsius();
        return getImageForTemperatureSensor(this, temperature);
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean isExecutionMode) {
        return this.getControllView(context);
    }


    @Override
    public View getControllViewForAction(Context context, Action actionToUse) {
        return getControllViewForAction(context, actionToUse, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action actionToUse, CEnums.SteerControlViewType steeringType) {
        // This sensor has no control view, so every getControllView variant ends here and returns
        // null, which callers must handle.
        return null;
    }

    @Override
    public void update(DeviceView oView) {
    }

    @Override
    public boolean isInCalendaDay() {
        return false;
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        return true;
    }

    @Override
    public float getCurrentMeasure() {
        float val = getCurrentTemperatureCelsius();

        // A missing reading, reported as plus or minus Float.MAX_VALUE, is reported as 0 so graphs
        // and labels get a finite number.
        if (val == Float.MAX_VALUE || val == -Float.MAX_VALUE) {
            val = 0;
        }

        return val;
    }


    @Override
    public String getUnit() {
        String unit;
        // Every branch yields the Celsius sign, Kelvin included, which matches getCurrentMeasure
        // always reading the Celsius value.
        switch (getTemperatureMeasuredType()) {
            case CELSIUS:
                unit = "\u2103";
                break;
            case KELVIN:
                unit = "\u2103";
                break;
            default:
                unit = "\u2103";
                break;
        }
        return unit;
    }

    @Override
    public String getActionName(Action actionToUse, boolean isShort) {
        return null;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceDefault();
    }

    @Override
    public Action getCurrentAction() {
        return null;
    }

    @Override
    public int getImageDetailResourceId() {
        return R.drawable.button_graph_sensor_temperature;
    }

    @Override
    public int getRessourceColorId() {
        return LORVIVIK_VIOLET;
    }

    @Override
    public GraphDelegate getGraphDelegate() {
        return new TemperatureSensorDelegate();
    }

    /**
     * Get image for temperature sensor
     *
     * @param sensor             temperature sensor
     * @param currentTemperature current temperature
     * @return bitmap to display
     */
    public static Bitmap getImageForTemperatureSensor(Sensor sensor, float currentTemperature) {

        final String resourceBaseName = DeviceImageHelper.getDeviceDefaultResourceName(sensor);
        int state;

        // The reading is truncated toward zero and bucketed into an image suffix: up to 10 gives
        // 0, up to 25 gives 25, up to 50 gives 50, up to 75 gives 75, and anything above gives
        // 100. For example, 22.8 truncates to 22 and selects the _25 image.
        int temp = (int) currentTemperature;
        if (temp <= 10) {
            state = 0;

        } else if (temp <= 25) {
            state = 25;

        } else if (temp <= 50) {
            state = 50;

        } else if (temp <= 75) {
            state = 75;
        } else {
            state = 100;
        }

        // A missing reading or a dead sensor shows the _disabled image and draws no text.
        if (currentTemperature == Float.MAX_VALUE || sensor.isSensorDead()) {
            // draw default image if sensor is dead
            return DeviceImageHelper.getOpaqueImage(resourceBaseName + "_disabled");
        } else {

            // The decoded bitmap is copied as mutable because a Canvas can only draw onto a
            // mutable bitmap.
            Bitmap bitmap = DeviceImageHelper.getBitmapForResourceId(
                    DeviceImageHelper.getIdentifierForResourceName(resourceBaseName + "_" + state)).copy(DeviceImageHelper.BITMAP_CONFIG, true);

            final float density = Connexoon.CONTEXT.getResources().getDisplayMetrics().density;

            // draw temperature on image
            TextPaint textPaint = new TextPaint();

            // Text size scales with screen density; for example, 12 × 2.0 gives 24 pixels on a
            // density-2 screen.
            textPaint.setTextSize(12f * density);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.SANS_SERIF);
            Canvas canvas = new Canvas(bitmap);

            DeviceImageHelper.checkDeadSensor(canvas, sensor);
            // The reading is rounded for display, so 22.5 becomes 23°, and drawn 4dp from the left
            // edge and one text height below the vertical centre.
            canvas.drawText(Math.round(currentTemperature) + "°", 4f * density, bitmap.getHeight() / 2 + textPaint.getTextSize(), textPaint);

            return bitmap;
        }
    }


    @Override
    public String getTitle() {
        String res = Connexoon.CONTEXT.getString(R.string.connexoon_currenttemperature);
        // The value is appended with two decimals, using DateUtils.locale, only when a reading
        // exists; otherwise only the label is returned.
        if (getCurrentTemperatureCelsius() != Float.MAX_VALUE) {
            res += " " + String.format(DateUtils.locale, "%.2f", getCurrentTemperatureCelsius()) + " \u2103";
        }
        return res;
    }

    @Override
    public String getStateName() {
        return "core:TemperatureState";
    }

    @Override
    public DeviceStateHistoryValue getModulatedValue(DeviceStateHistoryValue initialValue, TGraphRequest request) {
        // History values are used exactly as recorded, with no scaling for this sensor.
        return initialValue;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }
}
