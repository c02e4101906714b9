/*
 * Walks the user through removing an alarm device over a numbered series of instruction screens
 * and then deletes it. Each screen is a new instance of this fragment holding the device URL and
 * its step; OK below step 5 pushes the next step, and OK on step 5 first checks whether if-then
 * triggers or, for window app types, calendar rules still use the device. A linked device goes
 * straight to the done screen with a warning and is not deleted; otherwise the fragment listens to
 * DeviceManager, starts the delete, and moves to the done screen when the matching removal event
 * arrives. The static helpers scan trigger and rule lists by case-insensitive URL match.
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
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.SetupTrigger;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.fragments.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class SettingsDeleteAlarmFragment extends ConnexoonFragment
        implements View.OnClickListener, DeviceManagerListener {

    private ImageView mDEviceImage;
    private TextView mTitle, mDeviceLabel, mText;
    private CheckBox mCheckBox;
    private Button mOk, mCancel;
    /**
     * Position in the instruction sequence; it picks the text resource and, at 5, makes OK start
     * the delete.
     */
    private int step;


    /**
     * True when any if-then trigger's condition block names the device in its first URL, its
     * second URL or its URL list, compared ignoring case. A null device, a null or empty trigger
     * list, or triggers without a condition block give false.
     */
    public static boolean isPresentInTrigger(Device device ) {

        if(device == null){
            return false;
        }
        boolean isPresent = false;

        List<SetupTrigger> triggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();

        if(triggers == null || triggers.size() == 0){
            return isPresent;
        }

        for (SetupTrigger trigger:triggers) {

            if(trigger.getConditionBlock() != null){
                String deviceUrl1 = trigger.getConditionBlock().getDeviceUrl();
                if(!isStringEmpty(deviceUrl1) && device.getDeviceUrl().equalsIgnoreCase(deviceUrl1)){
                    isPresent = true;
                    break;
                }

                String deviceUrl2 = trigger.getConditionBlock().getDeviceUrl1();
                if(!isStringEmpty(deviceUrl2) && device.getDeviceUrl().equalsIgnoreCase(deviceUrl2)){
                    isPresent = true;
                    break;
                }

                List<String> deviceUrl3 = trigger.getConditionBlock().getDeviceUrls();
                if( deviceUrl3 != null && deviceUrl3.size() != 0){
                    for (String deviceUrl : deviceUrl3) {
                        if(!isStringEmpty(deviceUrl) && device.getDeviceUrl().equalsIgnoreCase(deviceUrl)){
                            isPresent = true;
                            // This break leaves only the inner loop; the outer loop carries on,
                            // but isPresent stays true.
                            break;
                        }
                    }
                }

            }
        }
        return isPresent;
    }

    /**
     * Checks the same three places as isPresentInTrigger but collects the trigger label for every
     * match instead of stopping, so a trigger naming the device in both URLs and once in its list
     * adds its label three times. Returns an empty list, never null, when the device or the
     * triggers are missing.
     */
    public static List<String> getAllLinkedTriggerNames(Device device) {
        List<String> allLinkedTriggers = new ArrayList<String>();
        if(device == null){
            return allLinkedTriggers;
        }

        List<SetupTrigger> triggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();

        if(triggers == null || triggers.size() == 0){
            return allLinkedTriggers;
        }

        for (SetupTrigger trigger:triggers) {
            if(trigger.getConditionBlock() != null){
                String deviceUrl1 = trigger.getConditionBlock().getDeviceUrl();
                if(!isStringEmpty(deviceUrl1) && device.getDeviceUrl().equalsIgnoreCase(deviceUrl1)){
                    allLinkedTriggers.add(trigger.getLabel());
                }

                String deviceUrl2 = trigger.getConditionBlock().getDeviceUrl1();
                if(!isStringEmpty(deviceUrl2) && device.getDeviceUrl().equalsIgnoreCase(deviceUrl2)){
                    allLinkedTriggers.add(trigger.getLabel());
                }

                List<String> deviceUrl3 = trigger.getConditionBlock().getDeviceUrls();
                if( deviceUrl3 != null && deviceUrl3.size() != 0){
                    for (String deviceUrl : deviceUrl3) {
                        if(!isStringEmpty(deviceUrl) && device.getDeviceUrl().equalsIgnoreCase(deviceUrl)){
                            allLinkedTriggers.add(trigger.getLabel());
                        }
                    }
                }

            }
        }
        return allLinkedTriggers;
    }



    /**
     * Collects the calendar day label of each rule whose day actions target the device, once per
     * matching action, so a day with two actions on the device lists its label twice. Rules
     * without a day, days without actions and triggers without an action group are skipped.
     */
    public static List<String> getAllLinkedRules(Device device) {

        List<String>linkedRules = new ArrayList<>();

        if(device == null){
            return linkedRules;
        }

        List<CalendarRule> rules = CalendarRuleManager.getInstance().getAllRules();
        if(isListEmpty(rules)){
            return linkedRules;
        }

        for (CalendarRule rule : rules) {
            if(rule.getLocalCalendarDay() == null){
                continue;
            }

            List<CalendarDayActionTrigger> actionTriggers = rule.getLocalCalendarDay().getListActions();
            if(isListEmpty(actionTriggers)){
                continue;
            }

            for (CalendarDayActionTrigger trigger : actionTriggers) {
                if(trigger.getLocalActionGroup() == null){
                    continue;
                }
                List<Action> actions = trigger.getLocalActionGroup().getActions();
                if(isListEmpty(actions)){
                    continue;
                }
                for (Action action : actions) {
                    // equalsIgnoreCase returns false for a null argument, so actions without a URL
                    // never match.
                    if(device.getDeviceUrl().equalsIgnoreCase(action.getDeviceUrl())){
                        linkedRules.add(rule.getLocalCalendarDay().getLabel());
                    }
                }
            }
        }
        return linkedRules;
    }

    /**
     * Same walk as getAllLinkedRules, but returns true at the first matching action instead of
     * collecting labels.
     */
    public static boolean isPresentInRules(Device device) {
        if(device == null){
            return false;
        }

        List<CalendarRule> rules = CalendarRuleManager.getInstance().getAllRules();

        if(isListEmpty(rules)){
            return false;
        }

        for (CalendarRule rule : rules) {
            if(rule.getLocalCalendarDay() == null){
                continue;
            }

            List<CalendarDayActionTrigger> actionTriggers = rule.getLocalCalendarDay().getListActions();
            if(isListEmpty(actionTriggers)){
                continue;
            }

            for (CalendarDayActionTrigger trigger : actionTriggers) {
                if(trigger.getLocalActionGroup() == null){
                    continue;
                }
                List<Action> actions = trigger.getLocalActionGroup().getActions();
                if(isListEmpty(actions)){
                    continue;
                }
                for (Action action : actions) {
                    if(device.getDeviceUrl().equalsIgnoreCase(action.getDeviceUrl())){
                        return true;
                    }
                }

            }

        }
        return false;
    }

    private static boolean isListEmpty(List<?> list){
        return list == null || list.size() == 0;
    }

    /**
     * Set in onClick from the link check and passed to the done screen.
     */
    boolean showWarning = false;
    /**
     * Chooses between deleteSensor and deleteDeviceSimple in onClick and is passed to the done
     * screen.
     */
    boolean isSensor = false;
    private Device device = null;
    private String mDeviceUrl = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_deletedevice_detail, container, false);

        mTitle = (TextView) view.findViewById(R.id.title);

        mText = (TextView) view.findViewById(R.id.text);
        mCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
        mDeviceLabel = (TextView) view.findViewById(R.id.device_label);
        mDEviceImage = (ImageView) view.findViewById(R.id.image);

        mOk = (Button) view.findViewById(R.id.ok);
        mCancel = (Button) view.findViewById(R.id.cancel);

        return view;
    }


    /**
     * Used when Android recreates the fragment; URL and step then come from saved state in
     * onCreate.
     */
    public SettingsDeleteAlarmFragment() {

    }

    public SettingsDeleteAlarmFragment(String deviceUrl, int step ) {

        this.mDeviceUrl = deviceUrl;
        this.step= step;
    }

    private static final String KEY_DEVICE_URL = "deviceUrl";
    private static final String KEY_STEP = "step";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the two-argument constructor already has its URL, so saved state
        // is read only when the URL is missing, as after recreation through the empty constructor.
        if (mDeviceUrl == null && savedInstanceState != null) {
            mDeviceUrl = savedInstanceState.getString(KEY_DEVICE_URL);
            step = savedInstanceState.getInt(KEY_STEP);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_DEVICE_URL, mDeviceUrl);
        outState.putInt(KEY_STEP, step);
    }

    private Dialog dialog;

    private Handler mHandler = new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // If the URL is unknown, listeners stay attached but the labels stay empty, and device
        // stays null, so onClick ignores OK.
        this.device = DeviceManager.getInstance().getDeviceByUrl(mDeviceUrl);
        if (device == null) {
            return;
        }

        // Kept for the done screen, because the removal event later reports only the URL.
        label = device.getLabel();
        final CDevice mDevice = (CDevice) device;
        mDeviceLabel.setText(device.getLabel());
        mDEviceImage.setImageBitmap(mDevice.creatImageToShow());
        mCheckBox.setVisibility(View.INVISIBLE);

        // The text is looked up by name: at step 3 it is the string resource
        // connexoon_rts_remove_alarm_step3 in the app's package.
        mText.setText(getResources().getIdentifier("connexoon_rts_remove_alarm_step" + step, "string", getContext().getPackageName()));


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                if (device == null) {
                    break;
                }

                // Each OK below step 5 pushes a fresh instance one step further, e.g. step 4 gives
                // step 5; only the step-5 screen deletes.
                if (step < 5) {
                    replaceFragment(new SettingsDeleteAlarmFragment(device.getDeviceUrl(), step + 1), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                } else {
                    // A linked device ends the flow here: the done screen is told to warn, no
                    // listener is registered and nothing is deleted.
                    showWarning = checkIfDeviceIsLinked(device);
                    if (showWarning) {
                        replaceFragment(new SettingsDeleteDoneFragment(showWarning, mDeviceUrl), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                        return;
                    } else {
                        showWarning = false;
                    }

                    // Registered before the delete starts so a removal event raised during the
                    // call is still seen; onDestroyView unregisters it.
                    DeviceManager.getInstance().registerListener(this);
                    showProgress(getActivity()).show();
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
                break;

            case R.id.cancel:
                // Cancel clears the shared SettingsFragment.fragmentAdded flag and passes step + 1
                // to popAll, e.g. 4 from step 3.
                SettingsFragment.fragmentAdded = false;
                popAll(step +1);
                break;
        }

    }

    private String label = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerListener in onClick so a fragment whose view is gone gets no more
        // device events.
        DeviceManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onDeviceCreated(String s) {

    }

    @Override
    public void onDeviceUpdated(String s) {

    }

    @Override
    public void onDeviceRemoved(final String s) {

        if (mHandler == null) {
            return;
        }
        // Removal events for other devices are ignored; the match ignores case, like the link
        // checks.
        if (mDeviceUrl.equalsIgnoreCase(s)) {
            // The handler is bound to the looper of the thread that built the fragment, so
            // dismissing the dialog and swapping fragments run there rather than on the thread
            // that raised the event.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getProgressDialog() != null) {
                        getProgressDialog().dismiss();
                    }
                    // This constructor takes the label saved in onActivityCreated; the linked path
                    // in onClick passes the URL instead.
                    SettingsDeleteDoneFragment fragment = new SettingsDeleteDoneFragment(showWarning, isSensor, label);
                    replaceFragment(fragment, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }
            });
        }

    }

    @Override
    public void onDeviceAttributeChanged(String s, List<DeviceAttribute> list) {

    }

    @Override
    public void onDeviceStateChanged(String s, List<DeviceState> list) {

    }

    @Override
    public void onDeviceEvent(List<String> list) {

    }


    /**
     * Triggers are checked for every app type; calendar rules count only when APP_TYPE is WINDOW
     * or WINDOW_RTS.
     */
    private boolean checkIfDeviceIsLinked(Device device) {
        if(isPresentInTrigger(device)){
            return true;
        }

        if((Connexoon.APP_TYPE == Connexoon.Type.WINDOW || Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS)
                && isPresentInRules(device) ){
            return true;
        }
        return false;
    }

}
