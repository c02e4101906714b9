/*
 * Adapts the alarm-controller device to the app's device interfaces by turning a comma-separated
 * zone string into an image, a localized label, a replayable Action and a control view. The zones
 * come either from the device's live state or from a given Action, so one set of rules serves both
 * current state and edited scenarios. The static helpers getCommandLabel and
 * getImageForAlarmController hold those rules and need no instance. update goes the other way: it
 * reads the state and zones chosen in a StatefulAlarmControllerView and passes them, with a
 * generated label, to the inherited setAlarmState.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.StatefulAlarmController;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.StatefulAlarmControllerView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class CStatefulAlarmController extends StatefulAlarmController implements CDevice, CAmbianceDevice
{

    public CStatefulAlarmController(JSONObject jsonObject)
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
        // A null action draws the device's current zones; otherwise the zones encoded in the
        // action are drawn.
        return getImageForAlarmController(this, action == null ? getCurrentZones() : getZonesFromAction(action));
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
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType steerControlViewType)
    {
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so the caller must attach the returned view.
        // Its root must be a StatefulAlarmControllerView or the cast throws.
        StatefulAlarmControllerView view = (StatefulAlarmControllerView) inflator.inflate(R.layout.device_stateful_alarm_view, null, false);

        // Without an action the view is filled from the live device. With one it is prefilled from
        // that action and given the steer type, which the two-argument overload fixes to
        // execution.
        if (action == null)
        {
            view.initialize(this);
        }
        else
        {
            view.initializeWithAction(this, action, steerControlViewType);
        }

        return view;
    }

    @Override
    public Action getCurrentAction()
    {
        ArrayList<Command> commands = new ArrayList<>();

        // The command is built from the derived alarmOn/alarmOff state plus the raw zone string.
        // DeviceCommandUtils may return null, in which case the list stays empty.
        Command command = DeviceCommandUtils.getCommandForAlarmState(getCurrentAlarmState(), getCurrentZones());

        if (command != null)
        {
            commands.add(command);
        }

        // An empty list means no command can reproduce the current state, so null is returned
        // rather than an Action without commands.
        if (commands.size() < 1) return null;

        Action action = new Action(getDeviceUrl());
        action.setCommands(commands);

        return action;
    }

    /**
     * Yields "alarmOn" when at least one comma-separated entry equals A, B or C in any case, and
     * "alarmOff" otherwise. For example, "A,D" gives alarmOn, while "D", an empty string or null
     * gives alarmOff. Entries are not trimmed, so " B" does not count as B.
     */
    private String getCurrentAlarmState()
    {
        String zones = getCurrentZones();

        boolean alarmOff = true;

        if (!TextUtils.isEmpty(zones))
        {
            String[] listZones = zones.split(",");

            ArrayList<String> list = new ArrayList<>();

            for (String item : listZones)
            {
                list.add(item.toLowerCase(DateUtils.locale));
            }

            Collections.sort(list);

            boolean containsABC = false;

            for (String item : list)
            {
                if ("a".equalsIgnoreCase(item) || "b".equalsIgnoreCase(item) || "c".equalsIgnoreCase(item))
                {
                    containsABC = true;
                }
            }

            alarmOff = !containsABC;
        }

        return alarmOff ? "alarmOff" : "alarmOn";
    }

    @Override
    public int getRessourceColorId()
    {
        return LORVIVIK_RED;
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean selected)
    {
        return null;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType steerControlViewType)
    {
        // In calendar-day and if-then-trigger views, an action counts only when its zone string is
        // non-empty. Every other steer type accepts any action.
        if (steerControlViewType == CEnums.SteerControlViewType.SteerControlViewTypeCalendarDay || steerControlViewType == CEnums.SteerControlViewType.SteerControlViewTypeIfThenTrigger)
        {
            //On n'affiche que les ordres qui ne sont pas 'alarm off' pour les séquences/conditions
            return getZonesFromAction(action).length() >= 1;
        }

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
    public String getActionName(Action a, boolean shortName)
    {
        // The label is first derived from the action's zones. If the action's first command is
        // refreshState, the refresh-state text replaces that label.
        String zones = getZonesFromAction(a);

        String commandLabel = getCommandLabel(zones);

        if (a.getCommands() != null && a.getCommands().size() > 0)
        {
            Command command = a.getCommands().get(0);

            if (command.getCommandName().equalsIgnoreCase("refreshState"))
            {
                commandLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_refreshstate);
            }
        }

        return DeviceHelper.getLabelForDeviceView(this, commandLabel, shortName);
    }

    @Override
    public void update(DeviceView prototypeView)
    {
        // The cast requires a StatefulAlarmControllerView. The same zone list feeds both the label
        // and setAlarmState, so the stored name always describes the zones actually sent.
        StatefulAlarmControllerView view = (StatefulAlarmControllerView) prototypeView;
        String commandLabel = getCommandLabel(view.getListZoneOn());

        String finalName = DeviceHelper.getLabelForDeviceView(this, commandLabel);

        setAlarmState(view.getState(), view.getListZoneOn(), finalName);
    }

    @Override
    public int getWarningTextId()
    {
        return -1;
    }

    // PUBLIC HELPER METHODS --------------------------------------------------
    //-------------------------------------------------------------------------

    public static String getCommandLabel(String zones)
    {
        // Chooses the label from the zone string. Empty or null gives the alarm-off text, and a
        // string containing A, B and C gives the alarm-on text. A single character fills ${zone},
        // so "B" names zone B. Otherwise the first two comma-separated entries fill ${zone1} and
        // ${zone2`; for example, "A,C" gives A and C.
        String commandLabel;

        if (TextUtils.isEmpty(zones))
        {
            commandLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmoff);
        }
        else
        if (zones.length() >= 1)
        {
            // These are substring tests on the raw string, so only uppercase letters match here,
            // unlike the case-insensitive checks in getCurrentAlarmState and
            // getImageForAlarmController.
            if (zones.contains("A") && zones.contains("B") && zones.contains("C"))
            {
                commandLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmon);
            }
            else if (zones.length() == 1)
            {
                commandLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneon).replace("${zone}", zones);
            }
            else
            {
                String current = zones.toString();
                String[] listZones = current.split(",");
                commandLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson) .replace("${zone1}", "" + listZones[0]) .replace("${zone2}", "" + listZones[1]);
            }
        }
        else
        {
            commandLabel = Connexoon.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson).replace("{1}",zones);
        }
        return commandLabel;
    }


    /**
     * Builds a drawable name from the device's default resource name plus a zone suffix, then
     * loads that bitmap. For example, "B" gives default + "_b" and "A,B,C" gives default + "_abc".
     * An empty or null string gives default + "_0". A non-empty string with no A, B or C gets "_"
     * and then "_0" appended.
     */
    public static Bitmap getImageForAlarmController(Device device, String zones)
    {
        String resourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);

        if (!TextUtils.isEmpty(zones))
        {
            // The separator is appended before any entry is checked, so the no-zone suffix added
            // further down follows it.
            resourceName += "_";

            String[] listZones = zones.split(",");

            ArrayList<String> list = new ArrayList<>();

            for (String item : listZones)
            {
                list.add(item.toLowerCase());
            }

            // Sorting fixes the letter order, so "C,A" and "A,C" both give "_ac" and each zone
            // combination needs only one resource.
            Collections.sort(list);

            boolean containsZone = false;

            for (String item : list)
            {
                if ("a".equalsIgnoreCase(item))
                {
                    resourceName += "a";
                    containsZone = true;
                }
                else if ("b".equalsIgnoreCase(item))
                {
                    resourceName += "b";
                    containsZone = true;
                }
                else if ("c".equalsIgnoreCase(item))
                {
                    resourceName += "c";
                    containsZone = true;
                }
            }

            // pas de zones alarm
            if (!containsZone)
            {
                resourceName += "_0";
            }
        }
        else
        {
            // pas de zones alarm
            resourceName += "_0";
        }

        return DeviceImageHelper.getBitmapForResourceName(resourceName);
    }
}
