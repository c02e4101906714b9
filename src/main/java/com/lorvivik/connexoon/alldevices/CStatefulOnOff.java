/*
 * Adapts a stateful on/off device to the app's device interfaces by mapping an on/off state and an
 * optional timer in seconds to an image, a localized label, a replayable Action and a
 * StatefulOnOffView. State and timer come either from the device itself, with getTimer scanning
 * its running executions, or from a given Action, so the static helpers render both live state and
 * scenario entries. update reads the choice made in the view and issues switchOn or switchOff,
 * using a label built by the same getCommandLabel.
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
import com.drarefen.epos.device.overkiz.StatefulOnOff;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.StatefulOnOffView;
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

public class CStatefulOnOff extends StatefulOnOff implements CDevice, ITimerDevice, CAmbianceDevice
{
    public CStatefulOnOff(JSONObject jsonObject)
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
        // The view is built in code rather than inflated, and the steer type is not passed on, so
        // every steer type gets the same control.
        StatefulOnOffView view = new StatefulOnOffView(context);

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
        // An UNKNOWN state has no matching command, so null is returned instead of an Action.
        if (getCurrentState() == EPOSDevicesStates.OnOffState.UNKNOWN)
        {
            return null;
        }

        ArrayList<Command> commands = new ArrayList<>();

        // The timer is passed as 0, so the recreated action carries only on or off, even while a
        // timer is running.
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
    public CDeviceDataSource getDeviceDataSource(Device device)
    {
        return new CDataSourceDefault();
    }

    @Override
    public int getTimer()
    {
        // Returns the first parameter of the first onWithTimer command found among the device's
        // executing actions, read as seconds. With no executions, no such command, or only
        // commands with a null parameter list, it returns 0. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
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
    public String getActionName(Action a, boolean shortName)
    {
        String commandLabel = getCommandLabel(getOnOffStateFromAction(a), DeviceHelper.getTimerFromAction(a));

        return DeviceHelper.getLabelForDeviceView(this, commandLabel, shortName);
    }

    @Override
    public void update(DeviceView prototypeView)
    {
        // The cast requires a StatefulOnOffView. isOff decides both the label and which command is
        // sent, and the timer only reaches the device when switching on.
        StatefulOnOffView view = (StatefulOnOffView) prototypeView;
        int timer = view.getTimerInSeconds();
        String commandLabel = getCommandLabel(view.isOff(), timer);

        String finalName = DeviceHelper.getLabelForDeviceView(this, commandLabel);

        if (view.isOff())
        {
            switchOff(finalName);
        }
        else
        {
            switchOn(finalName, timer);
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
        // Maps the view's boolean to OFF or ON, so this overload never produces an UNKNOWN label.
        return getCommandLabel(isOff ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON, timerInSeconds);
    }

    /**
     * Builds the label for a state. ON gives the on text, plus " - " and the timer label when the
     * timer is non-zero and DeviceHelper returns a label. OFF gives the off text with no timer
     * suffix. UNKNOWN gives an empty string.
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

        // messageId stays -1 for OFF and UNKNOWN, so only ON can get the timer suffix.
        if ((messageId >= 0) && (timerInSeconds != 0))
        {
            String timerLabel = DeviceHelper.getLabelForTimer(timerInSeconds);

            if (timerLabel != null)
            {
                commandLabel += " - " + timerLabel;
            }
        }

        return commandLabel;
    }

    /**
     * Loads default name + "_100" for ON, or default name + "_0" for OFF and UNKNOWN. When the
     * state is ON with a non-zero timer, it writes the minutes onto a copy of that image. The
     * division is integer, so 300 seconds shows "5'", 90 seconds "1'" and 30 seconds "0'".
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

        if (timerInSeconds != 0 && state == EPOSDevicesStates.OnOffState.ON)
        {
            String timeText = Math.round(timerInSeconds / 60) + "'";

            float scale = Connexoon.CONTEXT.getResources().getDisplayMetrics().density;
            // If the name resolves to no resource id, no text is drawn and the plain lookup at the
            // end is returned.
            int resId = DeviceImageHelper.getIdentifierForResourceName(resourceName);

            if (resId > 0)
            {
                // The copy is mutable, which Canvas requires, and drawing on it does not touch the
                // bitmap loaded for the resource.
                Bitmap lightBit = DeviceImageHelper.getBitmapForResourceId(resId).copy(DeviceImageHelper.BITMAP_CONFIG, true);

                // Text starts at a tenth of the width, with its baseline at seven eighths of the
                // height, both computed in integer pixels. For example, a 96x96 image gives x = 9
                // and y = 72 + 12 = 84.
                float startX = 1 * lightBit.getWidth() / 10;
                float startY = 3 * lightBit.getHeight() / 4 + 1 * lightBit.getHeight() / 8;

                Paint paint = new Paint();
                // The size is 16 density-independent pixels scaled by the screen density, so the
                // text keeps the same physical size on every screen.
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
