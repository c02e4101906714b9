/*
 * Adapts a stateful on/off light to the app's device interfaces by mapping an on/off state and an
 * optional timer in seconds to an image, a localized label, a replayable Action and a
 * StateFulOnOffLightView. State and timer come either from the device, with getTimer scanning its
 * running executions, or from a given Action, so the static helpers serve both live display and
 * scenario entries. update reads whether the view is set to on and issues switchOn with the timer
 * or switchOff, naming the command with getCommandLabel.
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
import com.drarefen.epos.device.overkiz.StatefulOnOffLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.StateFulOnOffLightView;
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

public class CStatefulOnOffLight extends StatefulOnOffLight implements CDevice, ITimerDevice, CAmbianceDevice
{
    public CStatefulOnOffLight(JSONObject jsonObject)
    {
        super(jsonObject);
    }

    @Override
    public Bitmap creatImageToShow()
    {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action)
    {
        EPOSDevicesStates.OnOffState state = EPOSDevicesStates.OnOffState.UNKNOWN;
        int timer = 0;

        // A null action uses the live state and the timer of a running onWithTimer command.
        // Otherwise both values are read from the action.
        if (action == null)
        {
            state = getCurrentState();
            timer = getTimer();
        }
        else
        {
            state = getOnOffStateFromAction(action);
            timer = getTimerForAction(action);
        }

        return getImageForOnOffStates(this, state, timer);
    }

    @Override
    public View getControllView(Context context)
    {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean isCalendarDay)
    {
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action action)
    {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType type)
    {
        // The view is created in code, and the steer type is not passed on, so every steer type
        // gets the same light control.
        StateFulOnOffLightView view = new StateFulOnOffLightView(context);

        if (action == null)
        {
            view.initialize(this);
        }
        else
        {
            view.initializeWithAction(this, action);
        }

        return view;
    }

    @Override
    public Action getCurrentAction()
    {
        // UNKNOWN has no matching command, so no Action is produced.
        if (getCurrentState() == EPOSDevicesStates.OnOffState.UNKNOWN)
        {
            return null;
        }

        ArrayList<Command> commands = new ArrayList<>();

        // A timer of 0 is passed, so the recreated action restores only on or off and drops any
        // running timer.
        Command command = DeviceCommandUtils.getCommandForState(getCurrentState(), 0);
        commands.add(command);

        Action action = new Action(getDeviceUrl());
        action.setCommands(commands);

        return action;
    }

    @Override
    public int getRessourceColorId()
    {
        return LORVIVIK_YELLOW;
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean selected)
    {
        return null;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType steerControlViewType)
    {
        return true;
    }

    @Override
    public boolean isInCalendaDay()
    {
        return true;
    }

    @Override
    public boolean isInActionGroup()
    {
        return true;
    }

    @Override
    public int getTimer()
    {
        // Returns the first parameter of the first onWithTimer command among the executing
        // actions, read as seconds. It returns 0 when there are no executions, no such command, or
        // only commands whose parameter list is null. A non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        final List<Action> actions = getCurrentExecutedActions();

        if (actions == null)
        {
            return (0);
        }

        for (Action action : actions)
        {
            final List<Command> commands = action.getCommands();

            if (commands != null)
            {
                for (Command command : commands)
                {
                    if (command.getCommandName().equals("onWithTimer"))
                    {
                        final List<CommandParameter> commandParameters = command.getParameters();

                        if (commandParameters != null)
                        {
                            return (Integer.parseInt(commandParameters.get(0).getValue()));
                        }
                    }
                }
            }
        }

        return (0);
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device)
    {
        return new CDataSourceDefault();
    }

    @Override
    public String getActionName(Action a, boolean shortName)
    {
        String commandLabel = getCommandLabel(getOnOffStateFromAction(a), DeviceHelper.getTimerFromAction(a));

        return DeviceHelper.getLabelForDeviceView(this, commandLabel, shortName);
    }

    @Override
    public void update(DeviceView prototypeView)
    {
        // The cast requires a StateFulOnOffLightView. isOn is negated because getCommandLabel
        // expects an isOff flag, and only the switch-on path forwards the timer.
        StateFulOnOffLightView view = (StateFulOnOffLightView) prototypeView;
        int timer = view.getTimerInSeconds();
        String commandLabel = getCommandLabel(!view.isOn(), timer);

        String finalName = DeviceHelper.getLabelForDeviceView(this, commandLabel);

        if (view.isOn())
        {
            switchOn(finalName, timer);
        }
        else
        {
            switchOff(finalName);
        }
    }

    @Override
    public int getWarningTextId()
    {
        return -1;
    }

    // PUBLIC HELPER METHODS --------------------------------------------------
    //-------------------------------------------------------------------------

    public static String getCommandLabel(boolean isOff, int timerInSeconds)
    {
        // Turns the isOff flag into OFF or ON, so UNKNOWN never reaches the label logic through
        // this overload.
        return getCommandLabel(isOff ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON, timerInSeconds);
    }

    /**
     * Builds the label for a state. ON gives the on text, plus " - " and DeviceHelper's timer
     * label when the timer is non-zero and a label is returned. OFF gives the off text without a
     * timer. UNKNOWN gives an empty string.
     */
    public static String getCommandLabel(EPOSDevicesStates.OnOffState state, int timerInSeconds)
    {
        String commandLabel = "";
        int messageId = -1;

        switch (state)
        {
            case ON:
                messageId = R.string.vendor_common_common_js_commands_light_on;
                break;
            case OFF:
                commandLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_off);
                break;
            default:
                break;
        }

        if (messageId > 0)
        {
            commandLabel = Connexoon.CONTEXT.getResources().getString(messageId);
        }

        // messageId is only set for ON; it stays -1 for OFF and UNKNOWN, so the timer suffix
        // applies to ON alone.
        if ((messageId >= 0) && (timerInSeconds != 0))
        {
            final String timerLabel = DeviceHelper.getLabelForTimer(timerInSeconds);

            if (timerLabel != null)
            {
                commandLabel += " - " + timerLabel;
            }
        }

        return commandLabel;
    }

    /**
     * Loads default name + "_100" for ON, or default name + "_0" otherwise. When the state is ON
     * with a non-zero timer, it writes the whole minutes onto a copy of that image. The division
     * is integer, so 300 seconds shows "5'" and 90 seconds shows "1'".
     */
    public static Bitmap getImageForOnOffStates(Device device, EPOSDevicesStates.OnOffState state, int timerInSeconds)
    {
        String resourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);

        switch (state)
        {
            case ON:
                resourceName += "_100";
                break;
            case OFF:
                resourceName += "_0";
                break;
            default:
                resourceName += "_0";
                break;
        }

        if ((timerInSeconds != 0) && (state == EPOSDevicesStates.OnOffState.ON))
        {
            final String timeText = Math.round(timerInSeconds / 60) + "'";
            float scale = Connexoon.CONTEXT.getResources().getDisplayMetrics().density;
            // A name with no resource id skips the drawing and falls through to the plain lookup
            // at the end.
            int resId = DeviceImageHelper.getIdentifierForResourceName(resourceName);

            if (resId > 0)
            {
                // Canvas needs a mutable bitmap, so text is drawn on a fresh copy instead of the
                // loaded resource image.
                Bitmap lightBit = DeviceImageHelper.getBitmapForResourceId(resId).copy(DeviceImageHelper.BITMAP_CONFIG, true);
                float startX = 1 * lightBit.getWidth() / 10;
                float startY = 3 * lightBit.getHeight() / 4;

                // The horizontal start set above is replaced here. Timers under 10 seconds start
                // at four fifths of the width and others at two thirds. For example, a
                // 96-pixel-wide image gives x = 76 for 5 seconds and x = 64 for 300 seconds.
                if (timerInSeconds < 10)
                {
                    startX = 4 * lightBit.getWidth() / 5;
                }
                else
                {
                    startX = 2 * lightBit.getWidth() / 3;
                }

                // Adding an eighth of the height puts the baseline at seven eighths of it; for a
                // 96-pixel-high image that is 72 + 12 = 84.
                startY += 1 * lightBit.getHeight() / 8;

                Paint paint = new Paint();
                // The text size is 16 density-independent pixels scaled by the screen density, so
                // it looks the same size on every display.
                paint.setTextSize(16 * scale);
                paint.setColor(Color.BLACK);

                Canvas canvas = new Canvas(lightBit);
                canvas.drawText(timeText, startX, startY, paint);

                return lightBit;
            }
        }

        return DeviceImageHelper.getBitmapForResourceName(resourceName);
    }
}
