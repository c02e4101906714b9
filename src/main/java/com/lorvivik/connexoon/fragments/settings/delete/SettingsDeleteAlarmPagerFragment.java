/*
 * Runs one page of a step-by-step flow for removing a device from setup. Each page is a new
 * instance that carries the device, a step index and a linked flag. The OK button opens the next
 * page with step + 1 until step 4. At step 4 the device is checked against if-then triggers and,
 * for window app types, calendar rules. An unreferenced device is deleted through the
 * DeviceManager singleton, with this page registered as listener and a progress dialog shown;
 * onDeviceRemoved closes the dialog and opens the done page. A referenced device skips deletion
 * and goes straight to the done page, while the title and step text come from the device's
 * concrete type.
 */
package com.lorvivik.connexoon.fragments.settings.delete;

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

import com.drarefen.epos.configurator.RTDConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.OnOffLight;
import com.drarefen.epos.device.overkiz.StatefulAlarmController;
import com.drarefen.epos.device.overkiz.StatelessAlarmController;
import com.drarefen.epos.device.overkiz.StatelessOnOff;
import com.drarefen.epos.device.overkiz.UpDownCurtain;
import com.drarefen.epos.device.overkiz.UpDownDualCurtain;
import com.drarefen.epos.device.overkiz.UpDownExteriorScreen;
import com.drarefen.epos.device.overkiz.UpDownExteriorVenetianBlind;
import com.drarefen.epos.device.overkiz.UpDownRollerShutter;
import com.drarefen.epos.device.overkiz.UpDownScreen;
import com.drarefen.epos.device.overkiz.UpDownSwingingShutter;
import com.drarefen.epos.device.overkiz.UpDownVenetianBlind;
import com.drarefen.epos.extension.device.DeviceCommandExtKt;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.RTDConfiguratorListener;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.SetupTrigger;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.fragments.SettingsFragment;
import com.lorvivik.connexoon.fragments.addDevice.ConnexoonAddDeviceFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Navigation helpers such as replaceFragment, popAll and the progress dialog are inherited from
 * the add-device base fragment. Of the device-manager and RTD-configurator callbacks, only removal
 * and ready-to-delete change the screen.
 */
public class SettingsDeleteAlarmPagerFragment extends ConnexoonAddDeviceFragment
        implements DeviceManagerListener, RTDConfiguratorListener {

    private static final String TAG = "SettingsDeletePagerF";
    /**
     * View references filled in onCreateView; they point into the inflated layout and are only
     * meaningful while this page's view exists.
     */
    private View mImageContainer;
    private ImageView mImage;
    private ImageView mIcon;
    private ImageView mIconNaming;
    private TextView mTitle;
    private TextView mText;
    private Button mOk;
    private Button mRestart;
    private Button mCancel;
    private Button mTest;
    private View mNamingContainer;
    private EditText mNameInput;
    /**
     * Device being removed; it must also implement CDevice, since onCreateView casts it to build
     * the icon bitmap.
     */
    private Device device;
    /**
     * Zero-based page index: steps 0 to 4 have their own image, and step 4 is where OK deletes the
     * device.
     */
    private int step;
    /**
     * Passed unchanged to each following page; only onDeviceRemoved reads it, to choose the done
     * page's last argument.
     */
    private boolean isLinked;

    /**
     * Fields keep their defaults here; the three-argument constructor is how pages pass the flow's
     * state forward.
     */
    public SettingsDeleteAlarmPagerFragment() {
    }

    /**
     * Used for every page transition, so the flow's state travels through constructor arguments
     * rather than a Bundle.
     */
    public SettingsDeleteAlarmPagerFragment(Device device, int step, boolean isLinked) {
        this.device = device;
        this.step = step;
        this.isLinked = isLinked;
    }

    /**
     * Reports whether any if-then trigger's condition block names this device. URLs are compared
     * ignoring case against the block's single URL, its second URL and each entry of its URL list.
     * Null or empty URLs and triggers without a condition block are skipped, and a null device or
     * no triggers gives false.
     */
    public static boolean isPresentInTrigger(Device device) {
        if (device == null)
            return false;
        List<SetupTrigger> ifThenTriggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
        if (ifThenTriggers == null || ifThenTriggers.size() == 0)
            return false;
        // A match inside the URL list only breaks that inner loop, so the outer scan goes on, but
        // the flag is never cleared and the result stays true.
        boolean present = false;
        for (SetupTrigger setupTrigger : ifThenTriggers) {
            if (setupTrigger.getConditionBlock() != null) {
                String deviceUrlDef = setupTrigger.getConditionBlock().getDeviceUrl();
                if (!isStringEmpty(deviceUrlDef) && device.getDeviceUrl().equalsIgnoreCase(deviceUrlDef)) {
                    present = true;
                    break;
                }
                deviceUrlDef = setupTrigger.getConditionBlock().getDeviceUrl1();
                if (!isStringEmpty(deviceUrlDef) && device.getDeviceUrl().equalsIgnoreCase(deviceUrlDef)) {
                    present = true;
                    break;
                }
                List<String> deviceUrls = setupTrigger.getConditionBlock().getDeviceUrls();
                if (deviceUrls != null && deviceUrls.size() != 0) {
                    for (String deviceUrl : deviceUrls) {
                        if (!isStringEmpty(deviceUrl) && device.getDeviceUrl().equalsIgnoreCase(deviceUrl)) {
                            present = true;
                            break;
                        }
                    }
                }
            }
        }
        return present;
    }

    /**
     * Walks calendar rules, then each day's action triggers, then each action group's actions,
     * skipping any null or empty level. It returns true on the first action whose device URL
     * matches ignoring case.
     */
    public static boolean isPresentInRules(Device device) {
        if (device == null)
            return false;
        List<CalendarRule> allRules = CalendarRuleManager.getInstance().getAllRules();
        if (isListEmpty(allRules))
            return false;
        for (CalendarRule rule : allRules) {
            if (rule.getLocalCalendarDay() == null)
                continue;
            List<CalendarDayActionTrigger> actionTriggers = rule.getLocalCalendarDay().getListActions();
            if (isListEmpty(actionTriggers))
                continue;
            for (CalendarDayActionTrigger actionTrigger : actionTriggers) {
                if (actionTrigger.getLocalActionGroup() == null)
                    continue;
                List<Action> actions = actionTrigger.getLocalActionGroup().getActions();
                if (isListEmpty(actions))
                    continue;
                for (Action action : actions) {
                    // Calling equalsIgnoreCase on the device's URL means a null action URL simply
                    // fails to match.
                    if (device.getDeviceUrl().equalsIgnoreCase(action.getDeviceUrl()))
                        return true;
                }
            }
        }
        return false;
    }

    private static boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every page inflates the same pager layout and then shows or hides parts of it according
        // to step.
        View view = inflater.inflate(R.layout.fragment_adddevice_list_pager, container, false);
        mImageContainer = view.findViewById(R.id.image_container);
        mImage = (ImageView) view.findViewById(R.id.image);
        mIcon = (ImageView) view.findViewById(R.id.icon);
        mIconNaming = (ImageView) view.findViewById(R.id.icon_naming);
        mNameInput = (EditText) view.findViewById(R.id.name_input);
        mNamingContainer = view.findViewById(R.id.naming_container);
        mTitle = (TextView) view.findViewById(R.id.title);
        mText = (TextView) view.findViewById(R.id.text);
        mOk = (Button) view.findViewById(R.id.ok);
        mRestart = (Button) view.findViewById(R.id.restart);
        mCancel = (Button) view.findViewById(R.id.cancel);
        mTest = (Button) view.findViewById(R.id.test);
        // The unpairing title carries a ${class} placeholder that is replaced by the type name
        // from getTitle, or by an empty string for types it does not list.
        mTitle.setText(getString(R.string.config_common_js_workflowtitle_unpairing).replace("${class}", getTitle()));

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link check runs at click time rather than reading isLinked, so triggers or
                // rules added since the flow began still count.
                if (step == 4) {
                    if (!checkIfDeviceIsLinked(device)) {
                        // Registration comes before the delete call so the removal callback has a
                        // listener to reach; onDestroyView undoes it.
                        DeviceManager.getInstance().registerListener(SettingsDeleteAlarmPagerFragment.this);
                        DeviceManager.getInstance().deleteDeviceSimple(device.getDeviceUrl());
                        showProgress(getActivity()).show();
                    } else {
                        // A referenced device is not deleted; the done page gets the URL instead
                        // of the Device object, with true as its first argument.
                        SettingsDeleteDoneFragment fragment = new SettingsDeleteDoneFragment(true, device.getDeviceUrl(), 6);
                        replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                    }
                } else {
                    // Any earlier step just stacks a new page for step + 1, carrying the same
                    // device and flag.
                    SettingsDeleteAlarmPagerFragment fragment = new SettingsDeleteAlarmPagerFragment(device, step + 1, isLinked);
                    replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popAll receives one more than the current step (3 on step 2), and the shared
                // static SettingsFragment.fragmentAdded flag is cleared afterwards.
                popAll(step + 1);
                SettingsFragment.fragmentAdded = false;
            }
        });
        mRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restart would pop step - 1 entries, but the button is set to GONE for every step
                // further down.
                popAll(step - 1);
            }
        });

        mTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceCommandExtKt.applyTest(device, null);
            }
        });

        // Only step 0 sets the test button visible; other steps leave whatever visibility the
        // layout gives it.
        switch (step) {
            case 0:
                mTest.setVisibility(View.VISIBLE);
                break;
        }

        mRestart.setVisibility(View.GONE);
        // Steps 0 to 4 each get an image; any other step hides the whole image container instead.
        switch (step) {
            case 0:
                mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pairing_c));
                break;
            case 1:
                mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.remove_alarm_step1));
                break;
            case 2:
                mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.remove_alarm_step2));
                break;
            case 3:
                mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.remove_alarm_step3));
                break;
            case 4:
                mImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.remove_alarm_step4));
                break;
            default:
                mImageContainer.setVisibility(View.GONE);
                break;
        }
        mNamingContainer.setVisibility(View.GONE);
        // The generated bitmap is wrapped once and reused for the naming icon, whose container is
        // hidden, and on step 0 for the main icon as well.
        BitmapDrawable image = new BitmapDrawable(getContext().getResources(), ((CDevice) device).creatImageToShow());
        mIconNaming.setImageDrawable(image);
        if (step == 0) {
            mIcon.setImageDrawable(image);
        }
        mText.setText(getText());
        return view;
    }

    /**
     * Maps the device's concrete type to a display name. Checks run in order and the first match
     * wins, so a device passing several instanceof tests gets the earliest one; unlisted types
     * give an empty string.
     */
    private String getTitle() {
        if (device instanceof UpDownRollerShutter) {
            return getString(R.string.config_protocol_rts_workflow_js_types_rollershutter);
        }
        if (device instanceof UpDownExteriorVenetianBlind) {
            return getString(R.string.config_protocol_rts_workflow_js_types_exteriorvenetianblind);
        }
        if (device instanceof UpDownExteriorScreen) {
            return getString(R.string.config_protocol_rts_workflow_js_types_exteriorblind);
        }
        if (device instanceof UpDownSwingingShutter) {
            return getString(R.string.config_protocol_rts_workflow_js_types_swingingshutter);
        }
        if (device instanceof UpDownScreen) {
            return getString(R.string.config_protocol_rts_workflow_js_types_blind);
        }
        if (device instanceof UpDownVenetianBlind) {
            // Venetian blinds refine their name from the rtsDeviceCode field of the metadata JSON.
            // A parse failure leaves rtsData null and falls back to the venetian-blind name. A
            // missing key makes optString return an empty string, which matches no case and falls
            // back too.
            JSONObject rtsData = null;
            try {
                rtsData = new JSONObject(device.getMetadata());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String type = rtsData != null ? rtsData.optString("rtsDeviceCode") : null;
            if (type != null) {
                switch (type) {
                    case "cellularshade":
                        return getString(R.string.connexoon_rts_cellular_shade);
                    case "zebrashade":
                        return getString(R.string.connexoon_rts_zebar_shade);
                    case "romanshade":
                        return getString(R.string.connexoon_rts_roman_shade);
                }
            }
            return getString(R.string.config_protocol_rts_workflow_js_types_venetianblind);
        }
        if (device instanceof UpDownCurtain) {
            return getString(R.string.config_protocol_rts_workflow_js_types_curtain);
        }
        if (device instanceof UpDownDualCurtain) {
            return getString(R.string.config_protocol_rts_workflow_js_types_dualcurtain);
        }
        if (device instanceof OnOffLight) {
            return getString(R.string.connexoon_rts_light);
        }
        if (device instanceof StatelessOnOff) {
            return getString(R.string.connexoon_rts_plug);
        }
        if (device instanceof StatelessAlarmController || device instanceof StatefulAlarmController) {
            return getString(R.string.config_protocol_rts_workflow_js_types_alarm);
        }
        return "";
    }

    /**
     * Uses the same type order as getTitle to pick the middle part of a resource name. For
     * example, a roller shutter on step 2 leads to connexoon_rts_delete_roller_shutter_step2. A
     * venetian blind whose metadata says romanshade, on step 0, leads to
     * connexoon_rts_delete_roman_shade_step0.
     */
    private String getText() {
        String ref = null;
        if (device instanceof UpDownRollerShutter) {
            ref = "roller_shutter";
        } else if (device instanceof UpDownExteriorVenetianBlind) {
            ref = "external_venitian_blind";
        } else if (device instanceof UpDownExteriorScreen) {
            ref = "external_vertical_screen";
        } else if (device instanceof UpDownSwingingShutter) {
            ref = "external_swinging_shutter";
        } else if (device instanceof UpDownScreen) {
            ref = "interior_roller_blind";
        } else if (device instanceof UpDownVenetianBlind) {
            JSONObject rtsData = null;
            try {
                rtsData = new JSONObject(device.getMetadata());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String type = rtsData != null ? rtsData.optString("rtsDeviceCode") : null;
            // The default is set before the switch so it also holds when the metadata could not be
            // parsed and type is null.
            ref = "interior_venetian_blind";
            if (type != null) {
                switch (type) {
                    case "cellularshade":
                        ref = "cellular_shade";
                        break;
                    case "zebrashade":
                        ref = "zebar_shade";
                        break;
                    case "romanshade":
                        ref = "roman_shade";
                        break;
                    default:
                        ref = "interior_venetian_blind";
                        break;
                }
            }
        } else if (device instanceof UpDownCurtain) {
            ref = "single_curtain";
        } else if (device instanceof UpDownDualCurtain) {
            ref = "pair_of_curtains";
        } else if (device instanceof OnOffLight) {
            ref = "light";
        } else if (device instanceof StatelessOnOff) {
            ref = "plug";
        } else if (device instanceof StatelessAlarmController || device instanceof StatefulAlarmController) {
            ref = "alarm";
        }
        // The step description is looked up by a resource name built from the device type and step
        if (ref != null)
            return getStringResourceByName("connexoon_rts_delete_" + ref + "_step" + step);
        return "";
    }

    /**
     * Resolves a string resource by name at run time through getIdentifier in the app's own
     * package. The name must exist as a string resource, because getIdentifier returns 0 when
     * nothing matches.
     */
    private String getStringResourceByName(String aString) {
        Log.d(TAG, "getStringResourceByName: " + aString);
        String packageName = getContext().getPackageName();
        int resId = getResources().getIdentifier(aString, "string", packageName);
        return getString(resId);
    }

    /**
     * Exposes this page's buttons to the base class, which works with them through these getters.
     */
    @Override
    public Button getOkButton() {
        return mOk;
    }

    @Override
    public Button getCancelButton() {
        return mCancel;
    }

    /**
     * Triggers are checked for every app type; calendar rules count only when the app type is
     * WINDOW or WINDOW_RTS.
     */
    private boolean checkIfDeviceIsLinked(Device device) {
        if (isPresentInTrigger(device))
            return true;
        if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW || Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
            if (isPresentInRules(device))
                return true;
        }
        return false;
    }

    /**
     * These base-class setters do nothing here, since onCreateView fills the page from step and
     * device.
     */
    @Override
    public void setTitle(int title) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setDescription(String description) {

    }

    @Override
    public void setImage(int image) {

    }

    @Override
    public void setStep(int step) {

    }

    @Override
    public void hideButtons() {

    }

    /**
     * Callbacks arriving after the fragment is detached return early; attached ones are only
     * logged.
     */
    @Override
    public void onDeviceEvent(List<String> list) {
        if (!isAdded())
            return;
        Log.d(TAG, "onDeviceEvent: ");
    }

    @Override
    public void onDeviceStateChanged(String s, List<DeviceState> list) {
        if (!isAdded())
            return;
        Log.d(TAG, "onDeviceStateChanged: ");
    }

    @Override
    public void onDestroyView() {
        // Unregistered here because the delete step registers this page with the singleton manager.
        DeviceManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    /**
     * Closes the progress dialog opened by the step 4 click and opens the done page with the
     * Device object; isLinked selects 7 over 6 as its last argument.
     */
    @Override
    public void onDeviceRemoved(String s) {
        dismissProgressDialog();
        if (isLinked)
            replaceFragment(new SettingsDeleteDoneFragment(false, device, 7), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
        else
            replaceFragment(new SettingsDeleteDoneFragment(false, device, 6), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    @Override
    public void onDeviceAttributeChanged(String s, List<DeviceAttribute> list) {

    }

    @Override
    public void onDeviceUpdated(String s) {

    }

    @Override
    public void onDeviceCreated(String s) {
        if (!isAdded())
            return;
        Log.d(TAG, "onDeviceCreated: ");
    }

    /**
     * Only logged; an RTD error leaves the current page as it is.
     */
    @Override
    public void onRTDError(String s) {
        Log.d(TAG, "onRTSError: ");
    }

    @Override
    public void onRTDDeviceCreated(Device device) {

    }

    /**
     * Advances to step + 1 using the device handed over by the configurator, which shadows the
     * field. The progress dialog is closed after the page swap.
     */
    @Override
    public void onRTDDeviceReadyToDelete(Device device) {
        if (!isAdded())
            return;
        Log.d(TAG, "onRTSDeviceReadyToDelete: ");
        SettingsDeleteAlarmPagerFragment fragment = new SettingsDeleteAlarmPagerFragment(device, step + 1, isLinked);
        replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
        dismissProgressDialog();
    }

    @Override
    public void onRTDDeviceReadyToAssociate(RTDConfigurator configurator) {
    }
}
