/*
 * Wraps the library dimmer with color temperature for the app. It builds the current action from
 * temperature and intensity, offers a DimmerHueSatOrCTLightView limited to color temperature for
 * steering, and writes that view's values back in update. The status bitmap is the device image
 * for the rounded intensity, with a colored dot and an optional minutes label drawn on a copy.
 * Action names and view labels both come from getCommandLabel, which joins brightness, temperature
 * and an optional timer text.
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
import com.drarefen.epos.device.overkiz.DimmerColorTemperatureLight;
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
import com.lorvivik.connexoon.device.interfaces.ITimerDevice;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CDimmerColorTemperatureLight extends DimmerColorTemperatureLight
		implements CDevice, ITimerDevice, CAmbianceDevice {

	public CDimmerColorTemperatureLight(JSONObject obj) {
		super(obj);
	}

    @Override
    public Action getCurrentAction() {
        ArrayList<Command> commands = new ArrayList<>();
        // Only the first command the utility returns is kept, and the method returns null when it
        // returns none.
        List<Command> commandsListForRGBColor = DeviceCommandUtils.getCommandForLightTemperatureAndIntensity(getCurrentTemperature(), getCurrentIntensity());
        if (commandsListForRGBColor.size() > 0) {
            commands.add(commandsListForRGBColor.get(0));
        }
        if (commands.size() < 1)
            return null;

        Action action = new Action(getDeviceUrl());
        action.setCommands(commands);
        return action;
    }

	@Override
	public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
	}

    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType type) {
        // The type argument is not read, so every steer type gets the same view, initialized from
        // the action and then limited to color temperature.
        DimmerHueSatOrCTLightView view = new DimmerHueSatOrCTLightView(context, true);
        view.initializeWithAction(this, action);
        view.showOnlyCT();
        return view;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        return true;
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
	public Bitmap creatImageToShowForAction(Action action) {
		int timerValue;
		// With an action, mode, hue, saturation, intensity, temperature and timer all come from
		// that action; without one, the live device values and getTimer are used.
		if(action != null){
			int temperature = getTemperatureFromAction(action);
			int intensity = getIntensityFromAction(action);
			timerValue = getTimerForAction(action);
			return getImageForHueLight(this, getModeFromAction(action), getHueFromAction(action), getSaturationFromAction(action), intensity, temperature, getLampType(), timerValue);
		}
		timerValue = getTimer();
		return getImageForHueLight(this, getCurrentMode(), getCurrentHue(), getCurrentSaturation(), getCurrentIntensity(), getCurrentTemperature(), getLampType(), timerValue);
	}

	@Override
	public Bitmap creatImageToShow() {
		return creatImageToShowForAction(null);
	}

	@Override
	public Action getDefaultActionForAmbiance(CEnums.AmbianceType type, boolean isFor) {
		return null;
	}

	@Override
	public int getTimer() {

		// Scans the currently executed actions for the first setIntensityWithTimer command with at
		// least two parameters and returns its second parameter as an int; a non-numeric value
		// throws NumberFormatException, and 0 means no timer was found.
		int timer = 0;

		List<Action> list = this.getCurrentExecutedActions();
		if(list == null)	return timer;
		for (Action action : list) {

			List<Command> listCommands = action.getCommands();
			if(listCommands == null)	continue;

			for(Command command:listCommands){
				String commandName = command.getCommandName();
				if (commandName.equals("setIntensityWithTimer")) {
					List<CommandParameter>parameters = command.getParameters();
					if(parameters != null && parameters.size()>1){
						return Integer.parseInt(parameters.get(1).getValue());
					}
				}
			}
		}

		return timer;
	}

	@Override
	public int getRessourceColorId() {
		return LORVIVIK_YELLOW;
	}

	@Override
	public CDeviceDataSource getDeviceDataSource(Device device) {
		return new CDataSourceDefault();
	}

	@Override
	public String getActionName(Action action, boolean forSeek) {
		String commandLabel = getCommandLabel(getIntensityFromAction(action), getTemperatureFromAction(action),
				DeviceHelper.getTimerFromAction(action));
		return DeviceHelper.getLabelForDeviceView(this, commandLabel, forSeek);
	}

	/**
	 * Gets the label for command.
	 *
	 * @param brightness the brightness
	 * @param temperature the temperature of the light
     * @param timer the timer count
	 * @return the label for command
	 */
	public static String getCommandLabel(int brightness, int temperature, int timer) {
		String label;

		// A brightness of 0 always gives the "off" label and ignores the temperature; otherwise
		// the brightness and temperature placeholders of the color-balance text are filled with
		// the numbers.
		if (brightness == 0) {
			label = Connexoon.CONTEXT
					.getResources()
					.getString(
							R.string.vendor_common_common_js_commands_light_off);
		} else {
			label = Connexoon.CONTEXT
					.getResources()
					.getString(
							R.string.vendor_lorvivik2_hue_hue_js_commands_colorbalance)
					.replace("${brightness}", brightness + "")
					.replace(" ${temperature}", temperature + "");
		}
		// A non-zero timer with a known label is appended after " - ", for example "<off text> -
		// <timer text>".
		if(timer != 0 && DeviceHelper.getLabelForTimer(timer) != null){
			if(label.length() != 0) {
				label += " - ";
			}
			label += DeviceHelper.getLabelForTimer(timer);
		}

		return label;
	}

	/**
	 * Gets the image for hue light.
	 *
	 * @param device
	 *            the light device
	 * @return the image for hue light
	 */
    public static Bitmap getImageForHueLight(Device device,
                                             EPOSDevicesStates.HueColorState mode, int currentHue, int currentSaturation,
                                             int currentIntensity, int currentTemp, EPOSDevicesStates.HueLampType lampType, int timerValue) {

        String imageName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        float scaledSize = Connexoon.CONTEXT.getResources().getDisplayMetrics().density;

        // The intensity is rounded to a resource step and added to the name, so a device named "x"
        // at a step of 50 looks up "x_50".
        int roundIntensity = DeviceStateUtils.getValueForDeviceStateValue(currentIntensity);
        imageName += "_" + roundIntensity;

        // At intensity 0 the plain image is returned and no color dot is drawn.
        if(roundIntensity == 0){
            return DeviceImageHelper.getBitmapForResourceName(imageName);
        }

        int ressource = DeviceImageHelper.getIdentifierForResourceName(imageName);

        // Without a numeric resource id, the image is looked up by name and returned undecorated.
        if (ressource <= 0) {
            return DeviceImageHelper.getBitmapForResourceName(imageName);
        }

        // The bitmap is copied as mutable because a Canvas can only draw into a mutable bitmap,
        // and the copy leaves the source bitmap unchanged.
        Bitmap bmp = DeviceImageHelper.getBitmap(ressource).copy(DeviceImageHelper.BITMAP_CONFIG, true);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas cavas = new Canvas(bmp);
        p.setColor(DimmerHueHelper.getImageColorForHueLamp(mode, currentHue, currentSaturation, currentTemp));

        int width = cavas.getWidth() / 2;
        int height = cavas.getHeight() / 2;
        // The dot has a radius of 10 density-scaled pixels at the center, colored from the mode,
        // hue, saturation and temperature.
        cavas.drawCircle(width, height, 10 * scaledSize, p);

        if(timerValue != 0){
            // Integer division happens before rounding, so 150 seconds gives 2 and the text "2'",
            // and values under 60 show "0'".
            String timer = Math.round(timerValue / 60)+"";
            timer += "'";
            int x = bmp.getWidth()*4/5;
            int y = bmp.getHeight()*1/5;
            // The minutes text starts at two thirds of the width, or at five sixths for timers
            // under 10, and its baseline sits at one fifth plus one eighth of the height.
            int xp = bmp.getWidth()*4/6;
            // a small timer value is drawn further to the right
            if(timerValue < 10 ){
               xp =  bmp.getWidth()*5/6;
            }
            int yp = y+bmp.getHeight()*1/8;
                    Paint paintText = new Paint();
                    paintText.setTextSize(16*scaledSize);
                    paintText.setColor(Color.BLACK);
            cavas.drawText(timer, xp, yp, paintText);
        }
        return bmp;
    }

	/**
	 * Applies the view's color temperature and intensity to the device
	 */
	@Override
	public void update(DeviceView view) {
		// The view must be a DimmerHueSatOrCTLightView, or the cast throws ClassCastException.
		DimmerHueSatOrCTLightView dimmerView = (DimmerHueSatOrCTLightView)view;
		String label = DeviceHelper.getLabelForDeviceView(this,
				getCommandLabel(dimmerView.getBrightness(), dimmerView.getColorForLightREceipts(), 0));
		// The view's color value is sent as the temperature and its seek bar position as the
		// intensity, with a timer of 0, matching the timer-free label built above.
		setTemperatureColorAndIntensity(dimmerView.getColorForLightREceipts(), dimmerView.getSeekBarPosition(), 0, label);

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
		return true;
	}
	@Override
	public boolean isInActionGroup(){
		return true;
	}

}
