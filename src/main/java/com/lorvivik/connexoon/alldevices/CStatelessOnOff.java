/*
 * Adapts a stateless on/off device, such as a light, to the CDevice contract, and adds an
 * on-duration timer through ITimerDevice. Its steering view is the shared NewRTSView, set up here
 * as a two-button left/right control with on/off drawables and commands. Its image is drawn from
 * the RTS state together with a timer value. The view's states are mapped as DOWN to switch on, MY
 * to the MY command and UP to switch off, and images, labels and update all follow that mapping.
 * getTimer scans the device's currently executed actions for an onWithTimer command to read the
 * running duration.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.StatelessOnOff;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.NewRTSView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.device.interfaces.ITimerDevice;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.List;

import org.json.JSONObject;

/**
 * Class dedicated to On / Off device (ex : light)
 */
public class CStatelessOnOff extends StatelessOnOff implements CDevice, ITimerDevice {

    public CStatelessOnOff(JSONObject data) {
        super(data);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action actionToUse) {
        // Both branches use the same state lookup and differ only in where the timer comes from:
        // getTimer reads the running actions when no action is given, and getTimerFromAction reads
        // the given action otherwise.
        EPOSDevicesStates.RTSState state = getRTSDeviceStateFromAction(actionToUse);
        if (actionToUse == null) {
            return DeviceImageHelper.getImageForRTS(this, state, CEnums.RTSType.onOff, getTimer());
        } else {
            return DeviceImageHelper.getImageForRTS(this, state, CEnums.RTSType.onOff, getTimerFromAction(actionToUse));
        }
    }

    public int creatImageToShow(Action actionToUse) {
        // Images here are drawn bitmaps, so there is no resource id to return; -1 pairs with
        // isImageResource returning false.
        return -1;
    }

    public boolean isImageResource() {
        return false;
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean isExecutionMode) {
        // Outside execution mode the view is built for scenario editing, which also shows the
        // timer; execution mode keeps the plain execution view.
        if (!isExecutionMode) {
            return getControllViewForAction(context, null, CEnums.SteerControlViewType.SteerControlViewTypeScenario);
        }
        return getControllView(context);
    }


    @Override
    public View getControllViewForAction(Context context, Action actionToUse) {
        return getControllViewForAction(context, actionToUse, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action actionToUse, CEnums.SteerControlViewType steeringType) {
        NewRTSView nv = (NewRTSView) LayoutInflater.from(context).inflate(R.layout.device_rts_potrait, null, false);
        // The four drawable slots are filled as default, off, none, on, and the command slots
        // below follow the same order as off, none, on. Passing -1 and null leaves the middle MY
        // slot empty, so only two buttons appear.
        nv.mapRessourceToState(R.drawable.view_rts_onoff_default, R.drawable.view_rts_onoff_off, -1, R.drawable.view_rts_onoff_on);
        nv.mapButtonRessourceToState(-1, R.drawable.rts_yellow_off_button_selector, -1, R.drawable.rts_yellow_on_button_selector);
        nv.creatCommand("off", null, "on", R.string.vendor_common_common_js_commands_light_off, -1, R.string.vendor_common_common_js_commands_light_on);
        nv.setType(NewRTSView.RTSViewType.leftRight);
        nv.setCommandType(NewRTSView.RTSCommandType.onOff);
        // The timer is shown for every steering type other than execution, so editors can set an
        // on-duration.
        if (steeringType != CEnums.SteerControlViewType.SteerControlViewTypeExecution) {
            nv.showTimer();
        }

        if (actionToUse == null) {
            nv.initialize(this);
        } else {
            nv.initializeWithAction(this, actionToUse);
        }
        return nv;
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
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        return true;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceDefault();
    }

    @Override
    public String getActionName(Action actionToUse, boolean isShort) {
        // Passes the on, MY and off labels in that order, and NewRTSView chooses among them
        // according to the action's command.
        String cmdName = NewRTSView.getCommandName(actionToUse, R.string.vendor_common_common_js_commands_light_on, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_light_off);
        return DeviceHelper.getLabelForDeviceView(this, cmdName, isShort);
    }

    @Override
    public void update(DeviceView view) {
        NewRTSView nv = (NewRTSView) view;
        String legend = DeviceHelper.getLabelForDeviceView(this, nv);

        // The timer-aware legend applies only to the DOWN (on) and MY states, because switching
        // off never carries a duration.
        if (nv.isTimerPresent() && (nv.getState() == EPOSDevicesStates.RTSState.DOWN || nv.getState() == EPOSDevicesStates.RTSState.MY))
            legend = DeviceHelper.getLabelForDeviceView(this, nv.getTimerValue(), nv);

        // DOWN switches on and UP switches off, matching the command order given to creatCommand.
        // A state not listed here sends no command.
        switch (nv.getState()) {
            case DOWN:
                if (nv.isTimerPresent()) {
                    switchOnWithTimer(legend, nv.getTimerValue());
                } else {
                    switchOn(legend);
                }
                break;
            case MY:
                if (nv.isTimerPresent()) {
                    startMyWithTimer(legend, nv.getTimerValue());
                } else {
                    startMy(legend);
                }
                break;
            case UP:
                switchOff(legend);
                break;
        }
    }

    @Override
    public Action getCurrentAction() {
        return null;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public int getTimer() {

        // Returns the duration of the first onWithTimer command found among the currently executed
        // actions, or 0 when there is none. For example, a running onWithTimer whose first
        // parameter is "600" yields 600.
        List<Action> listOfActions = getCurrentExecutedActions();

        if (listOfActions == null) {
            return 0;
        }

        for (Action action : listOfActions) {
            List<Command> listOfCommands = action.getCommands();
            if (listOfCommands == null) {
                // Actions with no command list are skipped rather than ending the search.
                continue;
            }
            for (Command command : listOfCommands) {
                String commandName = command.getCommandName();
                if (commandName.equals("onWithTimer")) {
                    List<CommandParameter> parameterList = command.getParameters();
                    if (parameterList != null) {
                        return Integer.parseInt(parameterList.get(0).getValue());
                    }
                }
            }
        }
        return 0;
    }

}
