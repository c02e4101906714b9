/*
 * Adapts a gate with a pedestrian opening whose state is a discrete PortalStates value rather than
 * a percentage. It builds images, a layout-inflated control view, actions and labels. The control
 * view gets its state images, button selectors and commands, then picks a button layout from the
 * steer type and, when executing, from the current gate state. Only OPEN, PEDESTRIAN and CLOSE
 * lead to a command, a label or a gate call; other states give a null action, an empty label and
 * no call.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates;
import com.drarefen.epos.device.overkiz.PositionableGateWithPedestrianPosition;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableGateWithPedestianPositionRTSView;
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

public class CPositionableGateWithPedestrianPosition extends PositionableGateWithPedestrianPosition implements CDevice, CAmbianceDevice
{
    public CPositionableGateWithPedestrianPosition(JSONObject _widget)
    {
        super(_widget);
    }

    @Override
    public Bitmap creatImageToShow()
    {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action)
    {
        PortalStates state = PortalStates.UNKNOWN;
        // Here the action is read as a gate state, not a percentage, and replaces the current
        // state when present.
        PortalStates pos = getCurrentGateState();
        if (action != null)
        {
            pos = getClosurePositionFromAction(action);
        }

        return getImageForPortalStates(this, pos);
    }

    @Override
    public View getControllView(Context actContext)
    {
        return getControllViewForAction(actContext, null);
    }

    @Override
    public View getControllViewForAction(Context actContext, Action action)
    {
        return getControllViewForAction(actContext, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllView(Context actContext, boolean useImage)
    {
        return getControllView(actContext);
    }

    @Override
    public View getControllViewForAction(Context actContext, Action action, CEnums.SteerControlViewType steerControlViewType)
    {
        // The layout's root must be this view class or the cast throws; inflating with a null
        // parent leaves it unattached.
        PositionableGateWithPedestianPositionRTSView view = (PositionableGateWithPedestianPositionRTSView)LayoutInflater.from(actContext).inflate(R.layout.device_positionablegatewithpedestrianposition_potrait, null, false);

        // Four state images and four button selectors are passed in matching order; the first
        // button slot gets -1 in place of a selector.
        view.mapRessourceToState(R.drawable.view_rts_gate_pedestrian_default, R.drawable.view_rts_gate_pedestrian_open, R.drawable.view_rts_gate_pedestrian_pedestrian,
                                R.drawable.view_rts_gate_pedestrian_closed);
        view.mapButtonRessourceToState(-1, R.drawable.rts_open2_button_selector, R.drawable.rts_red_pedistrian_selector, R.drawable.rts_red_horiontal_close_button_selector);
        // The middle command is named "my" but paired with the pedestrian label.
        view.creatCommand("open", "my", "close", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_pedestrian, R.string.vendor_common_common_js_commands_motor_close);
        // Scenario and calendar-day views always get the three-way layout. Execution views drop to
        // the two-way layout when the gate is OPEN or UNKNOWN, and any other steer type sets no
        // layout here.
        if (steerControlViewType == CEnums.SteerControlViewType.SteerControlViewTypeScenario || steerControlViewType == CEnums.SteerControlViewType.SteerControlViewTypeCalendarDay)
        {
            view.setTypeLeftRightMy();
        }
        else
            if (steerControlViewType == CEnums.SteerControlViewType.SteerControlViewTypeExecution)
            {

                PortalStates gate = getCurrentGateState();
                switch (gate)
                {
                    case OPEN:
                    case UNKNOWN:
                        view.setTypeLeftRight();
                        break;
                    default:
                        view.setTypeLeftRightMy();
                        break;
                }

            }

        // The action is passed even when null; unlike the other device classes there is no
        // separate null branch here.
        view.initializeWithAction(this, action);
        return view;
    }

    @Override
    public Action getCurrentAction()
    {
        ArrayList<Command> cmds = new ArrayList<Command>();
        PortalStates gate = getCurrentGateState();
        Command command = null;
        // Each known state maps to the command for that same state; UNKNOWN or any other state
        // leaves the command null.
        switch (gate)
        {
            case OPEN:
                command = DeviceCommandUtils.getCommandForState(gate);
                break;
            case PEDESTRIAN:
                command = DeviceCommandUtils.getCommandForState(gate);

                break;
            case CLOSE:

                command = DeviceCommandUtils.getCommandForState(gate);
                break;

            default:
                break;
        }
        if (command != null)
        {
            cmds.add(command);
        }

        // With no command the method returns null rather than an empty action, so callers must
        // handle null.
        if (cmds.size() < 1)
        {
            return null;
        }
        Action action = new Action(getDeviceUrl());
        action.setCommands(cmds);
        return action;
    }

    @Override
    public int getRessourceColorId()
    {
        return LORVIVIK_ORANGE; // orange
    }

    @Override
    public boolean isInActionGroup()
    {
        return true;
    }

    @Override
    public boolean isInCalendaDay()
    {
        return true;
    }

    @Override
    public int getWarningTextId()
    {
        return R.string.gateandgaragedoormessagekey;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device)
    {
        return new CDataSourceGarageGate();
    }

    @Override
    public String getActionName(Action action, boolean creat)
    {
        // The action is decoded to a gate state, so stored actions use the same labels as live
        // commands.
        PortalStates state = getClosurePositionFromAction(action);
        String label = getCommandLabel(state);
        return DeviceHelper.getLabelForDeviceView(this, label, creat);
    }

    @Override
    public void update(DeviceView view)
    {
        // The cast requires this gate's own view type; any other view throws ClassCastException.
        PositionableGateWithPedestianPositionRTSView droller = (PositionableGateWithPedestianPositionRTSView)view;
        PortalStates state = droller.getState();
        String label = getCommandLabel(state);
        label = DeviceHelper.getLabelForDeviceView(this, label);
        // Dispatches on the state chosen in the view; UNKNOWN sends nothing, even though a label
        // was built above.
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
            default:
                break;
        }
    }

    public static String getCommandLabel(PortalStates state)
    {
        // -1 marks "no label"; Android resource ids are positive, so the check below turns it into
        // an empty string.
        int res = -1;

        switch (state)
        {
            case OPEN:
                res = R.string.vendor_common_common_js_commands_motor_open;
                break;
            case PEDESTRIAN:
                res = R.string.vendor_common_common_js_commands_motor_pedestrian;
                break;
            case CLOSE:
                res = R.string.vendor_common_common_js_commands_motor_close;
                break;
            default:
                break;
        }

        return res > 0 ? Connexoon.CONTEXT.getResources().getString(res) : "";
    }

    public static Bitmap getImageForPortalStates(Device device, PortalStates state)
    {
        // CLOSE appends "_100", OPEN "_0", PEDESTRIAN "_pieton" and UNKNOWN "_unknown"; any other
        // state looks up the bare default name.
        String name = DeviceImageHelper.getDeviceDefaultResourceName(device);
        switch (state)
        {
            case OPEN:
                name += "_0";
                break;

            case UNKNOWN:
                name += "_unknown";
                break;

            case PEDESTRIAN:
                name += "_pieton";
                break;

            case CLOSE:
                name += "_100";
                break;

            default:
                break;
        }
        return DeviceImageHelper.getBitmapForResourceName(name);
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean asDefaultAction)
    {
        // No preset action is offered for any ambiance type.
        return null;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType viewType)
    {
        return true;
    }

}
