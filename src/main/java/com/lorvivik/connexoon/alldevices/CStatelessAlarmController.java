/*
 * Adapts the stateless alarm controller device to the app's CDevice contract. It picks a drawable
 * resource for the device, or for the zones named in a given action, and inflates a
 * StatelessAlarmControllerView for steering. Command labels come from the static getCommandLabel,
 * which getActionName and update both use, so both paths word a zone string the same way. update
 * reads the alarm state and active zones back from the view and passes them, with a legend, to
 * setAlarmState. The class keeps no state of its own; everything comes from the action, the view
 * or the inherited device.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.StatelessAlarmController;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.StatelessAlarmControllerView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class CStatelessAlarmController extends StatelessAlarmController implements CDevice {

    public CStatelessAlarmController(JSONObject data) {
        super(data);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action actionToUse) {
        return DeviceImageHelper.getBitmap(creatImageToShow(actionToUse));
    }

    /**
     * Returns a drawable resource id rather than a bitmap, which is why isImageResource answers
     * true. A null action means there is no command to show, so the device's default image is
     * used; otherwise the image depends on the zone string taken from the action.
     */
    public int creatImageToShow(Action actionToUse) {
        if (actionToUse == null) {
            return DeviceImageHelper.getDefaultImageResForDevice(this);
        } else {
            String zones = getZonesFromAction(actionToUse);
            return DeviceImageHelper.getImageForAlarmController(this, zones);
        }
    }

    public boolean isImageResource() {
        return true;
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean isExecutionMode) {
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action actionToUse) {
        return getControllViewForAction(context, actionToUse, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action actionToUse, CEnums.SteerControlViewType steeringType) {
        StatelessAlarmControllerView view;
        // Inflated without a parent, so the caller must attach the returned view. The cast holds
        // only while that layout's root is a StatelessAlarmControllerView.
        view = (StatelessAlarmControllerView) LayoutInflater.from(context).inflate(R.layout.device_stateless_alarm_view, null, false);
        view.initializeWithAction(this, actionToUse, steeringType);
        return view;
    }

    @Override
    public int getRessourceColorId() {
        return LORVIVIK_RED;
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
        // In the calendar-day and if-then trigger editors, an action only counts as present when
        // it names at least one zone, so an empty zone string (alarm off) counts as absent there.
        // Every other steering type accepts any action.
        if (type == CEnums.SteerControlViewType.SteerControlViewTypeCalendarDay
                || type == CEnums.SteerControlViewType.SteerControlViewTypeIfThenTrigger) {
            return getZonesFromAction(action).length() >= 1;
        }
        return true;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceDefault();
    }

    @Override
    public String getActionName(Action actionToUse, boolean isShort) {
        String zones = getZonesFromAction(actionToUse);
        // The zone-based label is computed first and is replaced only when the first command is
        // refreshState, compared ignoring case. A null or empty command list keeps the zone label.
        String commandName = getCommandLabel(zones);
        if (actionToUse.getCommands() != null && actionToUse.getCommands().size() > 0
                && actionToUse.getCommands().get(0).getCommandName().equalsIgnoreCase("refreshState")) {
            commandName = Connexoon.CONTEXT.getResources()
                    .getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_refreshstate);
        }
        return DeviceHelper.getLabelForDeviceView(this, commandName, isShort);
    }

    @Override
    public void update(DeviceView view) {
        // The view must be the StatelessAlarmControllerView built by getControllViewForAction. The
        // same zone list drives both the legend text and the state sent to setAlarmState.
        StatelessAlarmControllerView av = (StatelessAlarmControllerView) view;
        String commandName = getCommandLabel(av.getListZoneOn());
        String legend = DeviceHelper.getLabelForDeviceView(this, commandName);
        setAlarmState(av.getAlarmState(), av.getListZoneOn(), legend);
    }

    /**
     * Helper method that give formatted string to inform of the command done.
     *
     * @param zones zones on
     * @return command
     */
    public static String getCommandLabel(String zones) {
        String commandName;
        // A null or empty zone string maps to the alarm-off label.
        if (TextUtils.isEmpty(zones)) {
            commandName = Connexoon.CONTEXT.getResources()
                    .getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmoff);
        } else if (zones.length() >= 1) {
            // If A, B and C all appear, in any order and with any separators, the result is the
            // full alarm-on label; for example "A,B,C" gives alarm on.
            if (zones.contains("A") && zones.contains("B") && zones.contains("C")) {
                commandName = Connexoon.CONTEXT.getResources()
                        .getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmon);
            } else if (zones.length() == 1) {
                // A single zone, for example "B", is substituted for the ${zone} placeholder.
                commandName = Connexoon.CONTEXT.getResources()
                        .getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneon).replace("${zone}", zones);
            } else {
                // Two zones are expected as a comma list. For example "A,C" splits into zone1 "A"
                // and zone2 "C", which fill ${zone1} and ${zone2}; any items after the second are
                // not shown.
                String[] zoneList = zones.split(",");
                String zone1 = "" + zoneList[0];
                String zone2 = "" + zoneList[1];
                commandName = Connexoon.CONTEXT.getResources()
                        .getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson)
                        .replace("${zone1}", zone1)
                        .replace("${zone2}", zone2);
            }
        } else {
            commandName = Connexoon.CONTEXT.getResources()
                    .getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson)
                    .replace("{1}", zones);
        }
        return commandName;
    }

    @Override
    public Action getCurrentAction() {
        return null;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    public void notifyListener(String message) {
        // nothing to do.
    }
}
