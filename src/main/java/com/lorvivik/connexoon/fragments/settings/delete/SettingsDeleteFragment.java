/*
 * Shows a confirmation screen for deleting the device whose URL it is given, and runs the deletion
 * once the user confirms. On OK it first checks whether the device is referenced by if-then
 * triggers and, for the WINDOW and WINDOW_RTS app types, by calendar rules. If it is referenced,
 * nothing is deleted and a SettingsDeleteDoneFragment is shown with the warning flag set.
 * Otherwise the fragment registers with DeviceManager, shows progress and requests the deletion.
 * It then waits for onDeviceRemoved with the same URL before switching to the done screen. The
 * public static helpers scan triggers, action groups and calendar rules for the device URL,
 * comparing URLs case-insensitively.
 */
package com.lorvivik.connexoon.fragments.settings.delete;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.models.SetupTrigger;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.extension.ActionGroupExtKt;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.fragments.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for confirmation before deleting a device, and warns when the device is still used by
 * triggers or calendar rules.
 */
public class SettingsDeleteFragment extends ConnexoonFragment implements
        View.OnClickListener, DeviceManagerListener {

    /**
     * The dialog.
     */
    private Dialog dialog = null;

    /**
     * The device image.
     */
    private ImageView mDEviceImage = null;

    /**
     * The device label.
     */
    private TextView mDeviceLabel = null;


    /**
     * The m ok.
     */
    private Button mOk = null;

    /**
     * The m cancel.
     */
    private Button mCancel = null;
    private CheckBox mCheckBox;
    private TextView mText;
    private TextView mTitle;

    /**
     * The device.
     */
    private Device device = null;

    /**
     * The m device url.
     */
    private String mDeviceUrl = null;

    /**
     * Bundle key under which mDeviceUrl survives recreation of the fragment.
     */
    private static final String KEY_DEVICE_URL = "deviceUrl";

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; onDeviceRemoved posts its UI work through it.
     */
    private Handler mHandler = new Handler();
    private String label = null;
    /**
     * Set in onClick and read later in onDeviceRemoved, so the done screen gets the value computed
     * at confirmation time.
     */
    boolean showWarning = false;
    boolean isSensor = false;

    /**
     * Used when Android recreates the fragment; mDeviceUrl is then null until onCreate restores it
     * from the saved state.
     */
    public SettingsDeleteFragment() {
    }

    public SettingsDeleteFragment(String deviceUrl) {
        super();
        mDeviceUrl = deviceUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved URL is only read when none was passed to the constructor, so a constructor
        // argument takes precedence.
        if (mDeviceUrl == null && savedInstanceState != null) {
            mDeviceUrl = savedInstanceState.getString(KEY_DEVICE_URL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_DEVICE_URL, mDeviceUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_deletedevice_detail, container, false);

        mTitle = (TextView) v.findViewById(R.id.title);
        mText = (TextView) v.findViewById(R.id.text);
        mCheckBox = (CheckBox) v.findViewById(R.id.checkBox);
        mDeviceLabel = (TextView) v.findViewById(R.id.device_label);
        mDEviceImage = (ImageView) v.findViewById(R.id.image);
        mOk = (Button) v.findViewById(R.id.ok);
        mCancel = (Button) v.findViewById(R.id.cancel);

        return v;
    }

    /**
     * Click listeners are attached before the null-device return, so Cancel still works when the
     * URL no longer resolves to a device.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        device = DeviceManager.getInstance().getDeviceByUrl(mDeviceUrl);

        if (device == null) {
            return;
        }
        label = device.getLabel();
        // Assumes every Device returned by the manager also implements CDevice; any other device
        // would throw ClassCastException here.
        CDevice lDevice = (CDevice) device;
        mDeviceLabel.setText(device.getLabel());

        if (device instanceof Sensor) {
            isSensor = true;
        }
        mDEviceImage.setImageBitmap(lDevice.creatImageToShow());
        // INVISIBLE rather than GONE keeps the checkbox's layout space, so non-sensor screens keep
        // the same layout.
        if (!(device instanceof Sensor)) {
            mCheckBox.setVisibility(View.INVISIBLE);
        }

        // The Hue check comes first, so a Hue device gets the bridge texts even if it is also a
        // Sensor. The message is built by substituting the bridge type name for the "${type}"
        // placeholder.
        if (device.isProtocol(Protocol.HUE)) {
            String typeName = getStringFromRes(R.string.config_protocol_philipshue_workflow_js_typename_bridge);
            String messageText = getStringFromRes(R.string.config_protocol_io_workflow_js_delete_confirm).replace("${type}", typeName);
            mText.setText(messageText);
            mTitle.setText(R.string.connexoon_deletedevice_label_delete_delete_huebridge);
        } else {
            if (device instanceof Sensor) {
                mText.setText(R.string.config_common_js_deletestep_confirmdeletesensor);
                mTitle.setText(R.string.connexoon_deletedevice_label_delete_delete_sensor);

            } else {
                mText.setText(R.string.config_common_js_deletestep_default);
                mTitle.setText(R.string.connexoon_deletedevice_label_delete_delete_device);

            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok) {
            // If the device is linked, no delete request is sent at all; the done fragment is
            // opened directly with the warning flag true.
            showWarning = checkIfDeviceIsLinked(device);
            if (showWarning) {
                replaceFragment(new SettingsDeleteDoneFragment(showWarning, mDeviceUrl), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            } else {
                showWarning = false;
                // The listener is registered before the delete request is issued, so a removal
                // reported quickly is not missed.
                DeviceManager.getInstance().registerListener(this);
                showProgress(getActivity()).show();
                // Sensors are deleted through the current gateway's id. If there is no current
                // gateway, no request is sent.
                if (isSensor) {
                    Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
                    if (gateway != null) {
                        Sensor sensor = (Sensor) device;
                        DeviceManager.getInstance().deleteSensor(device.getDeviceUrl(), gateway.getGateWayId());
                    }
                } else {
                    isSensor = false;
                    DeviceManager.getInstance().deleteDeviceSimple(mDeviceUrl);
                }
            }
        } else if (id == R.id.cancel) {
            // The shared static flag is reset before popping this screen off the back stack.
            SettingsFragment.fragmentAdded = false;
            getSupport().popBackStackImmediate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops DeviceManager from calling into this fragment after its views
        // are gone.
        DeviceManager.getInstance().unregisterListener(this);
    }

    /**
     * Only onDeviceRemoved reacts to manager events; this and the other listener callbacks are
     * left empty.
     */
    @Override
    public void onDeviceAttributeChanged(String deviceUrl, List<DeviceAttribute> attr) {
        // No Implementation here

    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {
        // No Implementation here

    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
        // No Implementation here
    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> states) {

    }

    /**
     * The callback ignores removals of other devices, matching the URL case-insensitively. The UI
     * work is posted to mHandler so it runs on that handler's looper rather than on whichever
     * thread delivers the event.
     */
    @Override
    public void onDeviceRemoved(String deviceUrl) {
        if (mHandler == null) {
            return;
        }
        if (mDeviceUrl.equalsIgnoreCase(deviceUrl)) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (getProgressDialog() != null) {
                        getProgressDialog().dismiss();
                    }

                    // showWarning is false on this path, because onClick only requests deletion
                    // when the device was not linked.
                    SettingsDeleteDoneFragment deleteDone = new SettingsDeleteDoneFragment(showWarning, deviceUrl);
                    replaceFragment(deleteDone, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }
            });

        }

    }

    /**
     * Triggers are checked for every app type, while calendar rules are checked only for WINDOW
     * and WINDOW_RTS. For example, with any other app type a device used only in a calendar rule
     * yields false here and is deleted.
     */
    private boolean checkIfDeviceIsLinked(Device device) {
        // If the deleted device is present in trigger
        boolean presentInIfThen = isPresentInTrigger(device);

        if (presentInIfThen) {
            return true;
        }

        if (Connexoon.APP_TYPE != Connexoon.Type.WINDOW && Connexoon.APP_TYPE != Connexoon.Type.WINDOW_RTS) {
            return false;
        }

        // If the deleted device is present in a calendar rule
        return isPresentInRules(device);
    }

    /**
     * Checks if is present in trigger.
     *
     * @param device the device
     * @return true, if is present in trigger
     */
    public static boolean isPresentInTrigger(Device device) {
        if (device == null) {
            return false;
        }

        // Never set to true; reaching the return means no trigger matched.
        boolean presentInIfThen = false;
        List<SetupTrigger> triggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
        if (triggers == null || triggers.size() == 0) {
            return false;
        }

        for (SetupTrigger trigger : triggers) {
            if (trigger.getConditionBlock() == null) {
                continue;
            }

            String deviceUrl = trigger.getConditionBlock().getDeviceUrl();
            if (!isStringEmpty(deviceUrl)) {
                if (device.getDeviceUrl().equalsIgnoreCase(deviceUrl)) {
                    return true;
                }
            }

            String deviceUrl1 = trigger.getConditionBlock().getDeviceUrl1();
            if (!isStringEmpty(deviceUrl1)) {
                if (device.getDeviceUrl().equalsIgnoreCase(deviceUrl1)) {
                    return true;
                }
            }

            List<String> deviceUrls = trigger.getConditionBlock().getDeviceUrls();
            // This only skips the list scan, because the two single URL fields of this trigger
            // were already checked above.
            if (deviceUrls == null || deviceUrls.size() == 0) {
                continue;
            }

            for (String dUrl : deviceUrls) {
                if (!isStringEmpty(dUrl)) {
                    if (device.getDeviceUrl().equalsIgnoreCase(dUrl)) {
                        return true;
                    }
                }
            }
        }
        return presentInIfThen;
    }

    /**
     * Walks the triggers the same way as isPresentInTrigger but collects trigger labels instead of
     * stopping at the first match. The labels are not de-duplicated, so a trigger naming the
     * device in both deviceUrl and deviceUrls adds its label twice. Returns an empty, non-null
     * list for a null device or when there are no triggers.
     */
    public static List<String> getAllLinkedTriggerNames(Device device) {
        List<String> list = new ArrayList<String>();
        if (device == null) {
            return list;
        }

        List<SetupTrigger> triggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
        if (triggers == null || triggers.size() == 0) {
            return list;
        }

        for (SetupTrigger trigger : triggers) {
            if (trigger.getConditionBlock() == null) {
                continue;
            }

            String deviceUrl = trigger.getConditionBlock().getDeviceUrl();
            if (!isStringEmpty(deviceUrl)) {
                if (device.getDeviceUrl().equalsIgnoreCase(deviceUrl)) {
                    list.add(trigger.getLabel());
                }
            }

            String deviceUrl1 = trigger.getConditionBlock().getDeviceUrl1();
            if (!isStringEmpty(deviceUrl1)) {
                if (device.getDeviceUrl().equalsIgnoreCase(deviceUrl1)) {
                    list.add(trigger.getLabel());
                }
            }

            List<String> deviceUrls = trigger.getConditionBlock().getDeviceUrls();
            if (deviceUrls == null || deviceUrls.size() == 0) {
                continue;
            }

            for (String dUrl : deviceUrls) {
                if (!isStringEmpty(dUrl)) {
                    if (device.getDeviceUrl().equalsIgnoreCase(dUrl)) {
                        list.add(trigger.getLabel());
                    }
                }
            }
        }

        return list;
    }

    /**
     * Collects the names of action groups for which ActionGroupExtKt.getActionForDeviceUrl finds
     * an action for the device's URL. Each group is added at most once. Returns an empty list for
     * a null device or when there are no groups.
     */
    public static List<String> getAllLinkedActionGroup(Device device) {
        List<String> list = new ArrayList<String>();
        if (device == null) {
            return list;
        }

        List<ActionGroup> actionGroups = ActionGroupManager.getInstance().getActionGroups();
        if (isListEmpty(actionGroups)) {
            return list;
        }

        if (device != null && actionGroups != null) {
            for (ActionGroup actionGroup : actionGroups) {
                if (ActionGroupExtKt.getActionForDeviceUrl(actionGroup, device.getDeviceUrl()) != null) {
                    list.add(actionGroup.getActionGroupName());
                }
            }
        }

        return list;
    }

    /**
     * Follows each rule through its local calendar day, that day's action triggers, each trigger's
     * local action group and finally its actions. It adds the calendar day's label for every
     * action whose URL matches case-insensitively. A day with two matching actions therefore
     * appears twice. A null at any level skips that branch.
     */
    public static List<String> getAllLinkedRules(Device device) {
        List<String> list = new ArrayList<String>();
        if (device == null) {
            return list;
        }

        List<CalendarRule> rules = CalendarRuleManager.getInstance().getAllRules();
        if (isListEmpty(rules)) {
            return list;
        }

        for (CalendarRule rule : rules) {
            if (rule.getLocalCalendarDay() == null) {
                continue;
            }

            List<CalendarDayActionTrigger> actions = rule.getLocalCalendarDay().getListActions();
            if (isListEmpty(actions)) {
                continue;
            }

            for (CalendarDayActionTrigger actionTrigger : actions) {
                if (actionTrigger.getLocalActionGroup() == null) {
                    continue;
                }

                List<Action> actionsList = actionTrigger.getLocalActionGroup().getActions();
                if (isListEmpty(actionsList)) {
                    continue;
                }

                for (Action action : actionsList) {
                    // String.equalsIgnoreCase returns false for a null argument, so actions
                    // without a device URL never match.
                    if (device.getDeviceUrl().equalsIgnoreCase(action.getDeviceUrl())) {
                        list.add(rule.getLocalCalendarDay().getLabel());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Checks if is present in rules.
     *
     * @param device the device
     * @return true, if is present in rules
     */
    public static boolean isPresentInRules(Device device) {
        if (device == null) {
            return false;
        }

        List<CalendarRule> rules = CalendarRuleManager.getInstance().getAllRules();
        if (isListEmpty(rules)) {
            return false;
        }

        for (CalendarRule rule : rules) {
            if (rule.getLocalCalendarDay() == null) {
                continue;
            }

            List<CalendarDayActionTrigger> actions = rule.getLocalCalendarDay().getListActions();
            if (isListEmpty(actions)) {
                continue;
            }

            for (CalendarDayActionTrigger actionTrigger : actions) {
                if (actionTrigger.getLocalActionGroup() == null) {
                    continue;
                }

                List<Action> actionsList = actionTrigger.getLocalActionGroup().getActions();
                if (isListEmpty(actionsList)) {
                    continue;
                }

                for (Action action : actionsList) {
                    if (device.getDeviceUrl().equalsIgnoreCase(action.getDeviceUrl())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Treats null and zero-size lists alike, so callers can skip both with one check.
     */
    private static boolean isListEmpty(List<?> list) {
        return (list == null || list.size() == 0);
    }

    /**
     * Device events are not used by this screen.
     */
    @Override
    public void onDeviceEvent(List<String> events) {

    }
}
