/*
 * Adapts a positionable garage door to the app's device interfaces: it builds a bitmap for a
 * closure percentage, a control view, the current action, labels, a warning text and a
 * garage-and-gate data source. When an action is given, its closure position replaces the device's
 * current position in both the image and the action name. update reads the position from the
 * control view, labels it and sets the closure position with that label.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableGarageDoor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.PositionableGarageDoorView;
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

public class CPositionableGarageDoor extends PositionableGarageDoor implements CDevice, CAmbianceDevice
{
    public CPositionableGarageDoor(JSONObject _widget)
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

        // The current position is the default and is replaced by the action's position when an
        // action is supplied.
        int pos = getCurrentClosurePosition();
        if (action != null)
        {
            pos = getClosurePositionFromAction(action);
        }

        return getImageForPosition(this, pos);
    }

    @Override
    public View getControllView(Context actContext)
    {
        return getControllViewForAction(actContext, null);
    }

    @Override
    public View getControllView(Context actContext, boolean useImage)
    {
        // The useImage flag is not consulted; this gives the same view as the plain overload.
        return getControllView(actContext);
    }

    @Override
    public View getControllViewForAction(Context actContext, Action action)
    {
        // Defaults the steer type to execution; the three-argument version builds the same view
        // for every steer type.
        return getControllViewForAction(actContext, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context actContext, Action action, CEnums.SteerControlViewType steerControlViewType)
    {
        PositionableGarageDoorView ret = new PositionableGarageDoorView(actContext);
        // Without an action the view starts from the device's state; with one, it starts from the
        // action's values.
        if (action == null)
        {
            ret.initialize(this);
        }
        else
        {
            ret.initializeWithAction(this, action);
        }
        return ret;

    }

    @Override
    public Action getCurrentAction()
    {
        ArrayList<Command> cmds = new ArrayList<Command>();
        // The action holds one command built from the current closure position alone, addressed to
        // this device's URL.
        cmds.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getCurrentClosurePosition()));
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
        // The same warning string is used by the pedestrian gate class.
        return R.string.gateandgaragedoormessagekey;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device)
    {
        // Garage doors and gates share one data source type.
        return new CDataSourceGarageGate();
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType viewType)
    {
        return true;
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean asDefaultAction)
    {
        return null;
    }

    @Override
    public String getActionName(Action action, boolean creat)
    {
        int pos = getClosurePositionFromAction(action);
        String label = getCommandLabel(pos);
        return DeviceHelper.getLabelForDeviceView(this, label, creat);
    }

    @Override
    public void update(DeviceView view)
    {
        // The cast requires the view to be this door's own view type; any other view throws
        // ClassCastException.
        PositionableGarageDoorView rollerView = (PositionableGarageDoorView)view;
        int pos = rollerView.getPosition();
        String label = getCommandLabel(pos);
        label = DeviceHelper.getLabelForDeviceView(this, label);
        // The position is read again from the view and sent with the label built from it.
        setClosurePosition(rollerView.getPosition(), label, true);
    }

    /**
     * Position 100 gives the close text and position 0 the open text. Any other value, for example
     * 35, gives the set-at text with its position placeholder replaced by "35".
     */
    public static String getCommandLabel(int pos)
    {

        if (pos == 100)
        {
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }
        if (pos == 0)
        {
            return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }

        return Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + pos);
    }

    // an unknown position (-1) is shown as half open
    public static Bitmap getImageForPosition(Device device, int pos)
    {
        // Any other position, for example 70, is looked up as the device's default resource name
        // plus "_" plus the value mapped from 70.
        return DeviceImageHelper.getBitmapForResourceName(DeviceImageHelper.getDeviceDefaultResourceName(device) + "_" + DeviceStateUtils.getValueForDeviceStateValue(pos == -1 ? 50 : pos));
    }

}
