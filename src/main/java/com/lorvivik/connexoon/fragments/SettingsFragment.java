/*
 * Shows the settings screen, where one ListView switches between a device configuration list and a
 * system-io list when one of the two header texts is clicked. Which list is showing is held in a
 * static flag, so it survives the view being rebuilt, and it is reset to the configuration list
 * when the fragment is destroyed. Edit and delete callbacks from the configuration adapter open
 * rename or delete flows. Before a delete flow starts, the device is checked against if-then
 * triggers and, in window app types, against calendar rules and action groups. While registered
 * with DeviceManager, device creation and removal refresh the configuration list.
 */
package com.lorvivik.connexoon.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.HueBridge;
import com.drarefen.epos.device.overkiz.StatefulAlarmController;
import com.drarefen.epos.device.overkiz.StatelessAlarmController;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.SetupTrigger;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.adapters.DeviceSettingsAdapter;
import com.lorvivik.connexoon.adapters.DeviceSettingsIoAdapter;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.extension.ActionGroupExtKt;
import com.lorvivik.connexoon.fragments.addDevice.AddDeviceStep0Fragment;
import com.lorvivik.connexoon.fragments.settings.SettingsStepOneFragment;
import com.lorvivik.connexoon.fragments.settings.delete.SettingsDeleteAlarmFragment;
import com.lorvivik.connexoon.fragments.settings.delete.SettingsDeleteAlarmPagerFragment;
import com.lorvivik.connexoon.fragments.settings.delete.SettingsDeleteDoneFragment;
import com.lorvivik.connexoon.fragments.settings.delete.SettingsDeletePagerFragment;
import com.lorvivik.connexoon.fragments.settings.rename.DeviceRenameFragment;
import com.lorvivik.connexoon.manager.LocalDeviceManager;

import java.util.List;

public class SettingsFragment extends ConnexoonFragment implements DeviceSettingsAdapter.OnSettingItemCLick,
        DeviceManagerListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * True while the configuration list is showing and false for the system-io list; static, so it
     * is shared by all instances and outlives any one view.
     */
    private static boolean isConfigAdapter = true;
    private DeviceSettingsAdapter mAdapter;
    private DeviceSettingsIoAdapter mIoAdapter;
    private TextView mConfig;
    private TextView mSystemio;
    private ListView mList;
    private View mSandboxLayout;

    /**
     * Set after a rename or delete fragment is pushed, so a second edit tap cannot push another
     * rename screen; in this class only the start of onDeleteClick clears it.
     */
    public static boolean fragmentAdded = false;
    /**
     * True when the last delete click went to the linked-device screen instead of a delete flow.
     */
    public static boolean extraFragment = false;
    /**
     * A no-argument Handler is bound to the looper of the thread that creates the fragment, so
     * refreshAdapter runs notifyDataSetChanged there whatever thread the listener callback arrives
     * on.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        mConfig = view.findViewById(R.id.txt_config);
        mSystemio = view.findViewById(R.id.txt_systemio);
        mList = view.findViewById(R.id.list_settings);
        mSandboxLayout = view.findViewById(R.id.gateway_disable_block_view);

        View subTitleLayout = view.findViewById(R.id.settingd_subtitle_layout);

        // In WINDOW_RTS the subtitle row is hidden and the list padding is cleared; the padding
        // change is posted to the list's queue, so it runs after the current setup finishes rather
        // than during inflation.
        if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
            subTitleLayout.setVisibility(View.GONE);

            mList.post(new Runnable() {
                @Override
                public void run() {

                    mList.setPadding(0, 0, 0, 0);
                }
            });
        }
        view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setSandBoxLayout(mSandboxLayout);
        syncSandBox();

        setTitleBehaviour();

        // Paired with unregisterListener in onDestroyView, so callbacks only reach this fragment
        // while its view and adapters exist.
        DeviceManager.getInstance().registerListener(this);

        mList.setOnItemClickListener(this);

        mConfig.setOnClickListener(this);
        mSystemio.setOnClickListener(this);

        // Both adapters are created here, so onResume, onClick and refreshAdapter need
        // onActivityCreated to have run first.
        mAdapter = new DeviceSettingsAdapter(this);
        mIoAdapter = new DeviceSettingsIoAdapter();

        // Paired with unlockMenu in onDestroy.
        lockMenu();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Restores the selected list from the static flag; for example, if the system-io list was
        // showing before a child fragment was pushed, it is shown again when this fragment
        // resumes.
        if (isConfigAdapter)
            mList.setAdapter(mAdapter);
        else
            mList.setAdapter(mIoAdapter);
    }

    @Override
    public void onDestroyView() {

        DeviceManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // Resets the shared flag so the next settings screen opens on the configuration list.
        SettingsFragment.isConfigAdapter = true;
        unlockMenu();
        super.onDestroy();
    }

    @Override
    public void onEditClick(int position, Device device) {

        // Stops a double tap from stacking two rename screens.
        if (!fragmentAdded) {
            replaceFragment(new DeviceRenameFragment(device), true,
                    FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            fragmentAdded = true;
        }
    }

    @Override
    public void onDeleteClick(int position, final Device device) {

        // Cleared first so every delete tap can push its flow again.
        fragmentAdded = false;

        // A device still referenced elsewhere goes to the done screen with the flag true and its
        // URL, and the method returns before any delete flow.
        if (checkIfDeviceIsLinked(device)) {
            extraFragment = true;
            replaceFragment(new SettingsDeleteDoneFragment(true, device.getDeviceUrl()), true,
                    FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            fragmentAdded = true;
            return;
        } else
            extraFragment = false;

        // The remote-controller type check comes before the alarm-controller instance checks. A
        // Hue bridge gets a confirmation dialog that deletes it directly, so no fragment is pushed
        // and fragmentAdded stays false.
        if (device.getDeviceType() == DeviceType.TYPE_REMOTER_CONTROLLER) {
            replaceFragment(new SettingsDeleteAlarmFragment(device.getDeviceUrl(), 0), true,
                    FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            fragmentAdded = true;
        } else if (device instanceof StatelessAlarmController || device instanceof StatefulAlarmController) {
            replaceFragment(new SettingsDeleteAlarmPagerFragment(device, 0, false), true,
                    FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            fragmentAdded = true;
        } else if (device instanceof HueBridge) {
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.config_common_js_deletestep_default))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            DeviceManager.getInstance().deleteDeviceSimple(device.getDeviceUrl());
                            dialog.dismiss();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            replaceFragment(new SettingsDeletePagerFragment(device, 0), true,
                    FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            fragmentAdded = true;
        }
    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {

    }

    /**
     * Only creation and removal refresh the list. Only the configuration adapter is notified;
     * update, state, attribute and event callbacks do nothing.
     */
    @Override
    public void onDeviceCreated(String deviceUrl) {

        refreshAdapter();
    }

    @Override
    public void onDeviceRemoved(String deviceUrl) {

        refreshAdapter();
    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> deviceStateList) {
    }

    @Override
    public void onDeviceAttributeChanged(String deviceUrl, List<DeviceAttribute> deviceAttrList) {

    }

    @Override
    public void onDeviceEvent(List<String> deviceURLList) {

    }

    /**
     * Swaps the adapter and flag to match the tapped header, then recolours both headers. A tap on
     * any other view only recolours them.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.txt_config) {
            mList.setAdapter(mAdapter);
            isConfigAdapter = true;
        } else if (id == R.id.txt_systemio) {
            mList.setAdapter(mIoAdapter);
            isConfigAdapter = false;
        }

        setTitleBehaviour();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // On the configuration list only the last row acts here; with 5 rows, position 4 opens the
        // add-device flow. The other rows respond only through the adapter's edit and delete
        // callbacks.
        int count = adapterView.getAdapter().getCount();

        if (isConfigAdapter) {
            if (count - 1 == position) {
                replaceFragment(new AddDeviceStep0Fragment(false), true,
                        FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            }
        } else {
            CEnums.SystemIoType systemIoType;

            // Position 0 maps to SEND, 1 to GENERATE and 2 to RECEIVE. The default label falls
            // into case 0, so any other position also gives SEND.
            switch (position) {
                default:
                case 0:
                    systemIoType = CEnums.SystemIoType.SEND;
                    break;
                case 1:
                    systemIoType = CEnums.SystemIoType.GENERATE;
                    break;
                case 2:
                    systemIoType = CEnums.SystemIoType.RECEIVE;
                    break;
            }
            replaceFragment(new SettingsStepOneFragment(systemIoType), true,
                    FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
        }
    }

    /**
     * The selected header gets dark text on white, and the other gets grey text on light grey.
     */
    private void setTitleBehaviour() {

        if (isConfigAdapter) {
            mConfig.setTextColor(getColor(R.color.text_dark));
            mConfig.setBackgroundColor(Color.WHITE);
            mSystemio.setTextColor(getColor(R.color.grey));
            mSystemio.setBackgroundColor(getColor(R.color.grey_light));
        } else {
            mSystemio.setTextColor(getColor(R.color.text_dark));
            mSystemio.setBackgroundColor(Color.WHITE);
            mConfig.setTextColor(getColor(R.color.grey));
            mConfig.setBackgroundColor(getColor(R.color.grey_light));
        }
    }

    private void refreshAdapter() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Checks triggers first, then, only for WINDOW and WINDOW_RTS, calendar rules, then action
     * groups, returning true at the first stage that finds a link. For a Hue bridge, every device
     * from LocalDeviceManager.getHueDevices() is checked instead of the bridge itself, and one
     * match is enough.
     */
    private boolean checkIfDeviceIsLinked(Device device) {

        boolean isLinked = false;

        if (device instanceof HueBridge) {

            List<Device> hueList = LocalDeviceManager.getHueDevices();
            for (Device dev : hueList) {
                if (isPresentInTrigger(dev))
                    isLinked = true;
            }

        } else {
            isLinked = isPresentInTrigger(device);
        }

        if (isLinked)
            return true;

        if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW || Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {

            if (device instanceof HueBridge) {

                List<Device> hueList = LocalDeviceManager.getHueDevices();
                for (Device dev : hueList) {
                    if (isPresentInRules(dev))
                        isLinked = true;
                }
            } else {
                isLinked = isPresentInRules(device);
            }

            if (isLinked)
                return true;

            if (device instanceof HueBridge) {
                List<Device> hueList = LocalDeviceManager.getHueDevices();
                for (Device dev : hueList) {
                    if (isPresentInActionGroups(dev))
                        isLinked = true;
                }
            } else {
                isLinked = isPresentInActionGroups(device);
            }

            if (isLinked)
                return true;
        }

        return false;
    }

    /**
     * Compares the device URL, ignoring case, with each if-then trigger's condition-block
     * deviceUrl, deviceUrl1 and every entry of deviceUrls. It returns false for a null device, a
     * null trigger list or an empty one. The break inside the URL list only ends that inner loop,
     * but the flag stays true, so later triggers cannot clear it.
     */
    public static boolean isPresentInTrigger(Device deviceToRemove) {

        boolean isDeviceInTrigger = false;

        if (deviceToRemove == null)
            return false;

        List<SetupTrigger> listTriggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();

        if (listTriggers == null || listTriggers.size() == 0)
            return isDeviceInTrigger;

        for (SetupTrigger trigger : listTriggers) {
            if (trigger.getConditionBlock() != null) {
                String deviceUrl = trigger.getConditionBlock().getDeviceUrl();
                if (!isStringEmpty(deviceUrl))
                    if (deviceToRemove.getDeviceUrl().equalsIgnoreCase(deviceUrl)) {
                        isDeviceInTrigger = true;
                        break;
                    }
                deviceUrl = trigger.getConditionBlock().getDeviceUrl1();
                if (!isStringEmpty(deviceUrl))
                    if (deviceToRemove.getDeviceUrl().equalsIgnoreCase(deviceUrl)) {
                        isDeviceInTrigger = true;
                        break;
                    }
                List<String> deviceURLs = trigger.getConditionBlock().getDeviceUrls();
                if (!(deviceURLs == null || deviceURLs.size() == 0)) {
                    for (String url : deviceURLs) {
                        if (!isStringEmpty(url))
                            if (deviceToRemove.getDeviceUrl().equalsIgnoreCase(url)) {
                                isDeviceInTrigger = true;
                                break;
                            }
                    }
                }
            }
        }

        return isDeviceInTrigger;
    }

    /**
     * Walks each rule's local calendar day, then its action triggers, then each trigger's local
     * action group and its actions, skipping any level that is null or empty. It returns true at
     * the first action whose URL matches, ignoring case.
     */
    public static boolean isPresentInRules(Device deviceUrlToRemove) {

        if (deviceUrlToRemove == null)
            return false;

        List<CalendarRule> rules = CalendarRuleManager.getInstance().getAllRules();

        if (isListEmpty(rules))
            return false;

        for (CalendarRule rule : rules) {

            if (rule.getLocalCalendarDay() == null)
                continue;

            List<CalendarDayActionTrigger> listTrigger = rule.getLocalCalendarDay().getListActions();

            if (isListEmpty(listTrigger))
                continue;

            for (CalendarDayActionTrigger trigger : listTrigger) {

                if (trigger.getLocalActionGroup() == null)
                    continue;

                List<Action> actions = trigger.getLocalActionGroup().getActions();

                if (isListEmpty(actions))
                    continue;

                for (Action action : actions)
                    if (deviceUrlToRemove.getDeviceUrl().equalsIgnoreCase(action.getDeviceUrl()))
                        return true;
            }
        }

        return false;
    }

    /**
     * A group counts as linked when the extension finds an action for the device URL in it; a null
     * device or a null group list gives false.
     */
    public boolean isPresentInActionGroups(Device device) {

        List<ActionGroup> actionGroups = ActionGroupManager.getInstance().getActionGroups();

        if (device != null && actionGroups != null) {
            for (ActionGroup actionGroup : actionGroups) {
                Action action = ActionGroupExtKt.getActionForDeviceUrl(actionGroup, device.getDeviceUrl());
                if (action != null)
                    return true;
            }
        }

        return false;
    }

    /**
     * Treats null and size zero alike, so callers need one test.
     */
    private static boolean isListEmpty(List<?> list) {

        return (list == null || list.size() == 0);
    }
}
