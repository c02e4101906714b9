/*
 * Adapts the library's sliding gate with a pedestrian position to the app's device interfaces.
 * Instead of a numeric position it works in discrete PortalStates such as OPEN, CLOSE, PEDESTRIAN
 * and UNKNOWN. The current state, or the state carried by an action, selects the image, the label
 * and the command. The control view is inflated from a layout, and update passes its chosen state
 * back to setClosurePosition with a label built from that state. Labels come from resources
 * through the static Connexoon.CONTEXT, so that context must be set before any label or action
 * name is built.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.PositionableSlidingGateWithPedestrianPosition;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableSlidingGateWithPedestrianPositionView;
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

public class CPositionableSlidingGateWithPedestrianPosition extends PositionableSlidingGateWithPedestrianPosition
        implements CDevice, CAmbianceDevice {

    public CPositionableSlidingGateWithPedestrianPosition(JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(final Action action) {
        EPOSDevicesStates.PortalStates state = getCurrentGateState();
        // The state comes from the device when no action is given and from the action otherwise,
        // so stored actions are pictured through the same state-to-image mapping.
        state = action == null ? getCurrentGateState() : getClosurePositionFromAction(action);
        return getImageForPortalStates(state);
    }

    @Override
    public View getControllView(Context parent) {
        return getControllViewForAction(parent, null);
    }

    @Override
    public View getControllView(Context parent, final boolean isSimulatisonOn) {
        // The simulation flag is not read; the result equals the single-argument overload.
        return getControllView(parent);
    }

    @Override
    public View getControllViewForAction(final Context context, final Action action) {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(final Context context, final Action action,
                                         final CEnums.SteerControlViewType type) {
        // The layout's root element must be a PositionableSlidingGateWithPedestrianPositionView,
        // or this cast throws ClassCastException; because no parent is given, layout parameters
        // declared on that root are not applied.
        PositionableSlidingGateWithPedestrianPositionView view = (PositionableSlidingGateWithPedestrianPositionView) LayoutInflater
                .from(context)
                .inflate(R.layout.device_posslidinggatewithpedestrianposition, null, false);

        // With no action the view is set up from the device alone; otherwise the action is passed
        // to its initializer too.
        if (action == null) {
            view.initialize(this);
        } else {
            view.initializeWithAction(this, action);
        }

        return view;
    }

    @Override
    public Action getCurrentAction() {
        EPOSDevicesStates.PortalStates state = getCurrentGateState();

        // An UNKNOWN state returns null before any command lookup is attempted.
        if (state == EPOSDevicesStates.PortalStates.UNKNOWN) {
            return null;
        }

        ArrayList<Command> commands = new ArrayList<>();

        Command command = DeviceCommandUtils.getCommandForState(state);
        // A null command leaves the list empty, which the size check below also turns into a null
        // action.
        if (command != null) {
            commands.add(command);
        }

        if (commands.size() < 1) {
            return null;
        }

        Action action = new Action(this.getDeviceUrl());
        action.setCommands(commands);

        return action;
    }

    @Override
    public boolean isInCalendaDay() {
        return true;
    }

    @Override
    public int getRessourceColorId() {
        return LORVIVIK_RED;
    }

    @Override
    public int getWarningTextId() {
        return R.string.gateandgaragedoormessagekey;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        // A fresh data source is created on each call; the device parameter is not read.
        return new CDataSourceGarageGate();
    }

    @Override
    public String getActionName(Action action, final boolean isNameToJson) {
        // For an action that sets PEDESTRIAN, for example, the name is the pedestrian command
        // string passed through DeviceHelper together with the JSON flag.
        EPOSDevicesStates.PortalStates state = getClosurePositionFromAction(action);
        String commandName = getCommandLabel(state);
        return DeviceHelper.getLabelForDeviceView(this, commandName, isNameToJson);
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public void update(DeviceView deviceView) {
        PositionableSlidingGateWithPedestrianPositionView view = (PositionableSlidingGateWithPedestrianPositionView) deviceView;
        // The view's selected state supplies both the label and the value stored by
        // setClosurePosition, keeping the two in step.
        String commandName = getCommandLabel(view.getState());
        commandName = DeviceHelper.getLabelForDeviceView(this, commandName);
        setClosurePosition(view.getState(), commandName, true);
    }

    public static String getCommandLabel(EPOSDevicesStates.PortalStates portalState) {
        int id = -1;
        // UNKNOWN has no case, so id stays -1 and an empty label is returned instead of a
        // resource string.
        switch (portalState) {
            case PEDESTRIAN:
                id = R.string.vendor_common_common_js_commands_motor_pedestrian;
                break;
            case CLOSE:
                id = R.string.vendor_common_common_js_commands_motor_close;
                break;
            case OPEN:
                id = R.string.vendor_common_common_js_commands_motor_open;
                break;
        }
        if (id == -1) {
            return "";
        }
        // Only PEDESTRIAN, CLOSE and OPEN reach this lookup, and the string is read through the
        // static application context.
        return Connexoon.CONTEXT.getResources().getString(id);
    }

    public Bitmap getImageForPortalStates(EPOSDevicesStates.PortalStates portalStates) {
        String deviceRessourceName = DeviceImageHelper.getDeviceDefaultResourceName(this);
        // Open and closed use the numeric suffixes 0 and 100, while pedestrian and unknown get
        // named suffixes; CLOSE, for example, yields the default resource name plus "_100".
        switch (portalStates) {
            case OPEN:
                deviceRessourceName = deviceRessourceName + "_" + "0";
                break;
            case CLOSE:
                deviceRessourceName = deviceRessourceName + "_" + "100";
                break;
            case PEDESTRIAN:
                deviceRessourceName = deviceRessourceName + "_pieton";
                break;
            case UNKNOWN:
                deviceRessourceName = deviceRessourceName + "_unknown";
                break;
        }
        return DeviceImageHelper.getBitmapForResourceName(deviceRessourceName);
    }

      @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType type, boolean first) {
        return null;
    }
}
