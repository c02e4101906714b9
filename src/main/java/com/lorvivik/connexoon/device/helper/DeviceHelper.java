/*
 * Static helpers that turn device model data into display text and view state for device screens.
 * The label builders join the device label with a group or action-group suffix and the user name
 * from ConfigManager, using " - " as the separator. The timer helpers scan an Action's commands
 * for the first timer command and read its duration parameter. getFailureMessage derives one error
 * code from sensor battery state, the device failure type, availability or lock origin, then
 * resolves that code to a localized string by resource name. handleDeviceFailure and
 * handleSensorFailure use these codes to choose a status icon, its visibility and its tag. Every
 * string lookup goes through the context held in Connexoon.CONTEXT.
 */
package com.lorvivik.connexoon.device.helper;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerConsumptionSensor;
import com.drarefen.epos.device.overkiz.CumulativeGasConsumptionSensor;
import com.drarefen.epos.device.overkiz.CumulativeThermalEnergyConsumptionSensor;
import com.drarefen.epos.device.overkiz.CumulativeWaterConsumptionSensor;
import com.drarefen.epos.device.overkiz.DimmerColorTemperatureLight;
import com.drarefen.epos.device.overkiz.DimmerHueSatOrCTLight;
import com.drarefen.epos.device.overkiz.DimmerHueSaturationLight;
import com.drarefen.epos.device.overkiz.DimmerLight;
import com.drarefen.epos.device.overkiz.GasDHWConsumptionSensor;
import com.drarefen.epos.device.overkiz.GasHeaterConsumptionSensor;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.enums.DeviceStatusColor;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.CDimmerColorTemperatureLight;
import com.lorvivik.connexoon.alldevices.CDimmerHueSatOrCTLight;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.popup.DevicePopupHelper;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;

import java.util.List;

/**
 * Every member is static, and the only field is the resource-name prefix below.
 */
public class DeviceHelper {
    /*-------------------------- Constants and Variables ---------------------------------------*/
    private static final String ERROR_RESOURCE = "core_errors_js_protocolerrors_";

    /*-------------------------- Public Methods ------------------------------------------------*/
    public static String getLabelForDeviceView(Device device, String groupLabel) {
        // Always passes the current user name, and the three-argument overload skips it when it is
        // null.
        return getLabelForDeviceView(device, groupLabel, ConfigManager.getInstance().getUserName());
    }

    /**
     * Builds "device label - action group label - user name". Unlike the String overloads, both
     * parts are always appended, with no null check.
     */
    public static String getLabelForDeviceView(Device device, int viewPosition, DeviceView deviceView) {
        String deviceLabel = device.getLabel();
        String userName = ConfigManager.getInstance().getUserName();
        String labelSuffix = deviceView.getLabelActionGroup();

        deviceLabel += " - " + labelSuffix;
        deviceLabel += " - " + userName;

        return deviceLabel;
    }

    /**
     * Gives the same result as the overload above, for callers that have no view position.
     */
    public static String getLabelForDeviceView(Device device, DeviceView deviceView) {
        String deviceLabel = device.getLabel();
        String userName = ConfigManager.getInstance().getUserName();
        String labelSuffix = deviceView.getLabelActionGroup();

        deviceLabel += " - " + labelSuffix;
        deviceLabel += " - " + userName;

        return deviceLabel;
    }

    /**
     * Passing false gives "label - group" only, because the three-argument overload drops the null
     * user name.
     */
    public static String getLabelForDeviceView(Device device, String groupLabel, boolean shouldAppendUserName) {
        if (shouldAppendUserName) {
            return getLabelForDeviceView(device, groupLabel, ConfigManager.getInstance().getUserName());
        }

        return getLabelForDeviceView(device, groupLabel, null);
    }

    /**
     * Core label builder that joins each non-null part with " - ". For example, label "Blind" with
     * group "Morning" and no user gives "Blind - Morning", and with both parts null it gives just
     * "Blind".
     */
    public static String getLabelForDeviceView(Device device, String groupLabel, String userName) {
        String deviceLabel = device.getLabel();

        if (groupLabel != null) {
            deviceLabel += " - " + groupLabel;
        }

        if (userName != null) {
            deviceLabel += " - " + userName;
        }

        return deviceLabel;
    }

    public static String getLabelForIdentify(Device device) {

        String label = device.getLabel();
        // The identify text always follows the label, while " - user" is added only when a user
        // name is set.
        label += " - " + Connexoon.CONTEXT.getResources().getString(R.string.config_common_js_identify);

        String userName = ConfigManager.getInstance().getUserName();

        if (userName != null) {
            label += " - " + userName;
        }

        return label;
    }

    /**
     * Treats the duration as seconds and shows it in whole minutes. A duration of 0 means no timer
     * and yields null rather than a label.
     */
    public static String getLabelForTimer(int duration) {
        if (duration == 0) {
            return null;
        }

        String stringToFormat = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_timer_command);

        String minutes = Connexoon.CONTEXT.getResources().getString(R.string.vendor_hitachi_dhw_dhw_js_mode_minutes);
        String minute = Connexoon.CONTEXT.getResources().getString(R.string.tahoma_common_js_timepicker_minute);

        // Integer division truncates: 150 gives 2 and takes the plural unit, while 90 gives 1 and
        // 59 gives 0, both of which take the singular unit because value <= 1.
        int value = duration / 60;

        String unit = value <= 1 ? minute : minutes;

        String valueString = value + " " + unit;

        // The localized template carries a ${time} placeholder, which receives the number and unit
        // joined by a space.
        return stringToFormat.replace("${time}", valueString);
    }

    /**
     * Returns the label for the first onWithTimer command only. The myWithTimer and
     * setIntensityWithTimer commands, which getTimerFromAction reads, give no label here.
     */
    public static String getLabelForTimer(Action action) {

        List<Command> commandList = action.getCommands();

        if (commandList == null) {
            return null;
        }

        for (Command command : commandList) {
            List<CommandParameter> commandParameterList = command.getParameters();
            String commandName = command.getCommandName();
            int duration = 0;

            if ("onWithTimer".equalsIgnoreCase(commandName)) {
                // Without a first parameter the duration stays 0, so getLabelForTimer returns
                // null. A non-numeric value makes Integer.parseInt throw NumberFormatException.
                if (commandParameterList != null && commandParameterList.size() > 0 && commandParameterList.get(0) != null) {
                    duration = Integer.parseInt(commandParameterList.get(0).getValue());
                }

                // Returns at the first matching command, so later commands are never inspected.
                return getLabelForTimer(duration);
            }
        }

        return null;
    }

    /**
     * Returns the duration of the first timer command found, or 0 when there is none or the
     * command list is null. Parsing follows the same rules as getLabelForTimer(Action).
     */
    public static int getTimerFromAction(Action action) {

        List<Command> commandList = action.getCommands();

        if (commandList == null) {
            return 0;
        }

        for (Command command : commandList) {
            List<CommandParameter> commandParameterList = command.getParameters();
            String commandName = command.getCommandName();
            int duration = 0;

            // For these two commands the duration is the first parameter.
            if ("onWithTimer".equalsIgnoreCase(commandName) || "myWithTimer".equalsIgnoreCase(commandName)) {
                if (commandParameterList != null && commandParameterList.size() > 0 && commandParameterList.get(0) != null) {
                    duration = Integer.parseInt(commandParameterList.get(0).getValue());
                }

                return duration;
            }

            // Here the duration is read from the second parameter, so a command with only one
            // parameter gives 0.
            if ("setIntensityWithTimer".equalsIgnoreCase(commandName)) {
                if (commandParameterList != null && commandParameterList.size() > 1 && commandParameterList.get(1) != null) {
                    duration = Integer.parseInt(commandParameterList.get(1).getValue());
                }

                return duration;
            }
        }

        return 0;
    }

    /**
     * Joins the selected zones with commas in A, B, C order. For example, (true, false, true)
     * gives "A,C", and no selected zone gives an empty string.
     */
    public static String getAlarmListZone(boolean zoneA, boolean zoneB, boolean zoneC) {
        String alarmZones = "";

        if (zoneA) {
            alarmZones += "A";
        }

        if (zoneB) {
            // A comma is added only when a zone is already in the string, so the result never
            // starts with one.
            if (!TextUtils.isEmpty(alarmZones)) {
                alarmZones += ",";
            }

            alarmZones += "B";
        }

        if (zoneC) {
            if (!TextUtils.isEmpty(alarmZones)) {
                alarmZones += ",";
            }

            alarmZones += "C";
        }

        return alarmZones;
    }

    /**
     * A disabled view is both dimmed to a quarter of full opacity and made non-interactive.
     * Enabling it restores full opacity.
     */
    public static void disableView(View v, boolean isDisabled) {
        if (isDisabled) {
            v.setAlpha(0.25f);
            v.setEnabled(false);
        } else {
            v.setAlpha(1f);
            v.setEnabled(true);
        }
    }

    /**
     * Shows a lamp-type bitmap for Hue-style lights and hides the image view for any other device.
     * A null device leaves the view as it was.
     */
    public static void handleHueExceptions(Device device, ImageView iv) {
        // We need to handle several class types

        if (device == null) {
            return;
        }

        // DimmerColorTemperatureLight is excluded here so that it falls through to its own branch.
        // The cast requires the device to be a CDimmerHueSatOrCTLight.
        if ((device instanceof DimmerHueSatOrCTLight) && !(device instanceof DimmerColorTemperatureLight)) {
            CDimmerHueSatOrCTLight hueLight = (CDimmerHueSatOrCTLight) device;
            Bitmap bitmap = DeviceImageHelper.getImageForHueType(hueLight.getLampType());
            iv.setImageBitmap(bitmap);
            iv.setVisibility(View.VISIBLE);

        } else if (device instanceof DimmerColorTemperatureLight) {
            // The cast requires the device to be a CDimmerColorTemperatureLight.
            CDimmerColorTemperatureLight cctLight = (CDimmerColorTemperatureLight) device;
            Bitmap bitmap = DeviceImageHelper.getImageForHueType(cctLight.getLampType());
            iv.setImageBitmap(bitmap);
            iv.setVisibility(View.VISIBLE);

        } else if (device instanceof DimmerHueSaturationLight) {
            DimmerHueSaturationLight light = (DimmerHueSaturationLight) device;
            Bitmap bitmap = DeviceImageHelper.getImageForHueType(light.getLampType());
            iv.setImageBitmap(bitmap);
            iv.setVisibility(View.VISIBLE);

        } else if ((device instanceof DimmerLight) && device.isProtocol(Protocol.HUE)) {
            // A plain dimmer gets the generic Hue lamp image only when it uses the HUE protocol.
            Bitmap bitmap = DeviceImageHelper.getImageForHueType(EPOSDevicesStates.HueLampType.HUE_LAMP);
            iv.setImageBitmap(bitmap);
            iv.setVisibility(View.VISIBLE);

        } else {
            // GONE rather than INVISIBLE, so the image takes no layout space.
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the executing devices, and among them those whose widget or UI class is in the listed
     * set.
     */
    public static boolean isActiveExecution() {
        List<Device> devices = DeviceManager.getInstance().getDevices();

        if (devices == null) {
            return false;
        }

        int executionCount = 0;

        int executionOn = 0;

        for (Device device : devices) {
            if (device.isExecuting()) {
                String widget = device.getWidget();
                String uiClass = device.getUiClassName();

                executionCount++;

                if (widget.equalsIgnoreCase("DoorLock") || widget.equalsIgnoreCase("DimplexVentilationInletOutlet") || uiClass.equalsIgnoreCase("Light") || uiClass.equalsIgnoreCase("OnOff") || uiClass.equalsIgnoreCase("Alarm") || uiClass.equalsIgnoreCase("HeatingSystem")) {
                    executionOn++;
                }
            }
        }

        // executionOn never exceeds executionCount, so inequality means some executing device is
        // outside the list. For example, 3 executing devices with 2 of them lights give true, 2
        // executing lights give false, and no executing devices give false.
        return executionCount != executionOn;
    }

    public static String getFailureMessage(Device device, boolean getError) {
        // Uses the localized command-cancelled text as the fallback for lock codes that have no
        // matching resource.
        return getFailureMessage(device, Connexoon.CONTEXT.getResources().getString(R.string.core_errors_js_protocolerrors_core_errors_js_protocolerrors_cmdcancelled), getError);
    }

    /**
     * Get localized error message. Support sensors battery information too.
     *
     * @param device   the device
     * @param getError true to return the error code instead of the localized text
     * @return the error code or the localized text to show as error
     */
    public static String getFailureMessage(Device device, String defaultMessage, boolean getError) {

        // Demo mode returns null before any device state is read, whether a code or a text was
        // requested.
        if (Connexoon.isInDemoMode()) {
            return null;
        }

        // A null device yields an empty string rather than null.
        if (device == null) {
            return "";
        }

        String errCode = null;
        String toRet = null;

        if (checkIfSensor(device)) {
            Sensor sensor = (Sensor) device;

            EPOSDevicesStates.BatteryState batteryState = sensor.getCurrentBatteryState();

            // A sensor whose battery is fine or unknown is reported only when its status colour is
            // red, and then as a dead sensor.
            if ((batteryState.equals(EPOSDevicesStates.BatteryState.NO_DEFECT) ||
                    batteryState.equals(EPOSDevicesStates.BatteryState.UNKNOWN))) {
                if (device.getCurrentDeviceStatusColor() == DeviceStatusColor.ColorRed) {
                    errCode = "dead_sensor";

                    if (sensor.getPowerSourceType() == EPOSDevicesStates.PowerSourceType.BATTERY) {
                        errCode += "_on_battery";
                    }
                }
            } else {
                // Any other battery state uses its toString value as the code, with "_on_battery"
                // added for battery-powered sensors. Mixed case does no harm because the code is
                // lowercased before lookup.
                errCode = sensor.getCurrentBatteryState().toString();

                if (sensor.getPowerSourceType() == EPOSDevicesStates.PowerSourceType.BATTERY) {
                    errCode += "_on_battery";
                }
            }
        } else {
            String failureType = device.getFailureType();

            // If there is no error try to see if the device is offline
            if (!TextUtils.isEmpty(failureType) && !"NO_FAILURE".equalsIgnoreCase(failureType)) {
                // The failure type is used unless it is empty or NO_FAILURE in any letter case.
                // Failing that, an unavailable device maps to actuatornoanswer.
                errCode = failureType;
            } else if (!device.isAvailable()) {
                errCode = "actuatornoanswer";
            }
        }

        if (errCode != null) {
            // getIdentifier returns 0 when the app package has no string resource of that name.
            int localizedErrId = Connexoon.CONTEXT.getResources().getIdentifier(ERROR_RESOURCE + errCode.toLowerCase(), "string", Connexoon.CONTEXT.getPackageName());

            if (localizedErrId > 0) {
                toRet = Connexoon.CONTEXT.getResources().getString(localizedErrId);
            } else {
                // An unknown code falls back to the gateway technical error. errCode is replaced
                // as well, so callers asking for the code see the same code the text was taken
                // from.
                localizedErrId = R.string.core_errors_js_protocolerrors_gateway_technical_error;
                errCode = "gateway_technical_error";
                toRet = Connexoon.CONTEXT.getResources().getString(localizedErrId);
            }
        } else {
            // Lock origins are only consulted when no failure or battery code was found. In that
            // branch toRet stays null, and the text for a lock code is resolved at the end.
            EPOSDevicesStates.LockOrigin lockOrigin = device.getLockOrigin();

            // Any origin other than these four cases leaves errCode null, so the method then
            // returns null for both code and text.
            switch (lockOrigin) {
                case LockOriginLocalUser:
                    // The local-user code applies only to a garage or gate at comfort level 1. Any
                    // other device or level gets the dead-sensor lock code.
                    if ((DevicePopupHelper.isGarageOrGate(device) && device.getPriorityLockLevel() == EPOSDevicesStates.PriorityLockLevelState.COMFORT_LEVEL_1)) {
                        errCode = "priority_lock__local_user";
                    } else {
                        errCode = "priority_lock__dead_sensor";
                    }

                    break;

                case LockOriginUser:
                    errCode = "priority_lock__user";

                    break;

                case LockOriginRain:
                    errCode = "priority_lock__rain";

                    break;

                case LockOriginWind:
                    errCode = "priority_lock__wind";

                    break;
            }
        }

        if (getError) {
            // The code is returned on its own. It is null when no failure, battery issue or listed
            // lock origin applies.
            return errCode;
        } else if (toRet == null && errCode != null) {
            // This step is reached only from the lock-origin branch, because every earlier code
            // already filled toRet. A lock code without its own resource falls back to
            // defaultMessage.
            int lockTextId = Connexoon.CONTEXT.getResources().getIdentifier(ERROR_RESOURCE + errCode.toLowerCase(), "string", Connexoon.CONTEXT.getPackageName());
            return lockTextId > 0 ? Connexoon.CONTEXT.getResources().getString(lockTextId) : defaultMessage;
        } else {
            return toRet;
        }
    }

    /**
     * Requires both the Sensor class and the sensor device type, and a null device gives false.
     */
    public static boolean checkIfSensor(Device selectedDevice) {
        if (selectedDevice == null) {
            return false;
        }

        return selectedDevice instanceof Sensor && selectedDevice.getDeviceType() == DeviceType.TYPE_SENSOR;
    }

    /**
     * Maps the four handled lock origins to display text, and any other origin or null gives null.
     * Two of these origins use product-view strings instead of the protocol-error strings that
     * getFailureMessage resolves.
     */
    public static String getTextForLockOrigin(EPOSDevicesStates.LockOrigin lockOrigin) {

        if (lockOrigin == null) {
            return null;
        }

        switch (lockOrigin) {
            case LockOriginLocalUser:
                return Connexoon.CONTEXT.getString(R.string.core_errors_js_protocolerrors_priority_lock__local_user);

            case LockOriginUser:
                return Connexoon.CONTEXT.getString(R.string.tahoma_view_product_product_js_priorityoverride_localmode);

            case LockOriginRain:
                return Connexoon.CONTEXT.getString(R.string.core_errors_js_protocolerrors_priority_lock__rain);

            case LockOriginWind:
                return Connexoon.CONTEXT.getString(R.string.tahoma_view_product_product_js_priorityoverride_wind);
        }

        return null;
    }

    public static void handleDeviceFailure(Device device, ImageView deviceStatusImageView, View.OnClickListener listener) {
        // Sets the error icon and the click listener before any code is derived, so both stay in
        // place even when the icon is later hidden.
        deviceStatusImageView.setImageResource(R.drawable.device_error);
        deviceStatusImageView.setOnClickListener(listener);

        // Asks for the code rather than the text. In demo mode this code is null.
        String failureMessage = getFailureMessage(device, true);

        // Tag code: the lock origin wins over the failure code
        String failureTag = failureMessage;

        // When the lock origin is one of the four cases, it overrides the failure code as the tag,
        // using the same mapping as getFailureMessage.
        EPOSDevicesStates.LockOrigin lockOrigin = device.getLockOrigin();

        switch (lockOrigin) {
            case LockOriginLocalUser:

                if ((DevicePopupHelper.isGarageOrGate(device) && device.getPriorityLockLevel() == EPOSDevicesStates.PriorityLockLevelState.COMFORT_LEVEL_1)) {
                    failureTag = "priority_lock__local_user";
                } else {
                    failureTag = "priority_lock__dead_sensor";
                }

                break;

            case LockOriginUser:
                failureTag = "priority_lock__user";

                break;

            case LockOriginRain:
                failureTag = "priority_lock__rain";

                break;

            case LockOriginWind:
                // The wind icon set here is replaced below unless the failure code itself is a
                // wind lock code.
                deviceStatusImageView.setImageResource(R.drawable.device_wind);
                failureTag = "priority_lock__wind";
                break;
        }

        // A garage or gate with a local-user lock hides the icon but keeps its layout space, and
        // no tag is set in that case.
        if (!StringUtils.isEmpty(failureTag) && failureTag.equalsIgnoreCase("priority_lock__local_user") && DevicePopupHelper.isGarageOrGate(device)) {
            deviceStatusImageView.setVisibility(View.INVISIBLE);
        } else {
            int resourceId = R.drawable.device_error;

            // Compares the failure code rather than the tag, ignoring case, so both wind lock
            // codes end with the wind icon.
            if ("PRIORITY_LOCK__WIND".equalsIgnoreCase(failureMessage)
                    || "PRIORITY_LOCK__WIND_FORCING_AVAILABLE".equalsIgnoreCase(failureMessage)) {
                resourceId = R.drawable.device_wind;
            }

            deviceStatusImageView.setImageResource(resourceId);

            deviceStatusImageView.setTag(failureTag);
        }
    }

    public static void handleSensorFailure(Device device, ImageView deviceStatusImageView, View.OnClickListener listener) {
        if (device == null) {
            return;
        }

        // The device must be a Sensor, because it is cast without a check. checkIfSensor can test
        // this beforehand.
        Sensor selectedSensor = (Sensor) device;

        // Generic error
        boolean hasErrors = false;

        // Are we really having errors
        List<DeviceState> deviceStates = device.getDeviceStates();

        if (deviceStates != null) {
            for (DeviceState state : deviceStates) {
                // Any core:SensorDefectState whose value is not "normal" counts as a defect, and
                // the loop stops at the first one found.
                if ("core:SensorDefectState".equalsIgnoreCase(state.getName()) && !"normal".equalsIgnoreCase(state.getValue())) {
                    hasErrors = true;
                    break;
                }
            }
        }

        // Get specific for sensor errors
        String failureType = null;

        EPOSDevicesStates.BatteryState currentBatteryState = selectedSensor.getCurrentBatteryState();

        // A red status without a battery defect is treated as a dead sensor
        if ((currentBatteryState.equals(EPOSDevicesStates.BatteryState.NO_DEFECT) || currentBatteryState.equals(EPOSDevicesStates.BatteryState.UNKNOWN)) && device.getCurrentDeviceStatusColor() == DeviceStatusColor.ColorRed) {
            // Rewriting the local battery state makes the switch below report a red sensor as
            // dead.
            currentBatteryState = EPOSDevicesStates.BatteryState.DEAD;
        }

        // NO_DEFECT or UNKNOWN without red status, and any state not listed here, leave
        // failureType null.
        switch (currentBatteryState) {
            case DEAD:
                failureType = "dead_sensor";

                if (selectedSensor.getPowerSourceType() == EPOSDevicesStates.PowerSourceType.BATTERY) {
                    failureType += "_on_battery";
                }

                break;
            case LOW:
                failureType = "sensor_low_battery";

                break;
            case MAINTENANCE_REQUIRED:
                failureType = "sensor_maintenance_required";

                break;
            default:
                break;
        }

        // Show the error only for a sensor failure or a defect state
        boolean hasError = failureType != null || hasErrors;

        if (hasError) {
            // Dead, red or maintenance-required sensors get the error icon, and a dead
            // battery-powered sensor has it replaced by the dead-battery icon. Anything else, such
            // as a LOW battery or a defect state on its own, shows the low-battery icon.
            if (selectedSensor.isSensorDead() || device.getCurrentDeviceStatusColor() == DeviceStatusColor.ColorRed || currentBatteryState == EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED) {
                deviceStatusImageView.setImageResource(R.drawable.device_error);

                if (selectedSensor.isSensorDead() && selectedSensor.getPowerSourceType() == EPOSDevicesStates.PowerSourceType.BATTERY) {
                    deviceStatusImageView.setImageResource(R.drawable.dead_battery);
                }
            } else {
                deviceStatusImageView.setImageResource(R.drawable.low_battery);
            }

            deviceStatusImageView.setVisibility(View.VISIBLE);
            // The tag holds the failure code. It is null when only a defect state triggered the
            // error.
            deviceStatusImageView.setTag(failureType);
            deviceStatusImageView.setOnClickListener(listener);
        } else {
            // When there is no error the view is hidden, and the tag and listener it already had
            // are left unchanged.
            deviceStatusImageView.setVisibility(View.GONE);
        }
    }

    public static void setTouchNotify(TouchLinearLayout touchLayout) {
        // Forwards a click notification to the layout, and does nothing when the layout is null.
        if (touchLayout != null) {
            touchLayout.notifyClick();
        }
    }

    public static boolean checkIfTypeGraph(Device device) {

        // True for the listed luminance, temperature and consumption sensor classes, while null
        // and any other device give false.
        if (device instanceof LuminanceSensor || device instanceof TemperatureSensor || device instanceof CumulativeElectricPowerConsumptionSensor || device instanceof CumulativeGasConsumptionSensor) {
            return true;

        } else if (device instanceof CumulativeThermalEnergyConsumptionSensor || device instanceof CumulativeWaterConsumptionSensor) {
            return true;

        } else if (device instanceof CumulativeThermalEnergyConsumptionSensor || device instanceof GasHeaterConsumptionSensor || device instanceof GasDHWConsumptionSensor) {
            return true;
        }

        return false;
    }
}
