/*
 * Adapts the library gate device, which has open, pedestrian and closed positions, to the app's
 * device interfaces so it can be drawn, steered and saved into actions. Images and action names
 * both come from a PortalStates value, read from the live gate or from an Action via
 * getClosurePositionFromAction. The two static helpers turn that state into a resource-name suffix
 * or a localized command label. getControllViewForAction builds and configures the RTS control
 * view, and update later reads the state chosen in that view and sends the matching open,
 * pedestrian or close call. getCurrentAction turns the live state back into an Action holding at
 * most one command.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates;
import com.drarefen.epos.device.overkiz.DiscreteGateWithPedestrianPosition;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.DiscreteGateWithPedestrianPositionRTSView;
import com.lorvivik.connexoon.device.data.CDataSourceGarageGate;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

import org.json.JSONObject;

public class CDiscreteGateWithPedestrianPosition extends DiscreteGateWithPedestrianPosition implements CDevice, CAmbianceDevice {

    public CDiscreteGateWithPedestrianPosition(JSONObject object) {
        super(object);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action a) {
        // A null action shows the gate's live state; otherwise the image shows the state the
        // action would put the gate in, so one method serves both the live device and a stored
        // action.
        PortalStates state = a == null ? getCurrentGateState() : (getClosurePositionFromAction(a));
        return getImageForPortalStates(this, state);
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean current) {
        // The current flag is ignored; the view always comes from the null-action path, which uses
        // the Execution type and the live gate state.
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action action) {
        // Without an explicit type the view is built for direct execution, which later picks its
        // button layout from the live gate state.
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

        @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType type)
    {
        // Inflated with a null parent and attachToRoot false, so the caller must add the returned
        // view to its own container; the cast requires the layout's root to be a
        // DiscreteGateWithPedestrianPositionRTSView.
        DiscreteGateWithPedestrianPositionRTSView rtsView = (DiscreteGateWithPedestrianPositionRTSView) (LayoutInflater.from(context).inflate(R.layout.device_discretegatewithpedestrianposition_potrait, null, false));
        // Background drawables are passed in default, open, pedestrian, closed order; the next
        // call uses the same order and passes -1 in the default slot instead of a button drawable.
        rtsView.mapRessourceToState(R.drawable.view_rts_gate_pedestrian_default, R.drawable.view_rts_gate_pedestrian_open, R.drawable.view_rts_gate_pedestrian_pedestrian, R.drawable.view_rts_gate_pedestrian_closed);
        rtsView.mapButtonRessourceToState(-1, R.drawable.rts_red_open_horizontal_button_selector, R.drawable.rts_red_pedistrian_selector, R.drawable.rts_red_horiontal_close_button_selector);
        // Binds the command names "open", "my" and "close" to their labels, so the middle button
        // sends "my" while showing the pedestrian command text.
        rtsView.creatCommand("open", "my", "close", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_pedestrian, R.string.vendor_common_common_js_commands_motor_close);
        // Scenario and calendar-day editing always gets the three-button layout, whatever the live
        // state. A type other than these two and Execution sets no layout type here, so the view
        // keeps whatever the inflated layout starts with.
        if (type == CEnums.SteerControlViewType.SteerControlViewTypeScenario || type == CEnums.SteerControlViewType.SteerControlViewTypeCalendarDay)
            rtsView.setTypeLeftRightMy();
        else if(type ==  CEnums.SteerControlViewType.SteerControlViewTypeExecution)
        {
            PortalStates state = getCurrentGateState();
            // In execution mode an UNKNOWN or OPEN gate gets only the left and right buttons.
            // Every other state, e.g. CLOSE or PEDESTRIAN, falls to the default branch and also
            // gets the middle "my" button.
            switch (state) {
                case UNKNOWN:
                case OPEN:
                    rtsView.setTypeLeftRight();
                    break;
                default:
                    rtsView.setTypeLeftRightMy();
                    break;
            }
        }
        // Runs only after the layout type is chosen; action is null when reached through
        // getControllView.
        rtsView.initializeWithAction(this,action,type);
        return rtsView;
    }

    @Override
    public Action getCurrentAction() {
        ArrayList<Command> commands = new ArrayList<Command>();
        Command command = null;
        PortalStates state = getCurrentGateState();
        // Only OPEN, PEDESTRIAN and CLOSE yield a command. UNKNOWN, or any state not listed,
        // leaves command null, so the method returns null rather than an empty Action.
        switch (state)
        {
            case OPEN:
                command = DeviceCommandUtils.getCommandForState(state);
                break;
            case PEDESTRIAN:
                command = DeviceCommandUtils.getCommandForState(state);
                break;
            case CLOSE:
                command = DeviceCommandUtils.getCommandForState(state);
                break;
            case UNKNOWN:
                break;
        }
        if(command != null)
            commands.add(command);
        // At most one command is ever added, so this amounts to a non-null check on command; the
        // Action is addressed to this device's URL.
        if(commands.size() != 0)
        {
            Action action = new Action(this.getDeviceUrl());
            action.setCommands(commands);
            return action;
        }
        return null;
    }

    @Override
    public int getRessourceColorId()
    {
        return LORVIVIK_ORANGE;
    }


    /**
     * With these three flags true, the gate can be used in action groups and calendar days, and
     * its actions are accepted for every steer type.
     */
    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendaDay() {
        return true;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType steerControlViewType) {
        return true;
    }

    @Override
    public int getWarningTextId() {
        // The gate shares this warning string id with the positionable garage door.
        return R.string.gateandgaragedoormessagekey;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceGarageGate();
    }

    @Override
    public String getActionName(Action action, boolean short_) {
        // The action's target state picks the label; e.g. a PEDESTRIAN action gives the localized
        // pedestrian command text, which is passed to DeviceHelper together with short_.
        PortalStates state = getClosurePositionFromAction(action);
        String name = getCommandLabel(state);
        return DeviceHelper.getLabelForDeviceView(this, name, short_);
    }

    @Override
    public void update(DeviceView deviceView) {
        // The cast requires the view built by getControllViewForAction. The state the user chose
        // in it drives both the label and the command, each call getting true. UNKNOWN or any
        // unlisted state sends nothing.
        DiscreteGateWithPedestrianPositionRTSView gateRTSSteerView = (DiscreteGateWithPedestrianPositionRTSView) deviceView;
        String name = getCommandLabel(gateRTSSteerView.getState());
        String label = DeviceHelper.getLabelForDeviceView(this, name);
        PortalStates state = gateRTSSteerView.getState();
        switch (state)
        {
            case OPEN:
                openGate(label, true);
                break;
            case PEDESTRIAN:
                openPedestrian(label, true);
                break;
            case CLOSE:
                closeGate(label, true);
                break;
        }
    }


    /**
     * Maps a state to localized command text through the app-wide Connexoon.CONTEXT. States
     * without a case keep id -1 and return an empty string instead of attempting a resource
     * lookup.
     */
    public static String getCommandLabel(PortalStates state)
    {
        int id = -1;
        switch (state)
        {
            case OPEN:
                id = R.string.vendor_common_common_js_commands_motor_open;
                break;
            case PEDESTRIAN:
                id = R.string.vendor_common_common_js_commands_motor_pedestrian;
                break;
            case CLOSE:
                id = R.string.vendor_common_common_js_commands_motor_close;
                break;
        }
        return id > 0 ?  Connexoon.CONTEXT.getResources().getString(id) : "";
    }

    /**
     * Appends a state suffix to the device's default resource name; e.g. a closed gate gives the
     * base name plus "_100", and an open one the base name plus "_0". A state with no case leaves
     * the name without a suffix.
     */
    public static Bitmap getImageForPortalStates(Device device, PortalStates state) {
        String name = DeviceImageHelper.getDeviceDefaultResourceName(device);
        switch (state)
        {
            case OPEN:
                name += "_0";
                break;
            case PEDESTRIAN:
                name += "_pieton";
                break;
            case CLOSE:
                name += "_100";
                break;
            case UNKNOWN:
                name += "_unknown";
                break;
        }
        return DeviceImageHelper.getBitmapForResourceName(name);
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean commit) {
        return null;
    }
}
