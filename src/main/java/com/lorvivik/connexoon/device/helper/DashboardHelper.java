/*
 * Turns HistoryExecution records into what a dashboard history list shows: a status icon, a title
 * with its formatted time, and per-command child labels built as HTML font-tagged strings. Devices
 * are found through the DeviceManager singleton by each HistoryCommand's device URL, and a CDevice
 * names a rebuilt Action so labels read as actions rather than raw commands. getIconForState
 * chooses between getSucessIcon and getFailureIconForExecution, and getChildren reuses that icon
 * to choose a failure message. All members are static, and the only non-final state is the two
 * color strings.
 */
package com.lorvivik.connexoon.device.helper;

import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.RTSDevice;
import com.drarefen.epos.device.overkiz.RTSDevice4T;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.HistoryCommand;
import com.drarefen.epos.models.HistoryCommandParameter;
import com.drarefen.epos.models.HistoryExecution;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ConnexoonCompatabilityHelper;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.utils.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DashboardHelper {

    /**
     * Subtypes are compared with equals against getSubType(); both "-" and ACTION_GROUP mark a
     * scenario, while IFT_CONDITION marks a smart execution.
     */
    private static final String SUB_TYPE_IFT_CONDITION = "IFT_CONDITION";
    private static final String SUB_TYPE_DASH = "-";
    private static final String SUB_TYPE_ACTIONGROUP = "ACTION_GROUP";
    private static final String TAG_COMPLETED = "COMPLETED";
    private static final String TAG_FAILED = "FAILED";
    /**
     * Failure codes are compared against HistoryCommand.getFailureType(); the two cancel spellings
     * share the same handling in the icon and child-label code.
     */
    private static final String FAILURE_NO_FAILURE = "NO_FAILURE";
    private static final String FAILURE_CANCELED = "CANCELLED";
    private static final String FAILURE_CMD_CANCEL = "CMDCANCELLED";
    private static final String FAILURE_ACTUATOR_NO_ANSWER = "ACTUATORNOANSWER";
    private static final String FAILURE_ERROR_COMMAND = "ERRORCOMMAND";
    public static final String TAG_TYPE_PLANNING = "Planning";
    private static final String TAG_TYPE_IMMEDIATE = "Immediate execution";
    private static final String TAG_TYPE_DELAYED = "Delayed execution";
    private static final String TILTING = "Tilting";
    /**
     * getLabelForTiltingCommand maps the parameter values "1", "3" and "5" to levels 0, 1 and 2,
     * which become the (1), (2) and (3) suffixes below.
     */
    private static final String TILT_LOW = "1";
    private static final String TILT_MEDIUM = "3";
    private static final String TILT_HIGH = "5";
    private static final String TILT_NEGATIVE_LOW = "Tilting (1-)";
    private static final String TILT_NEGATIVE_MEDIUM = "Tilting (2-)";
    private static final String TILT_NEGATIVE_HIGH = "Tilting (3-)";
    private static final String TILT_POSITIVE_LOW = "Tilting (1+)";
    private static final String TILT_POSITIVE_MEDIUM = "Tilting (2+)";
    private static final String TILT_POSITIVE_HIGH = "Tilting (3+)";
    /**
     * Inserted into font tags of child labels; getChildren picks between these two for each
     * failure suffix.
     */
    private static String COLOR_INACTIVE = "#F18619";
    private static String COLOR_ERROR_DEFAULT = "#E52C14";

    public static boolean isInstanceOfHistoryExecution(Object mHistoryExecution) {
        return mHistoryExecution instanceof HistoryExecution;
    }

    /**
     * A null subtype returns false instead of throwing, and IFT_CONDITION is not counted as a
     * scenario.
     */
    public static Boolean isScenario(HistoryExecution mHistoryExecution) {
        if (mHistoryExecution.getSubType() == null) {
            return false;
        } else if (mHistoryExecution.getSubType().equals(SUB_TYPE_DASH) || mHistoryExecution.getSubType().equals(SUB_TYPE_ACTIONGROUP)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The order matters: null subtype, IFT condition and scenarios return green before any device
     * lookup. Only the remaining executions read the first command, so their command list must not
     * be empty. When that command targets an RTSDevice or RTSDevice4T the icon is grey, otherwise
     * green.
     */
    public static int getSucessIcon(HistoryExecution mHistoryExecution) {
        if (mHistoryExecution.getSubType() == null) {
            return R.drawable.puce_verte;
        } else if (mHistoryExecution.getSubType().equals(SUB_TYPE_IFT_CONDITION)) {
            return R.drawable.puce_verte;
        } else if (isScenario(mHistoryExecution)) {
            return R.drawable.puce_verte;
        } else if (DeviceManager.getInstance().getDeviceByUrl(mHistoryExecution.getHistoryCommand().get(0).getDeviceUrl()) instanceof RTSDevice) {
            return R.drawable.puce_grise;
        } else if (DeviceManager.getInstance().getDeviceByUrl(mHistoryExecution.getHistoryCommand().get(0).getDeviceUrl()) instanceof RTSDevice4T) {
            return R.drawable.puce_grise;
        } else {
            return R.drawable.puce_verte;
        }
    }

    /**
     * Each iteration overwrites res, so only the last command decides the icon: [CMDCANCELLED,
     * NO_FAILURE] gives the warning icon, and the reverse order gives red. An empty list keeps the
     * red default. Every failure type must be non-null, since equals is called on it.
     */
    public static int getFailureIconForExecution(HistoryExecution mHistoryExecution) {
        int res = R.drawable.puce_rouge;
        if (mHistoryExecution == null) {
            return res;
        }
        Iterator it = mHistoryExecution.getHistoryCommand().iterator();
        while (it.hasNext()) {
            HistoryCommand command = (HistoryCommand) it.next();
            String failureType = command.getFailureType();
            if (failureType.equals(FAILURE_NO_FAILURE)) {
                res = R.drawable.puce_warning;
            } else if (failureType.equals(FAILURE_CMD_CANCEL) || failureType.equals(FAILURE_CANCELED)) {
                res = R.drawable.puce_rouge;
            } else {
                res = R.drawable.puce_warning;
            }
        }
        return res;
    }

    /**
     * Only COMPLETED and FAILED change the grey default, and the state must be non-null. Demo mode
     * is checked after the icon is computed, so it returns grey whatever the state.
     */
    public static int getIconForState(HistoryExecution mHistoryExecution) {
        if (mHistoryExecution == null) {
            return R.drawable.puce_grise;
        }
        String state = mHistoryExecution.getState();
        int res = R.drawable.puce_grise;
        if (state.equals(TAG_COMPLETED)) {
            res = getSucessIcon(mHistoryExecution);
        } else if (state.equals(TAG_FAILED)) {
            res = getFailureIconForExecution(mHistoryExecution);
        }
        if (Connexoon.isInDemoMode()) {
            return R.drawable.puce_grise;
        }
        return res;
    }

    public static List<Integer> getColor(HistoryExecution mHistoryExecution) {
        return null;
    }

    /**
     * A null subtype is checked first, so it returns false instead of throwing.
     */
    public static boolean getIsSmart(HistoryExecution mHistoryExecution) {
        if (mHistoryExecution == null) {
            return false;
        } else if (mHistoryExecution.getSubType() != null && mHistoryExecution.getSubType().equals(SUB_TYPE_IFT_CONDITION)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the type equals "Planning"; a null execution or null type gives
     * false.
     */
    public static boolean getIsCalendar(HistoryExecution mHistoryExecution) {
        if ((mHistoryExecution != null) && (mHistoryExecution.getType() != null)) {
            return mHistoryExecution.getType().equals(TAG_TYPE_PLANNING);
        } else {
            return false;
        }
    }

    /**
     * With label "Open", the result is "Open - " plus the formatted time. A null label is
     * concatenated as the text "null".
     */
    public static String getLabelForExecution(HistoryExecution mHistoryExecution) {
        if (mHistoryExecution == null) {
            return "";
        }
        return mHistoryExecution.getLabel() + " - " + DateUtils.getFormattedTime(mHistoryExecution.getTime());
    }

    /**
     * The state must be non-null, since equals is called on it.
     */
    private static boolean isCompleted(HistoryExecution mHistoryExecution) {
        if (mHistoryExecution.getState().equals(TAG_COMPLETED)) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds an Action from the history entry so CDevice.getActionName can name it. Each
     * parameter is added in order as a STRING-typed value. Returns null for an unknown device or
     * one that is not a CDevice.
     */
    public static Action getActionforHistoryCommand(HistoryCommand mHistoryCommand) {
        Device device = DeviceManager.getInstance().getDeviceByUrl(mHistoryCommand.getDeviceUrl());
        if (device == null || !(device instanceof CDevice)) {
            return null;
        }
        Action action = new Action(device.getDeviceUrl());
        Command command = new com.drarefen.epos.models.Command();
        command.setCommandName(mHistoryCommand.getCommand());
        List<HistoryCommandParameter> parameters = mHistoryCommand.getParameters();
        if (parameters != null && parameters.size() != 0) {
            for (HistoryCommandParameter parameterValue : parameters) {
                command.addParameter(new CommandParameter(parameterValue.getValue(), CommandParameter.Type.STRING));
            }
        }
        action.addCommand(command);
        return action;
    }

    /**
     * Scenarios and plain executions with several commands get one label per command. Planning
     * executions and single-command ones get an empty list. An unknown or non-CDevice device stops
     * the loop and returns only the labels built so far.
     */
    public static List<String> getChildren(HistoryExecution mHistoryExecution) {
        // strFailure and strTimeOut read the same resource.
        String strFailure = ConnexoonCompatabilityHelper.getCompatibleString(R.string.core_errors_js_protocolerrors_gateway_technical_error);
        String strCancel = ConnexoonCompatabilityHelper.getCompatibleString(R.string.core_errors_js_protocolerrors_core_errors_js_protocolerrors_cmdcancelled);
        String strTimeOut = ConnexoonCompatabilityHelper.getCompatibleString(R.string.core_errors_js_protocolerrors_gateway_technical_error);
        List<String> children = new ArrayList();
        if (mHistoryExecution == null) {
            return children;
        }
        if (isScenario(mHistoryExecution)) {
            // The catch-all returns the labels collected before any exception instead of
            // propagating it.
            try {
                Iterator it = mHistoryExecution.getHistoryCommand().iterator();
                while (it.hasNext()) {
                    HistoryCommand commandItem = (HistoryCommand) it.next();
                    Device device = DeviceManager.getInstance().getDeviceByUrl(commandItem.getDeviceUrl());
                    if (device == null || !(device instanceof CDevice)) {
                        return children;
                    }
                    CDevice cdevice = (CDevice) device;
                    String label = device.getLabel();
                    Action action = getActionforHistoryCommand(commandItem);
                    // getActionName is called twice: once as a null check and once to take its
                    // value.
                    if (!(action == null || cdevice.getActionName(action, false) == null)) {
                        label = cdevice.getActionName(action, false);
                    }
                    String failureType = commandItem.getFailureType();
                    // The failure code is lowercased and appended to a resource-name prefix:
                    // CMDCANCELLED looks up core_errors_js_protocolerrors_cmdcancelled.
                    // getIdentifier returns 0 when no such string exists, which falls through to
                    // the branches below.
                    if (!(failureType == null || failureType.equalsIgnoreCase(FAILURE_NO_FAILURE))) {
                        int resStringFailure = Connexoon.CONTEXT.getResources().getIdentifier("core_errors_js_protocolerrors_" + failureType.toLowerCase(), "string", Connexoon.PACKAGE_NAME);
                        if (resStringFailure > 0) {
                            label = label + " : <font color='" + COLOR_INACTIVE + "'>" + ConnexoonCompatabilityHelper.getCompatibleString(resStringFailure) + "</font>";
                        } else if (isCompleted(mHistoryExecution)) {
                            label = label + " : " + COLOR_ERROR_DEFAULT + "</font>";
                        } else {
                            label = label + " : <font color='" + COLOR_ERROR_DEFAULT + "'>" + strFailure + "</font>";
                        }
                    }
                    // A label that is still null becomes empty. An RTSDevice label gets a bold "
                    // RTS" suffix.
                    if (label == null) {
                        label = "";
                    } else if (device instanceof RTSDevice) {
                        label = label + "<font color='#0000' ><strong> RTS</strong></font>";
                    }
                    children.add(label);
                }
            } catch (Exception e) {
                return children;
            }
        } else if (mHistoryExecution.getType() != null && mHistoryExecution.getType().equals(TAG_TYPE_PLANNING)) {
            if (mHistoryExecution.getType().equals(TAG_TYPE_PLANNING)) {
                mHistoryExecution.getHistoryCommand().size();
                return children;
            }
        } else if (mHistoryExecution.getHistoryCommand().size() == 1) {
            return children;
        } else {
            Iterator it = mHistoryExecution.getHistoryCommand().iterator();
            while (it.hasNext()) {
                HistoryCommand commandItem = (HistoryCommand) it.next();
                if (commandItem == null) {
                    continue;
                }
                // If any command is identify, test, rest or setName, the returned list holds only
                // the labels of the commands before it.
                if (!StringUtils.isEmpty(commandItem.getCommand()) && (commandItem.getCommand().equals("identify") || commandItem.getCommand().equals("test") || commandItem.getCommand().equals("rest") || commandItem.getCommand().equals("setName"))) {
                    return children;
                }
                Device device = DeviceManager.getInstance().getDeviceByUrl(commandItem.getDeviceUrl());
                if (device == null || !(device instanceof CDevice)) {
                    return children;
                }
                // Only CDevice instances reach this cast.
                CDevice cdevice = (CDevice) device;
                String label = device.getLabel();
                Action action = getActionforHistoryCommand(commandItem);
                if (!(action == null || cdevice.getActionName(action, false) == null)) {
                    label = cdevice.getActionName(action, false);
                }
                // A null failure type matches none of the known types here and below.
                Log.d("tag", String.valueOf(commandItem.getFailureType()));
                String strMessage;
                // Message precedence: timeout first, then either cancel code, then a message
                // chosen from the execution's icon.
                if ("TIME_OUT_ON_COMMAND_PROGRESS".equals(commandItem.getFailureType())) {
                    strMessage = strTimeOut;
                } else if (FAILURE_CMD_CANCEL.equals(commandItem.getFailureType()) || FAILURE_CANCELED.equals(commandItem.getFailureType())) {
                    strMessage = strCancel;
                } else {
                    // The icon is computed from the whole execution, not from this command. The
                    // red icon uses the two-argument getFailureMessage, the warning icon uses the
                    // three-argument form, and green or grey icons add no suffix.
                    int iconId = getIconForState(mHistoryExecution);
                    if (iconId == R.drawable.puce_rouge || iconId == R.drawable.puce_warning) {
                        if (iconId == R.drawable.puce_rouge) {
                            strMessage = DeviceHelper.getFailureMessage(device, false);
                        } else {
                            strMessage = DeviceHelper.getFailureMessage(device, "", false);
                        }
                    } else {
                        strMessage = "";
                    }
                }
                if (!(strMessage == null || strMessage.length() <= 0)) {
                    // The chosen message is itself passed through getCompatibleString before it is
                    // shown.
                    String displayMessage = ConnexoonCompatabilityHelper.getCompatibleString(strMessage);
                    // A CMDCANCELLED command whose message contains the cancel text gets the error
                    // color. A CANCELLED command, and any message without the cancel text, gets
                    // the inactive color.
                    if (!strMessage.contains(strCancel) || FAILURE_CANCELED.equals(commandItem.getFailureType())) {
                        label = label + " : <font color='" + COLOR_INACTIVE + "'>" + displayMessage + "</font>";
                    } else {
                        label = label + " : <font color='" + COLOR_ERROR_DEFAULT + "'>" + displayMessage + "</font>";
                    }
                }
                if (label == null) {
                    label = "";
                } else if (device instanceof RTSDevice) {
                    // Unlike the scenario branch, the RTS label here is wrapped in a CDATA section
                    // before the suffix.
                    label = "<![CDATA[" + label + "]]><font color='#0000' ><strong> RTS</strong></font>";
                }
                children.add(label);
            }
        }
        return children;
    }

    /**
     * The first command must exist and its device must be a CDevice, since the cast is unchecked.
     * Example: label "Open shutter - 08:00" with action name "Open shutter" strips the name and
     * every " - ", leaving "08:00", and returns "Open shutter - 08:00". A missing device or
     * missing action name gives "Device not found".
     */
    public static String getLabelForPlanningTaskWithOneAction(HistoryExecution mHistoryExecution) {
        HistoryCommand commandItem = mHistoryExecution.getHistoryCommand().get(0);
        Device device = DeviceManager.getInstance().getDeviceByUrl(commandItem.getDeviceUrl());
        if (device != null) {
            CDevice cdevice = (CDevice) device;
            Action action = getActionforHistoryCommand(commandItem);
            if (!(action == null || cdevice.getActionName(action, false) == null)) {
                String deviceName = cdevice.getActionName(action, false);
                String time = mHistoryExecution.getLabel().replace(deviceName, "").replace(" - ", "");
                return deviceName + " - " + time;
            }
        }
        return "Device not found";
    }

    /**
     * The first parameter of the first command picks the tilt level, and the command name picks
     * the sign, so both must be non-null.
     */
    public static String getLabelForTiltingCommand(HistoryExecution mHistoryExecution) {
        HistoryCommand commandItem = mHistoryExecution.getHistoryCommand().get(0);
        Device device = DeviceManager.getInstance().getDeviceByUrl(commandItem.getDeviceUrl());
        if (device != null) {
            CDevice cdevice = (CDevice) device;
            Action action = getActionforHistoryCommand(commandItem);
            if (!(action == null || cdevice.getActionName(action, false) == null)) {
                // The label is cleared before it is read, so time below is the empty string and
                // the result is the device name plus its suffix.
                mHistoryExecution.setLabel("");
                String deviceName = cdevice.getActionName(action, false);
                String time = mHistoryExecution.getLabel().replace(deviceName, "");
                String typename = commandItem.getParameters().get(0).getValue();
                // 65535 means no matched level; it is not 0, 1 or 2, so it reaches the default
                // case.
                char tiltLevel = 65535;
                // Switches on String.hashCode, then confirms with equals: "1" hashes to 49, "3" to
                // 51 and "5" to 53.
                switch (typename.hashCode()) {
                    case 49:
                        if (typename.equals(TILT_LOW)) {
                            tiltLevel = 0;
                            break;
                        }
                        break;
                    case 51:
                        if (typename.equals(TILT_MEDIUM)) {
                            tiltLevel = 1;
                            break;
                        }
                        break;
                    case 53:
                        if (typename.equals(TILT_HIGH)) {
                            tiltLevel = 2;
                            break;
                        }
                        break;
                }
                // Example: parameter "3" with tiltPositive gives level 1, so the result is "Name
                // Tilting (2+)". An unmatched parameter such as "2" appends "Default value" with
                // no space. A known level with any command other than tiltNegative or tiltPositive
                // leaves the name unchanged.
                switch (tiltLevel) {
                    case 0:
                        if (commandItem.getCommand().equals("tiltNegative")) {
                            deviceName = deviceName + " " + TILT_NEGATIVE_LOW;
                            break;
                        } else if (commandItem.getCommand().equals("tiltPositive")) {
                            deviceName = deviceName + " " + TILT_POSITIVE_LOW;
                            break;
                        }
                        break;
                    case 1:
                        if (commandItem.getCommand().equals("tiltNegative")) {
                            deviceName = deviceName + " " + TILT_NEGATIVE_MEDIUM;
                            break;
                        } else if (commandItem.getCommand().equals("tiltPositive")) {
                            deviceName = deviceName + " " + TILT_POSITIVE_MEDIUM;
                            break;
                        }
                        break;
                    case 2:
                        if (commandItem.getCommand().equals("tiltNegative")) {
                            deviceName = deviceName + " " + TILT_NEGATIVE_HIGH;
                            break;
                        } else if (commandItem.getCommand().equals("tiltPositive")) {
                            deviceName = deviceName + " " + TILT_POSITIVE_HIGH;
                            break;
                        }
                        break;
                    default:
                        deviceName = deviceName + "Default value";
                        break;
                }
                return deviceName + time;
            }
        }
        return "Device not found";
    }
}
