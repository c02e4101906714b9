/*
 * Drives one page of a stepwise wizard that unpairs a device from the settings screen. Each page
 * is a separate instance of this fragment holding the device and a step number, and the step
 * selects the page's image, button labels, help text and what OK does. On step 0, OK goes straight
 * to step 1. Step 1 asks the RTS configurator to prepare the device and advances when
 * onRTDeviceReadyToDelete arrives. Step 2 sends a test command and moves to step 3, and step 3
 * asks the device manager to delete the device, showing the done page when onDeviceRemoved fires.
 * Progress dialogs opened for the asynchronous steps are closed in those callbacks or in
 * onRTError.
 */
package com.lorvivik.connexoon.fragments.settings.delete;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarefen.epos.configurator.RTGenericConfigurator;
import com.drarefen.epos.configurator.RTSConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.OnOffLight;
import com.drarefen.epos.device.overkiz.StatelessAlarmController;
import com.drarefen.epos.device.overkiz.StatelessOnOff;
import com.drarefen.epos.device.overkiz.UpDownCurtain;
import com.drarefen.epos.device.overkiz.UpDownDualCurtain;
import com.drarefen.epos.device.overkiz.UpDownExteriorScreen;
import com.drarefen.epos.device.overkiz.UpDownExteriorVenetianBlind;
import com.drarefen.epos.device.overkiz.UpDownHorizontalAwning;
import com.drarefen.epos.device.overkiz.UpDownRollerShutter;
import com.drarefen.epos.device.overkiz.UpDownScreen;
import com.drarefen.epos.device.overkiz.UpDownSwingingShutter;
import com.drarefen.epos.device.overkiz.UpDownVenetianBlind;
import com.drarefen.epos.device.overkiz.UpDownWindow;
import com.drarefen.epos.extension.device.DeviceCommandExtKt;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.RTConfiguratorListener;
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
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.extension.ActionGroupExtKt;
import com.lorvivik.connexoon.fragments.SettingsFragment;
import com.lorvivik.connexoon.fragments.addDevice.ConnexoonAddDeviceFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the RT configurator listener for the prepare step and as the DeviceManager listener for
 * the final delete; most other callbacks of both interfaces only log or do nothing.
 */
public class SettingsDeletePagerFragment extends ConnexoonAddDeviceFragment implements DeviceManagerListener, RTConfiguratorListener {
    private static final String TAG = "SettingsDeletePagerF";
    /**
     * Page index that drives onCreateView. 0 shows the remote control image, 1 the red delete
     * button, 2 the test button with cancel hidden, 3 the restart button, and 4 only reveals the
     * naming row.
     */
    private int step;
    private Device device;

    /**
     * Leaves device null and step 0, so a device must be supplied before onCreateView runs,
     * because that method calls creatImageToShow on it.
     */
    public SettingsDeletePagerFragment(){  }

    /**
     * Pages are never advanced in place: the next page is always a new instance built with step +
     * 1 and the same device.
     */
    public SettingsDeletePagerFragment(Device device, int step) {
        this.device = device;
        this.step = step;
    }

    private View mImageContainer;
    private ImageView mImage, mIcon, mIconNaming;
    private EditText mNameInput;
    private View mNamingContainer;

    private TextView mTitle, mText;
    private Button mOk, mRestart, mCancel;

    /**
     * Scans every if-then trigger's condition block for this device's URL in three places:
     * deviceUrl, deviceUrl1 and the deviceUrls list. It returns on the first match, and returns
     * false for a null device or an empty or missing trigger list.
     */
    public static boolean isPresentInTrigger(Device device) {
        if (device == null) return false;
        List<SetupTrigger> listTriggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
        if (listTriggers == null || listTriggers.size() == 0)
            return false;
        for (SetupTrigger trigger : listTriggers) {
            if(trigger.getConditionBlock() != null) {
                String deviceUrl = trigger.getConditionBlock().getDeviceUrl();
                // URLs are compared ignoring case, so two URLs that differ only in letter case
                // count as the same device; blank entries rejected by isStringEmpty are skipped.
                if (!isStringEmpty(deviceUrl) && device.getDeviceUrl().equalsIgnoreCase(deviceUrl))
                    return true;
                deviceUrl = trigger.getConditionBlock().getDeviceUrl1();
                if (!isStringEmpty(deviceUrl) && device.getDeviceUrl().equalsIgnoreCase(deviceUrl))
                    return true;
                // A null or empty deviceUrls list is skipped, and the scan moves on to the next
                // trigger.
                List<String> listUrl = trigger.getConditionBlock().getDeviceUrls();
                if (listUrl != null && listUrl.size() != 0) {
                    for (String url : listUrl) {
                        if (!isStringEmpty(url) && device.getDeviceUrl().equalsIgnoreCase(url))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Walks calendar rules down to their actions: rule, then local calendar day, then action
     * triggers, then local action group, then actions. Any level that is null or empty is skipped
     * rather than ending the search, and the method answers true on the first action whose URL
     * matches.
     */
    public static boolean isPresentInRules(Device device) {
        if (device == null) return false;
        List<CalendarRule> listRules = CalendarRuleManager.getInstance().getAllRules();
        if (isListEmpty(listRules)) return false;
        for (CalendarRule rules : listRules) {
            if (rules.getLocalCalendarDay() == null)
                continue;
            List<CalendarDayActionTrigger> actionsList = rules.getLocalCalendarDay().getListActions();
            if (isListEmpty(actionsList))
                continue;
            for (CalendarDayActionTrigger action : actionsList) {
                if (action.getLocalActionGroup() == null)
                    continue;
                List<Action> list = action.getLocalActionGroup().getActions();
                if (isListEmpty(list))
                    continue;
                for (Action action1 : list) {
                    // Here the action's URL is not checked for emptiness; equalsIgnoreCase returns
                    // false for a null argument, so such actions simply do not match.
                    if (device.getDeviceUrl().equalsIgnoreCase(action1.getDeviceUrl()))
                        return true;
                }

            }
        }
        return false;
    }

    /**
     * Unlike the two helpers above, this one is an instance method. It asks the ActionGroupExtKt
     * extension whether any action group holds an action for the device URL.
     */
    public boolean isPresentInActionGroups(Device device) {
        List<ActionGroup> groupList = ActionGroupManager.getInstance().getActionGroups();
        // The group list is fetched before the null-device check; either one being null gives
        // false.
        if (device == null || groupList == null) return false;
        for (ActionGroup group : groupList) {
            Action action = ActionGroupExtKt.getActionForDeviceUrl(group,device.getDeviceUrl());
            if (action != null)
                return true;
        }
        return false;
    }

    private static boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }

    private int popCount = 5;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_adddevice_list_pager, container, false);

        mImageContainer = root.findViewById(R.id.image_container);
        mImage = root.findViewById(R.id.image);
        mIcon = root.findViewById(R.id.icon);
        mIconNaming = root.findViewById(R.id.icon_naming);
        mNameInput = root.findViewById(R.id.name_input);
        mNamingContainer = root.findViewById(R.id.naming_container);

        mTitle = root.findViewById(R.id.title);

        mText = root.findViewById(R.id.text);

        mOk = root.findViewById(R.id.ok);
        mRestart = root.findViewById(R.id.restart);
        mCancel = root.findViewById(R.id.cancel);

        // Fills the ${class} placeholder of the unpairing title with the device-type label. When
        // no type matches, getTitle returns "" and the placeholder is just removed.
        mTitle.setText(getString(R.string.config_common_js_workflowtitle_unpairing).replace("${class}", getTitle()));

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is registered before deleteDevice is called so that onDeviceRemoved
                // reaches this page; onDestroyView takes it off again.
                if (step == 3) {
                    DeviceManager.getInstance().registerListener(SettingsDeletePagerFragment.this);
                    DeviceManager.getInstance().deleteDevice(device.getDeviceUrl());
                    showProgress(getActivity()).show();
                    SettingsFragment.fragmentAdded = false;
                } else if (step == 2) {
                    // The test command is sent and the wizard moves to step 3 at once, without
                    // waiting for any reply.
                    DeviceCommandExtKt.applyTest(device,null);
                    SettingsDeletePagerFragment fragment = new SettingsDeletePagerFragment(device, step + 1);
                    replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                } else if (step == 1) {
                    // Asynchronous: the page stays on step 1 with a progress dialog until
                    // onRTDeviceReadyToDelete or onRTError is called back.
                    RTSConfigurator.getInstance().prepareDeviceToDelete(device, SettingsDeletePagerFragment.this);
                    showProgress(getActivity()).show();
                } else {
                    // Step 0, and any step not handled above, just opens the next page.
                    SettingsDeletePagerFragment fragment = new SettingsDeletePagerFragment(device, step + 1);
                    replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops step + 1 entries through the inherited popAll, or step + 2 when
                // SettingsFragment.extraFragment is set. For example, cancelling on step 1 passes
                // 2, or 3.
                if (SettingsFragment.extraFragment)
                    popAll(step + 2);
                else
                    popAll(step + 1);
                SettingsFragment.fragmentAdded = false;
            }
        });
        mRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable on step 3, where restart is visible. It passes 2 to popAll.
                popAll(step - 1);
            }
        });

        // Step 2 forces the user through the test, so cancel is hidden and OK reads "test". Step 1
        // turns OK into a red delete button.
        if (step == 2) {
            mCancel.setVisibility(View.GONE);
            mOk.setText(R.string.config_common_js_test);
        } else if (step == 1) {
            mOk.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_red_selector));
            mOk.setText(R.string.config_common_js_delete);
        }
        mRestart.setVisibility(step == 3 ? View.VISIBLE : View.GONE);
        // Each of steps 0, 1 and 2 has its own illustration; steps 3 and above hide the whole
        // image container.
        if (step == 1) {
            mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pairing_btprog));
        } else if (step == 2) {
            mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pairing_c));
        } else if (step == 0) {
            mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pairing_remotecontrol));
        } else {
            mImageContainer.setVisibility(View.GONE);
        }

        mNamingContainer.setVisibility(step == 4 ? View.VISIBLE : View.GONE);
        // Requires the device to implement CDevice. One bitmap drawable is shared by the naming
        // icon and the small icon.
        Bitmap bitmapImage = ((CDevice) device).creatImageToShow();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext().getResources(), bitmapImage);
        mIconNaming.setImageDrawable(bitmapDrawable);
        // Step 1 keeps whatever icon the layout defines instead of the device image.
        if (step != 1) {
            mIcon.setImageDrawable(bitmapDrawable);
        }

        // Loads the per-type, per-step help text built by getText.
        mText.setText(getText());

        return root;
    }

    /**
     * Maps the device class to a localized type name using an instanceof chain. The first matching
     * branch wins, so order matters if one of these classes extends another. The method returns ""
     * for any other class.
     */
    private String getTitle() {
        if (device instanceof UpDownRollerShutter) {
            return getString(R.string.config_protocol_rts_workflow_js_types_rollershutter);
        } else if (device instanceof UpDownExteriorVenetianBlind) {
            return getString(R.string.config_protocol_rts_workflow_js_types_exteriorvenetianblind);
        } else if (device instanceof UpDownExteriorScreen) {
            return getString(R.string.config_protocol_rts_workflow_js_types_exteriorblind);
        } else if (device instanceof UpDownSwingingShutter) {
            return getString(R.string.config_protocol_rts_workflow_js_types_swingingshutter);
        } else if (device instanceof UpDownScreen) {
            // Screens carry an rtsDeviceCode in their JSON metadata that picks a shade label. If
            // parsing fails, the stack trace is printed and the generic blind label is used.
            JSONObject jsonMetadata = null;
            try {
                jsonMetadata = new JSONObject(device.getMetadata());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // optString gives "" for a missing key, so deviceType is null only when parsing
            // failed. Either way, an unmatched code falls through to the generic label.
            String deviceType = jsonMetadata != null ? jsonMetadata.optString("rtsDeviceCode") : null;
            if (deviceType != null) {
                switch (deviceType) {
                    case "cellularshade":
                        return getString(R.string.connexoon_rts_cellular_shade);
                    case "zebarshade":
                        return getString(R.string.connexoon_rts_zebar_shade);
                    case "romanshade":
                        return getString(R.string.connexoon_rts_roman_shade);
                }
            }
            return getString(R.string.config_protocol_rts_workflow_js_types_blind);
        } else if (device instanceof UpDownVenetianBlind) {
            JSONObject jsonMetadata = null;
            try {
                jsonMetadata = new JSONObject(device.getMetadata());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Same metadata lookup as for screens. Each case string is matched exactly against the
            // stored code, and any other value yields the venetian blind label.
            String deviceType = jsonMetadata != null ? jsonMetadata.optString("rtsDeviceCode") : null;
            if (deviceType != null) {
                switch (deviceType) {
                    case "cellularshade":
                        return getString(R.string.connexoon_rts_cellular_shade);
                    case "zebrashade":
                        return getString(R.string.connexoon_rts_zebar_shade);
                    case "romanshade":
                        return getString(R.string.connexoon_rts_roman_shade);
                }
            }
            return getString(R.string.config_protocol_rts_workflow_js_types_venetianblind);
        } else if (device instanceof UpDownCurtain) {
            return getString(R.string.config_protocol_rts_workflow_js_types_curtain);
        } else if (device instanceof UpDownDualCurtain) {
            return getString(R.string.config_protocol_rts_workflow_js_types_dualcurtain);
        } else if (device instanceof OnOffLight) {
            return getString(R.string.connexoon_rts_light);
        } else if (device instanceof StatelessOnOff) {
            return getString(R.string.connexoon_rts_plug);
        } else if (device instanceof StatelessAlarmController) {
            return getString(R.string.config_protocol_rts_workflow_js_types_alarm);
        } else if (device instanceof UpDownHorizontalAwning) {
            return getString(R.string.config_protocol_rts_workflow_js_types_awning);
        } else if (device instanceof UpDownWindow) {
            return getString(R.string.core_common_js_uiclasses_window_0);
        }
        return "";
    }

    /**
     * Chooses a type key in the same class order as getTitle, then turns it into the name of a
     * string resource for the current step.
     */
    private String getText() {
        String type = null;
        if(device instanceof UpDownRollerShutter) {
            type = "roller_shutter";
        }
        else if (device instanceof UpDownExteriorVenetianBlind) {
            type = "external_venitian_blind";
        }
        else if (device instanceof UpDownExteriorScreen) {
            type = "external_vertical_screen";
        }
        else if (device instanceof UpDownSwingingShutter) {
            type = "external_swinging_shutter";
        }
        else if (device instanceof UpDownScreen) {
            JSONObject jsonMetadata = null;
            try {
                jsonMetadata = new JSONObject(device.getMetadata());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Traced cases for a screen: a code of romanshade gives roman_shade, a missing code
            // gives "" and hits the default interior_venetian_blind, and a parse failure gives
            // null and takes the else branch, interior_roller_blind.
            String deviceType = jsonMetadata != null ? jsonMetadata.optString("rtsDeviceCode") : null;
            if (deviceType != null) {
                switch (deviceType) {
                    case "cellularshade":
                        type = "cellular_shade";
                        break;
                    case "zebarshade":
                        type = "zebra_shade";
                        break;
                    case "romanshade":
                        type = "roman_shade";
                        break;
                    default:
                        type = "interior_venetian_blind";
                        break;
                }
            }else{
                type = "interior_roller_blind";
            }
        }
        else if (device instanceof UpDownVenetianBlind) {
            // A venetian blind ignores its metadata here, unlike in getTitle.
            type = "interior_venetian_blind";
        }
        else if (device instanceof UpDownCurtain) {
            type = "single_curtain";
        }
        else if (device instanceof UpDownDualCurtain) {
            type = "pair_of_curtains";
        }
        else if (device instanceof OnOffLight) {
            type = "light";
        }
        else if (device instanceof StatelessOnOff) {
            type = "plug";
        }
        else if (device instanceof StatelessAlarmController) {
            type = "alarm";
        }
        else if (device instanceof UpDownHorizontalAwning) {
            // Awnings reuse the external vertical screen texts.
            type = "external_vertical_screen";
        }
        else if (device instanceof UpDownWindow) {
            type = "window_opener";
        }

        if (type != null) {
            // For example, a roller shutter on step 2 looks up
            // connexoon_delete_roller_shutter_step2; a device of no listed class gets empty text.
            return getStringResourceByName("connexoon_delete_" + type + "_step" + step);
        } else
            return "";
    }

    /**
     * Resolves a string resource by name at runtime. getIdentifier returns 0 when no resource has
     * that name, and getString then throws Resources.NotFoundException, so every type and step
     * combination needs a matching string.
     */
    private String getStringResourceByName(String aString) {
        Log.d(TAG, "getStringResourceByName: " + aString);
        String packageName = getContext().getPackageName();
        int resId = getResources().getIdentifier(aString, "string", packageName);
        return getString(resId);
    }

    @Override
    public Button getOkButton() {
        return mOk;
    }

    @Override
    public Button getCancelButton() {
        return mCancel;
    }

    /**
     * A device counts as linked when an if-then trigger uses it. Calendar rules and action groups
     * are also checked, but only for the WINDOW and WINDOW_RTS app types.
     */
    private boolean checkIfDeviceIsLinked(Device device) {
        if (isPresentInTrigger(device)) return true;
        if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW || Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
            if (isPresentInRules(device)) return true;
            if (isPresentInActionGroups(device)) return true;
        }
        return false;
    }

    /**
     * No-op: this page sets its own step, buttons, title, text and image in onCreateView.
     */
    @Override
    public void setStep(int step) {

    }

    @Override
    public void hideButtons() {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setDescription(String description) {

    }

    /**
     * Ignores events once the fragment is detached; while attached it only logs.
     */
    @Override
    public void onDeviceEvent(List<String> deleteEvents) {
        if (!isAdded()) {
            return;
        }
        Log.d(TAG, "onDeviceEvent: ");
    }

    @Override
    public void onDeviceAttributeChanged(String deviceUrl, List<DeviceAttribute> attributes) {

    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> states) {
        if (!isAdded()) {
            return;
        }
        Log.d(TAG, "onDeviceStateChanged: ");
    }

    @Override
    public void onDestroyView() {
        // Unregistered here because the delete step registers this page with the singleton manager.
        DeviceManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    /**
     * Not guarded by isAdded. It closes the progress dialog opened on step 3 and replaces this
     * page with the done page.
     */
    @Override
    public void onDeviceRemoved(String deviceUrl) {
        dismissProgressDialog();
        if (getFragmentManager() != null) {
            Log.e(TAG, "onDeviceRemoved: " + getFragmentManager().getBackStackEntryCount());
            // With more than 7 back-stack entries (for example 8), the done page gets the extra
            // argument 6. With 7 or fewer, or with no fragment manager, it gets the two-argument
            // form.
            if (getFragmentManager().getBackStackEntryCount() > 7) {
                replaceFragment(new SettingsDeleteDoneFragment(false, device, 6),
                        true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            } else {
                replaceFragment(new SettingsDeleteDoneFragment(false, device),
                        true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
            }
        } else {
            replaceFragment(new SettingsDeleteDoneFragment(false, device),
                    true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
        }
    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {

    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
        if (!isAdded()) {
            return;
        }
        Log.d(TAG, "onDeviceCreated: ");
    }

    /**
     * Only closes the progress dialog and logs. The page stays on its current step, so OK can be
     * tapped again.
     */
    @Override
    public void onRTError(String errorCode) {
        Log.d(TAG, "onRTSError: ");
        dismissProgressDialog();
    }

    @Override
    public void setImage(int res) {

    }

    @Override
    public void onRTDeviceCreated(Device device) {

    }

    @Override
    public void onRTDeviceReadyToAssociate(RTGenericConfigurator device) {
    }

    /**
     * Called by the RTS configurator once step 1's preparation succeeds. Detached pages ignore it.
     */
    @Override
    public void onRTDeviceReadyToDelete(Device device) {
        if (!isAdded()) {
            return;
        }
        Log.d(TAG, "onRTSDeviceReadyToDelete: ");
        // The next page is built from the device handed back by the configurator, and the progress
        // dialog is closed after the replacement is requested.
        replaceFragment(new SettingsDeletePagerFragment(device, step + 1), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
        dismissProgressDialog();
    }

    @Override
    public void setTitle(int res) {

    }
}
