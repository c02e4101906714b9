/*
 * Adapts a light that runs in either colour-temperature (CT) or hue-saturation (HS) mode to the
 * app's device interfaces. It draws the device icon, builds the control view, turns the light's
 * current state into an action, and writes user-facing labels. Each output comes either from the
 * device's current state (when the action is null) or from the values held in a given action. The
 * mode chooses between the temperature path and the hue-saturation path. Icons and labels come
 * from two public static helpers, getImageForHueLight and getCommandLabel, which read resources
 * and display density through the shared Connexoon.CONTEXT.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DimmerHueSatOrCTLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.DimmerHueSatOrCTLightView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.helper.DimmerHueHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ColorUtilsHue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CDimmerHueSatOrCTLight extends DimmerHueSatOrCTLight implements CDevice, CAmbianceDevice {

    public CDimmerHueSatOrCTLight(JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap creatImageToShow() {
        return this.creatImageToShowForAction(null);
    }

    /**
     * With no action, the icon reflects the live state plus the timer of a running
     * setIntensityWithTimer command. With an action, every value, including the timer, is read
     * from that action. The lamp type is always taken from the device itself.
     */
    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        getCurrentMode();
        if (action == null) {
            int timmerValue = this.getTimer();
            return getImageForHueLight(this, getCurrentMode(), getCurrentHue(), getCurrentSaturation(), getCurrentIntensity(), getCurrentTemperature(), getLampType(), timmerValue);
        } else {
            int timmerValue = this.getTimerForAction(action);
            return getImageForHueLight(this, getModeFromAction(action), getHueFromAction(action), getSaturationFromAction(action),
                    getIntensityFromAction(action), getTemperatureFromAction(action), getLampType(), timmerValue);
        }
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    /**
     * The select flag is not used, so the result is the same as the one-argument overload.
     */
    @Override
    public View getControllView(Context context, boolean select) {
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    /**
     * A new view is built on each call and initialized from this device and the action, which is
     * null when reached through getControllView. The viewType argument does not change what is
     * built.
     */
    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType viewType) {
        DimmerHueSatOrCTLightView huesatOrctview = new DimmerHueSatOrCTLightView(context);
        huesatOrctview.initializeWithAction(this, action);
        return huesatOrctview;
    }

    /**
     * Captures the present state as an action addressed to this device's URL. Returns null when
     * the mode is neither CT nor HS, or when the helper produces no commands.
     */
    @Override
    public Action getCurrentAction() {
        List<Command> commands = new ArrayList<Command>();
        switch (getCurrentMode()) {
            case CT: {
                // Only the first command of the temperature/intensity list is kept.
                List<Command> tempcoms = DeviceCommandUtils.getCommandForLightTemperatureAndIntensity(getCurrentTemperature(), getCurrentIntensity());
                if (tempcoms.size() > 0)
                    commands.add(tempcoms.get(0));
            }
            break;
            case HS: {
                // Every command of the hue-saturation list is kept, in the order given.
                List<Command> tempcoms = DeviceCommandUtils.getCommandsForHueSaturationLight(getCurrentHue(), getCurrentSaturation(), getCurrentIntensity());
                if (tempcoms.size() > 0)
                    for (Command com : tempcoms)
                        commands.add(com);
            }
            break;
            default: {
            }
            break;
        }
        if (commands.size() < 1)
            return null;
        Action action = new Action(getDeviceUrl());
        action.setCommands(commands);
        return action;
    }

    @Override
    public int getRessourceColorId() {
        return LORVIVIK_YELLOW;
    }

    @Override
    public boolean isInCalendaDay() {
        return true;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType viewType) {
        return true;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceDefault();
    }

    /**
     * Returns the timer of the first setIntensityWithTimer command found while walking the
     * currently executed actions in list order. Returns 0 when no such command is running or when
     * it has fewer than two parameters.
     */
    public int getTimer() {

        List<Action> actions = getCurrentExecutedActions();
        if (actions == null)
            return 0;
        for (Action action : actions) {
            List<Command> commands = action.getCommands();
            if (commands != null) {
                for (Command command : commands) {
                    if (command.getCommandName().equals("setIntensityWithTimer")) {
                        // the second parameter holds the timer value
                        List<CommandParameter> parameters = command.getParameters();
                        if (parameters != null && parameters.size() > 1) {
                            // A non-numeric value makes Integer.parseInt throw
                            // NumberFormatException, and nothing here catches it.
                            return Integer.parseInt(parameters.get(1).getValue());
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    /**
     * Builds the label from the action alone. The intensity is also used as the HSV value, and the
     * timer is read through DeviceHelper.
     */
    @Override
    public String getActionName(Action action, boolean isFromLongClick) {

        EPOSDevicesStates.HueColorState state = getModeFromAction(action);
        int brightness = getIntensityFromAction(action);
        int temperature = getTemperatureFromAction(action);
        float[] hsv = new float[]{getHueFromAction(action), getSaturationFromAction(action), brightness};
        int timmer = DeviceHelper.getTimerFromAction(action);
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(state, brightness, temperature, hsv, timmer), isFromLongClick);
    }

    /**
     * Reads the user's choice from the control view and sends it to the light. In CT mode it sends
     * the temperature and the seek bar position; in HS mode it sends hue, saturation and
     * brightness; any other state sends nothing. The label is built before the switch, and the
     * timer argument is always 0.
     */
    @Override
    public void update(DeviceView view) {
        DimmerHueSatOrCTLightView huesatOrctview = (DimmerHueSatOrCTLightView) view;
        EPOSDevicesStates.HueColorState state = huesatOrctview.getState();
        int brightness = huesatOrctview.getBrightness();
        int temperature = huesatOrctview.getColorForLightREceipts();
        float[] hsv = new float[]{huesatOrctview.getHue(), huesatOrctview.getSaturation(), brightness};
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(state, brightness, temperature, hsv, 0));
        switch (huesatOrctview.getState()) {
            case CT:
                setTemperatureColorAndIntensity(huesatOrctview.getColorForLightREceipts(), huesatOrctview.getSeekBarPosition(), 0, label);
                break;
            case HS:
                setHueSaturationBrightnessIntensity(huesatOrctview.getHue(), huesatOrctview.getSaturation(), huesatOrctview.getBrightness(), 0, label);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a localized command label. Brightness 0 gives an off label, drawn from a different
     * string in CT than in HS. Otherwise the placeholders are filled, with the hue replaced by a
     * colour name looked up from the HSV colour. Any other state leaves the label empty, so only
     * timer text can appear.
     */
    public static String getCommandLabel(EPOSDevicesStates.HueColorState state, int brightness, int temperature, float[] hsv, int timmerValue) {

        String finalLabel = "";
        switch (state) {
            case CT:
                if (brightness == 0)
                    finalLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_off);
                else {
                    finalLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik2_hue_hue_js_commands_colorbalance);
                    finalLabel = finalLabel.replace("${brightness}", "" + brightness);
                    // The search pattern includes the space before the placeholder, so that space
                    // is removed together with it.
                    finalLabel = finalLabel.replace(" ${temperature}", "" + temperature);
                }
                break;
            case HS:
                if (brightness == 0) {
                    finalLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
                } else {
                    finalLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik2_hue_hue_js_commands_colorhue);
                    finalLabel = finalLabel.replace("${brightness}", "" + brightness);
                    String colorName = ColorUtilsHue.getInstance().getColorNameFromColor(Color.HSVToColor(hsv));
                    finalLabel = finalLabel.replace("${hue}", colorName);
                }
                break;
            default:
                break;
        }
        // Timer text is appended with a " - " separator only when a label already exists; an empty
        // label plus a timer yields the timer text alone. A null timer label leaves the result
        // unchanged.
        if (timmerValue != 0) {
            String timerLabel = DeviceHelper.getLabelForTimer(timmerValue);
            if (timerLabel != null) {
                if (finalLabel.length() != 0)
                    finalLabel += " - ";
                finalLabel += timerLabel;
            }
        }
        return finalLabel;
    }

    /**
     * Loads the icon variant named base name + "_" + intensity bucket. For a lit lamp it paints a
     * coloured dot, and a timer when one is given, onto it.
     */
    public static Bitmap getImageForHueLight(Device device, EPOSDevicesStates.HueColorState state, int hue, int saturation, int intensity, int temperature,
                                             EPOSDevicesStates.HueLampType hueLampType, int timmerValue) {

        String ressourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        float pixel = Connexoon.CONTEXT.getResources().getDisplayMetrics().density;
        // Intensity is mapped to an image bucket. Bucket 0 is returned as loaded, with no colour
        // dot or timer.
        int intensityImgId = DeviceStateUtils.getValueForDeviceStateValue(intensity);
        String intensityResourceName = ressourceName + "_" + intensityImgId;
        if (intensityImgId == 0) {
            return DeviceImageHelper.getBitmapForResourceName(intensityResourceName);
        }
        Bitmap img;
        int ressourceId = DeviceImageHelper.getIdentifierForResourceName(intensityResourceName);
        // Only a resolvable resource id is decorated; otherwise the same name is loaded as is at
        // the end.
        if (ressourceId > 0) {
            img = DeviceImageHelper.getBitmapForResourceId(ressourceId);
            // Canvas needs a mutable bitmap, and drawing onto the copy leaves the loaded bitmap
            // untouched.
            img = img.copy(DeviceImageHelper.BITMAP_CONFIG, true);
            Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Canvas itemCanvas = new Canvas(img);
            itemPaint.setColor(DimmerHueHelper.getImageColorForHueLamp(state, hue, saturation, temperature));
            // The dot is centred, with a radius of 10 dp converted by screen density; for example,
            // density 2 gives a 20 px radius.
            itemCanvas.drawCircle((itemCanvas.getWidth() / 2), (itemCanvas.getHeight() / 2), 10 * pixel, itemPaint);
            if (timmerValue != 0) {
                // draw the timer in minutes near the top right corner
                int tymerInMinutes = timmerValue / 60;
                String timer = Math.round(tymerInMinutes) + "\'";
                int x = 4 * img.getWidth() / 5;
                int y = 1 * img.getHeight() / 5;
                // The 4/5 width set above is always replaced here, and the choice uses the raw
                // timer value. On a 120 px wide image, a value below 10 gives x = 100; any other
                // value gives x = 80.
                if (timmerValue < 10) {
                    x = 5 * img.getWidth() / 6;
                } else {
                    x = 4 * img.getWidth() / 6;
                }
                // The text baseline sits at 1/5 plus 1/8 of the height; for a 120 px high image
                // that is 24 + 15 = 39.
                y += 1 * img.getHeight() / 8;
                Paint paint = new Paint();
                paint.setTextSize(16 * pixel);
                paint.setColor(Color.BLACK);
                itemCanvas.drawText(timer, x, y, paint);
            }
            return img;
        }
        img = DeviceImageHelper.getBitmapForResourceName(intensityResourceName);
        return img;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    /**
     * No default ambiance action is offered, whatever the type or direction.
     */
    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean positiveAction) {
        return null;
    }
}
