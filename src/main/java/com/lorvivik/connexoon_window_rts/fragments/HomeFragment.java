/*
 * Builds the home screen's three swipeable pages (a widget page, a moods page and a time page) and
 * reacts to page, evaluation and device callbacks. When the user swipes onto the moods page and no
 * ambiance exists, a help screen is shown once; the flag for this is kept in the default shared
 * preferences. On each resume, device event and device creation, it checks for unknown devices and
 * opens a list for them. Each resume also reloads WindowMoodManager by clearing it and then
 * initialising it.
 */
package com.lorvivik.connexoon_window_rts.fragments;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.lorvivik.connexoon.fragments.ConnexoonAmbianceFragment;
import com.lorvivik.connexoon.fragments.ConnexoonHomeFragment;
import com.lorvivik.connexoon.fragments.ConnexoonPagerFragment;
import com.lorvivik.connexoon.manager.LocalDeviceManager;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.UnknownDevices.UnknownDeviceListFragment;
import com.lorvivik.connexoon_window_rts.manager.WindowMoodManager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends ConnexoonHomeFragment implements ConnexoonAmbianceFragment.AmbianceFragmentListener, DeviceManagerListener {

    public static final String FIRST_SCENARIOS = "first_launch_scenarios";

    private Device   mLightSensor = null;
    private Device   mTemperatureSensor = null;
    private Device mContactSensor = null;

    /**
     * Device events reach it through ConnexoonHomeFragment, which registers it in onResume and
     * unregisters it in onDestroyView, so an instance that is never shown is not kept.
     */
    public HomeFragment() {
    }

    @Override
    protected void initialize() {
        String title = getStringFromRes(R.string.connexoon_protection_time);

        // The three lists are parallel: index n of frags, menuIcons and menuIconsActive describes
        // the same page, so entries must be added in the same order.
        List<ConnexoonPagerFragment> frags = new ArrayList<>(3);
        List<Integer> menuIcons = new ArrayList<>(3);
        List<Integer> menuIconsActive = new ArrayList<>(3);

        frags.add(new WidgetFragment(this));
        menuIcons.add(R.drawable.sl_icon_home);
        menuIconsActive.add(R.drawable.sl_icon_home_on);

        // This page must stay at index 1, because onPageScrolled casts page 1 to
        // MoodsWidgetFragment.
        frags.add(new MoodsWidgetFragment(this));
        menuIcons.add(R.drawable.icon_home_header_mood);
        menuIconsActive.add(R.drawable.icon_home_header_mood_on);

        frags.add(new TimeFragment(title));
        menuIcons.add(R.drawable.sl_menu_window_prog);
        menuIconsActive.add(R.drawable.sl_menu_window_prog_on);

        setPagerFragments(frags);
        setMenuIcons(menuIcons);
        setMenuIconsActive(menuIconsActive);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // This runs on every scroll callback over page 1, so the preference flag is what stops the
        // help from being shown again and again.
        if(position == 1){
            MoodsWidgetFragment moodsFragment = (MoodsWidgetFragment) mPagerFragments.get(position);
            if(WindowMoodManager.getInstance().getAllAmbiances().size() < 1){
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
                boolean hasStartedScenarios = sharedPref.getBoolean(FIRST_SCENARIOS, false);
                // Example: on the first swipe, with zero ambiances and no flag, the help is shown
                // and true is stored; every later swipe reads true and skips it.
                if(!hasStartedScenarios) {
                    moodsFragment.showHelp();

                    SharedPreferences.Editor pref = sharedPref.edit();
                    pref.putBoolean(FIRST_SCENARIOS,true);
                    pref.commit();
                }
            } else {
                // When ambiances already exist the flag is set anyway, so the help never appears
                // later, even if all ambiances are removed.
                SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                pref.putBoolean(FIRST_SCENARIOS, true);
                pref.commit();
            }

        }
    }

    @Override
    public void onScenarioClicked(int position) {

    }

    @Override
    public void onHomeEvalutae(boolean evaluate) {
        // A false value is ignored; the progress is not hidden here.
        if (evaluate) {
            showConditionGroupEvalutionProgress(true);
        }
    }

    @Override
    public void onConEvaluationSuccess(String text) {
        showConditionFrame(true, text);
    }

    @Override
    public void onConEvaluationFailed(List<String> devices, String text) {
        // The failure frame is shown first and then given the devices that failed the evaluation.
        showConditionFrame(false, text);
        setFailureDevices(devices);
    }

    @Override
    public void onScenarioClicked(String id) {
        showLaunchScenarioFrame(id);
    }

    /**
     * Shared by onResume, onDeviceEvent and onDeviceCreated; it acts only when LocalDeviceManager
     * reports at least one unknown device.
     */
    public void checkAndHandleUnknownDevice() {
        if(LocalDeviceManager.getUnknownDevices().size() > 0)
            launchTypingUnknownDevice();
    }

    public void launchTypingUnknownDevice() {
        // Shown in the content frame on the back-stack entry the rename screen pops back to, once.
        if (isAdded() && getSupport().findFragmentByTag("unknownDevice") == null)
            addFragment(new UnknownDeviceListFragment(), "unknownDevice");
    }

    @Override
    public void onResume() {
        super.onResume();

        checkAndHandleUnknownDevice();
        // Clearing before initialize rebuilds the ambiance list from scratch on each resume, and
        // onPageScrolled then counts that list.
        WindowMoodManager.getInstance().clear();
        WindowMoodManager.getInstance().initialize();
    }

    @Override
    public void onDeviceEvent(final List<String> devices) {
        // The base class handles the event first; the unknown-device check follows.
        super.onDeviceEvent(devices);

        checkAndHandleUnknownDevice();
    }

    @Override
    public void onDeviceCreated(String url) {
        checkAndHandleUnknownDevice();
    }
}
