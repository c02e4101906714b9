/*
 * Wraps the dimmer-light model it extends with the app's UI behaviour: a control view, a status
 * bitmap, readable command labels and the command sent when the user confirms the view. Image and
 * label values come from the live device state when no action is given, or from an action's
 * parameters otherwise, so device tiles and stored actions share one path. For Z-Wave devices an
 * intensity of 99 is treated as full brightness (100). When a timer runs and the light is on, the
 * image is a mutable copy of the state bitmap with the remaining minutes drawn on it.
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
import com.drarefen.epos.device.overkiz.DimmerLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.DimmerLightView;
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

public class CDimmerLight extends DimmerLight implements CDevice, ITimerDevice, CAmbianceDevice {

    public CDimmerLight(JSONObject jsonObject) {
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
        DimmerLightView view = new DimmerLightView(c);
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
        int timer;
        // UNKNOWN is only an initial value; both branches below overwrite it.
        EPOSDevicesStates.OnOffState state = EPOSDevicesStates.OnOffState.UNKNOWN;
        if (action == null) {
            intensity = getCurrentIntensity();
            timer = getTimer();
            state = getCurrentOnOffState();
        } else {
            intensity = getIntensityFromAction(action);
            timer = getTimerForAction(action);
            state = getOnOffStateFromAction(action);
        }

        // For Z-Wave an intensity of 99 picks the same image as 100 does on other protocols.
        if (isProtocol(Protocol.ZWAVE) && (intensity == 99)) {
            intensity = 100;
        }
        return getImageForDimmerLightPosition(this, intensity, timer, state);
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
        // Intensity, timer and state all come from the action's parameters, not from the live
        // device.
        int intensity = getIntensityFromAction(action);
        int time = DeviceHelper.getTimerFromAction(action);
        EPOSDevicesStates.OnOffState state = getOnOffStateFromAction(action);
        return DeviceHelper.getLabelForDeviceView(this, CDimmerLight.getCommandLabel(intensity, time, state), isInActionGroupView);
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

        // Snapshots the live state as a one-command action for this device: an off command when
        // the state is OFF, otherwise (ON or UNKNOWN) an intensity command with a zero timer, with
        // the Z-Wave flag passed to the command builder.
        ArrayList<Command> commands = new ArrayList<Command>();
        Command command;
        if (getCurrentOnOffState() == EPOSDevicesStates.OnOffState.OFF) {
            command = DeviceCommandUtils.getOffCommand();
        } else {
            command = DeviceCommandUtils.getCommandForDimmerLightIntensity(getCurrentIntensity(), 0, isProtocol(Protocol.ZWAVE), false);
        }
        commands.add(command);

        Action action = new Action(getDeviceUrl());
        action.setCommands(commands);

        return action;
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
        DimmerLightView dimmerLightView = (DimmerLightView) controllerView;
        int actionIntensity = dimmerLightView.getPosition();
        // So a Z-Wave slider at 99 is labelled as fully on.
        if (isProtocol(Protocol.ZWAVE) && (actionIntensity == 99)) {
            actionIntensity = 100;
        }
        int actionTimer = dimmerLightView.getTimerInSeconds();

        // The two-argument label assumes the ON state, so the text reflects the chosen position.
        String commandName = CDimmerLight.getCommandLabel(actionIntensity, actionTimer);
        commandName = DeviceHelper.getLabelForDeviceView(this, commandName);

        // Sends the view's position and its timer in seconds, with the prepared label attached.
        applySetIntensity(dimmerLightView.getPosition(), actionTimer, commandName);
    }

    /**
     * Get the label for a command for the current position and a given timer.
     *
     * @param position Position of the dimmerLight
     * @param timer    Timer of the action
     * @return the label for the command
     */
    public static String getCommandLabel(int position, int timer) {
        return getCommandLabel(position, timer, EPOSDevicesStates.OnOffState.ON);
    }

    /**
     * Get the label for a command for the current position and a given timer.
     *
     * @param position Position of the dimmerLight
     * @param timer    Timer of the action
     * @return the label for the command
     */
    public static String getCommandLabel(int position, int timer, EPOSDevicesStates.OnOffState state) {

        // OFF wins over position and timer: the plain off text is returned with no timer suffix.
        if (state == EPOSDevicesStates.OnOffState.OFF) {
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
        }

        // Position 100 gives the on text and 0 the off text; any other value fills the set-at
        // text, e.g. 40 replaces ${intensity} with "40".
        String commandText = null;
        if (position == 100) {
            commandText = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_on);
        } else if (position == 0) {
            commandText = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
        }
        if (commandText == null) {
            commandText = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_setat).replace("${intensity}", "" + position);
        }
        // A timer suffix is added only for a nonzero timer the helper can label, giving "<command>
        // - <timer label>".
        if ((timer != 0) && (DeviceHelper.getLabelForTimer(timer) != null)) {
            String temp = commandText;
            if (temp.length() != 0) {
                temp += " - ";
            }
            temp += DeviceHelper.getLabelForTimer(timer);
            commandText = temp;
        }

        return commandText;
    }

    public static Bitmap getImageForDimmerLightPosition(Device device, int position, int timer, EPOSDevicesStates.OnOffState state) {

        String deviceDefaultRessourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);

        // OFF selects the "_0" image whatever the position.
        if (state == EPOSDevicesStates.OnOffState.OFF) {
            return DeviceImageHelper.getBitmapForResourceName(deviceDefaultRessourceName + "_0");
        }

        // The position is mapped by DeviceStateUtils to a value that forms the image name suffix,
        // "<base>_<value>".
        int valueState = DeviceStateUtils.getValueForDeviceStateValue(position);

        String imageName = deviceDefaultRessourceName + "_" + valueState;

        // A timer overlay is drawn only when a timer runs and the position is nonzero.
        boolean shouldDrawTimer = (timer != 0) && (position != 0);
        if (shouldDrawTimer) {

            // timer / 60 is integer division before rounding, so 90 seconds becomes 1 and the text
            // "1'".
            int timerInMinutes = Math.round(timer / 60);
            String timerText = timerInMinutes + "'";
            DisplayMetrics metrics = Connexoon.CONTEXT.getResources().getDisplayMetrics();
            final float scale = metrics.density;

            // A non-positive identifier means no such resource; control then falls through to the
            // plain image lookup.
            int resourceId = DeviceImageHelper.getIdentifierForResourceName(imageName);
            if (resourceId > 0) {

                Bitmap bitmap = DeviceImageHelper.getBitmapForResourceId(resourceId);

                // A mutable copy is needed because Canvas can only draw on a mutable bitmap, and
                // it leaves the loaded bitmap untouched.
                Bitmap scaleBitmap = bitmap.copy(DeviceImageHelper.BITMAP_CONFIG, true);

                // decX is overwritten by both branches; x is 4/5 of the width when timer is below
                // 10, else 2/3. The baseline y is 3/4 + 1/8 = 7/8 of the height, e.g. 70 for an
                // 80-pixel bitmap.
                float decX = bitmap.getWidth() * 1 / 10;
                float decY = bitmap.getHeight() * 3 / 4;
                float x = decX;
                if (timer < 10) {
                    x = bitmap.getWidth() * 4 / 5;
                } else {
                    x = bitmap.getWidth() * 2 / 3;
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

    @Override
    public int getTimer() {
        // Returns the second parameter of the first setIntensityWithTimer command among the
        // currently executed actions, parsed as an int; no actions, no such command or fewer than
        // two parameters give 0. A non-numeric value throws NumberFormatException.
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
