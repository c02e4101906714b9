/*
 * Wraps the on/off dimmer model it extends with the app's UI behaviour: a control view, a status
 * bitmap, readable command labels and the command sent when the user confirms the view. Values
 * come from the live device state when no action is given, or from an action's parameters
 * otherwise. Images are named by on/off state plus, when on, an intensity bucket; a running timer
 * is drawn in minutes onto a mutable copy. Confirming the view sends either an off command or an
 * intensity with a timer, and the running timer is read back from either setIntensityWithTimer or
 * onWithTimer commands.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DimmerOnOff;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.DimmerOnOffView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.device.interfaces.ITimerDevice;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CDimmerOnOff extends DimmerOnOff implements CDevice, ITimerDevice, CAmbianceDevice {

    public CDimmerOnOff(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        // A new default data source is created on every call; the device argument is not
        // consulted.
        return new CDataSourceDefault();
    }

    /**
     * Get the view that will control the device, based on the current state (it needs to be implemented in controller view).
     *
     * @param c
     * @return the view
     */
    @Override
    public View getControllView(Context c) {
        // A null action makes the view start from the device's live state rather than from a
        // stored action.
        return getControllViewForAction(c, null);
    }

    @Override
    public View getControllView(Context c, boolean isForSettings) {
        // The settings flag is ignored, so settings screens get the same view as execution.
        return getControllView(c);
    }

    /**
     * Get the view that will control the device, based on an action.
     *
     * @param c
     * @param action
     * @return the view
     */
    @Override
    public View getControllViewForAction(Context c, Action action) {
        return getControllViewForAction(c, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context c, Action action, CEnums.SteerControlViewType type) {

        // The steer type is not used; only whether an action is present decides how the view is
        // initialized.
        DimmerOnOffView view = new DimmerOnOffView(c);
        if (action == null) {
            view.initialize(this);
        } else {
            view.initializeWithAction(this, action);
        }
        return view;
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action) {

        int intensity;
        // UNKNOWN is only an initial value; both branches below overwrite it.
        EPOSDevicesStates.OnOffState state = EPOSDevicesStates.OnOffState.UNKNOWN;
        int timer;
        if (action == null) {
            intensity = getCurrentIntensity();
            state = getCurrentOnOffState();
            timer = getTimer();
        } else {
            intensity = getIntensityFromAction(action);
            state = getOnOffStateFromAction(action);
            timer = getTimerForAction(action);
        }

        // No Z-Wave adjustment happens here; the image helper itself clamps intensities of 99 and
        // above to 100.
        return getImageForDimmerOnOff(this, intensity, state, timer);
    }

    @Override
    public int getRessourceColorId() {
        return LORVIVIK_YELLOW;
    }

    /**
     * Return the action name for a given action for the current device. If asked boolean will be true if the
     * action name is for a action present in the action group view.
     *
     * @param action
     * @param isInActionGroupView
     * @return
     */
    @Override
    public String getActionName(Action action, boolean isInActionGroupView) {
        // Note the argument order of this label overload: state, then timer, then intensity.
        int intensity = getIntensityFromAction(action);
        return DeviceHelper.getLabelForDeviceView(this, CDimmerOnOff.getCommandLabel(getOnOffStateFromAction(action), DeviceHelper.getTimerFromAction(action), intensity), isInActionGroupView);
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
    public Action getCurrentAction() {

        ArrayList<Command> commands = new ArrayList<Command>();
        Command command;
        // OFF produces an off command; ON and UNKNOWN both build an intensity command with a zero
        // timer.
        if (getCurrentOnOffState() == EPOSDevicesStates.OnOffState.OFF) {
            command = DeviceCommandUtils.getOffCommand();
        } else {
            command = DeviceCommandUtils.getCommandForDimmerOnOff(getCurrentIntensity(), 0);
        }
        // The intensity command builder may return null, in which case no action is built and
        // callers receive null.
        if (command != null) {

            commands.add(command);

            Action action = new Action(getDeviceUrl());
            action.setCommands(commands);

            return action;
        }
        return null;
    }

    @Override
    public int getWarningTextId() {
        // -1 is returned in place of a warning string resource id.
        return -1;
    }

    /**
     * If true, deals with commands type <code>CEnums.SteerControlViewType</code>.
     *
     * @param action  action to check
     * @param type    control view to check
     */
    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        // Returns true for every action and every steer type.
        return true;
    }

    @Override
    public void update(DeviceView controllerView) {

        // The cast requires the view built by getControllViewForAction; any other DeviceView type
        // throws ClassCastException.
        DimmerOnOffView dimmerOnOffView = (DimmerOnOffView) controllerView;

        // isOff() returns a Boolean that is unboxed here, so a null value would throw
        // NullPointerException. The label is built before the command is sent.
        String commandName = getCommandLabel(dimmerOnOffView.isOff().booleanValue(), dimmerOnOffView.getTimerInSeconds(), dimmerOnOffView.getIntensity());
        commandName = DeviceHelper.getLabelForDeviceView(this, commandName);

        // Off sends setOnOff with a zero timer, ignoring the view's timer; otherwise the view's
        // intensity and timer in seconds are sent.
        if (dimmerOnOffView.isOff()) {
            setOnOff(EPOSDevicesStates.OnOffState.OFF, 0, commandName);
        } else {
            setIntensity(dimmerOnOffView.getIntensity(), dimmerOnOffView.getTimerInSeconds(), commandName);
        }
    }

    /**
     * Get the label for a command for the current position and a given timer.
     *
     * @param isOff     Current state of dimmer onoff
     * @param timer     Timer of the action
     * @param intensity last intensity position of device
     * @return the label for the command
     */
    public static String getCommandLabel(boolean isOff, int timer, int intensity) {
        // Maps the boolean to OFF or ON; this overload never yields UNKNOWN.
        EPOSDevicesStates.OnOffState onOffState = isOff ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON;
        return getCommandLabel(onOffState, timer, intensity);
    }

    /**
     * Get the label for a command for the current position and a given timer.
     *
     * @param onOffState current onoff state of dimmer onoff
     * @param timer      Timer of the action
     * @param intensity  last intensity position of device
     * @return the label for the command
     */
    public static String getCommandLabel(EPOSDevicesStates.OnOffState onOffState, int timer, int intensity) {

        // OFF returns the light-off text with no timer suffix, whatever the intensity.
        if (onOffState == EPOSDevicesStates.OnOffState.OFF) {
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_off);
        }

        String commandText = null;
        // Both 99 and 100 count as fully on; every other value, including 0, fills the set-at
        // text, e.g. 0 gives "set at 0" in the localized form.
        if (intensity == 100 || intensity == 99) {
            commandText = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_on);
        } else {
            commandText = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_setat).replace("${intensity}", "" + intensity);
        }

        // A timer suffix is added only for a nonzero timer the helper can label.
        if ((timer != 0) && (DeviceHelper.getLabelForTimer(timer) != null)) {
            commandText = commandText + " - " + DeviceHelper.getLabelForTimer(timer);
        }

        return commandText;
    }

    public static Bitmap getImageForDimmerOnOff(Device device, int position, EPOSDevicesStates.OnOffState onoff, int timer) {
        String deviceDefaultRessourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        // Any state other than ON gets the "_off" suffix.
        String imageName = deviceDefaultRessourceName + ((onoff == EPOSDevicesStates.OnOffState.ON) ? "_on" : "_off");

        // OFF and UNKNOWN return the plain "<base>_off" image without an intensity bucket.
        if (onoff == EPOSDevicesStates.OnOffState.OFF || onoff == EPOSDevicesStates.OnOffState.UNKNOWN) {
            return DeviceImageHelper.getBitmapForResourceName(imageName);
        } else {
            // Clamps 99 and above to 100, so both pick the full image.
            if (position >= 99) {
                position = 100;
            }

            // Buckets: 100 stays 100, 0 stays 0, below 20 gives 10, below 50 gives 25, below 70
            // gives 50, the rest 75. E.g. 60 gives "<base>_on_50" and 85 gives "<base>_on_75".
            int valueState = 0;
            if (position == 100) {
                valueState = 100;
            } else if (position == 0) {
                valueState = 0;
            } else if (position < 20) {
                valueState = 10;
            } else if (position < 50) {
                valueState = 25;
            } else if (position < 70) {
                valueState = 50;
            } else {
                valueState = 75;
            }

            imageName += ("_" + valueState);

            // A timer overlay is drawn only when a timer runs, the position is nonzero and the
            // state is ON.
            boolean shouldDrawTimer = (timer != 0) && (position != 0) && (onoff == EPOSDevicesStates.OnOffState.ON);
            if (shouldDrawTimer) {
                // timer / 60 is integer division before rounding, so 150 seconds becomes 2 and the
                // text "2'".
                int timerInMinutes = Math.round(timer / 60);
                String timerText = timerInMinutes + "'";
                DisplayMetrics metrics = Connexoon.CONTEXT.getResources().getDisplayMetrics();
                final float scale = metrics.density;

                int resourceId = DeviceImageHelper.getIdentifierForResourceName(imageName);
                // A non-positive identifier means no such resource; control then falls through to
                // the plain image lookup.
                if (resourceId > 0) {

                    Bitmap bitmap = DeviceImageHelper.getBitmapForResourceId(resourceId);

                    // A mutable copy is needed because Canvas can only draw on a mutable bitmap,
                    // and it leaves the loaded bitmap untouched.
                    Bitmap scaleBitmap = bitmap.copy(DeviceImageHelper.BITMAP_CONFIG, true);
                    // x is 1/10 of the width, or 1/20 when timer is exactly 10; the baseline y is
                    // 1/2 + 1/8 = 5/8 of the height, e.g. 50 for an 80-pixel bitmap.
                    float decX = bitmap.getWidth() * 1 / 10;
                    float decY = bitmap.getHeight() * 1 / 2;
                    float x = decX;
                    if (timer == 10) {
                        x = bitmap.getWidth() * 1 / 20;
                    }
                    float y = decY + bitmap.getHeight() * 1 / 8;

                    Paint paint = new Paint();
                    // Text size is 16 scaled by screen density, e.g. 32 pixels at density 2.
                    paint.setTextSize(16 * scale);
                    paint.setColor(Color.BLACK);

                    Canvas canvas = new Canvas(scaleBitmap);
                    canvas.drawText(timerText, x, y, paint);

                    return scaleBitmap;
                }
            }
            return DeviceImageHelper.getBitmapForResourceName(imageName);
        }
    }

    @Override
    public int getTimer() {
        // Scans the currently executed actions and returns the first timer found: the second
        // parameter of setIntensityWithTimer, or the first parameter of onWithTimer, parsed as an
        // int. No actions or no matching command give 0; a non-numeric value throws
        // NumberFormatException.
        List<Action> currentActions = getCurrentExecutedActions();
        if (currentActions == null) return 0;
        for (Action action : currentActions) {
            List<Command> commands = action.getCommands();
            if (commands != null)
                for (Command command : commands) {
                    if (command.getCommandName().equals("setIntensityWithTimer")) {
                        List<CommandParameter> parameters = command.getParameters();
                        if (parameters != null && parameters.size() > 1) {
                            CommandParameter parameter = parameters.get(1);
                            return Integer.parseInt(parameter.getValue());
                        }
                    } else if (command.getCommandName().equals("onWithTimer")) {
                        List<CommandParameter> parameters = command.getParameters();
                        if (parameters != null) {
                            CommandParameter parameter = parameters.get(0);
                            return Integer.parseInt(parameter.getValue());
                        }
                    }
                }
        }
        return 0;
    }


    /************************************************************************/
    /*                           CAmbianceDevice                            */
    /************************************************************************/

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean reverse) {
        // Returns null for every ambiance type and either direction.
        return null;
    }
}
