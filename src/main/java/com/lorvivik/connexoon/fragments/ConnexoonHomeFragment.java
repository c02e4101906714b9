/*
 * Home screen fragment: onCreateView only looks up the views, and onActivityCreated wires them:
 * click listeners, a horizontal device list backed by a DeviceAdapter, and a JazzyViewPager whose
 * pages come from the ConnexoonPagerFragment list. That list, and the matching bottom-strip icon
 * lists, must be supplied through setPagerFragments, setMenuIcons and setMenuIconsActive before
 * onActivityCreated, because the pager adapter and handleUi read them there. The fragment listens
 * to DeviceManager from onResume until onDestroyView, and each device callback refreshes the list
 * through a main-looper Handler. It also listens to WeatherHelper to show the temperature, the
 * weather icon and timed alert banners. Overlay frames for condition group results, scenario
 * launches and geofence disabling are switched by public methods and by the buttons inside them.
 */
package com.lorvivik.connexoon.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.activities.ConnexoonHouseActivity;
import com.lorvivik.connexoon.activities.ConnexoonLandscapeActivity;
import com.lorvivik.connexoon.adapters.DeviceAdapter;
import com.lorvivik.connexoon.conditionGroups.FailedDevicesListFragment;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.dialog.ConnexoonDialogFragment;
import com.lorvivik.connexoon.dialog.DeviceDetailDialog;
import com.lorvivik.connexoon.helper.WeatherHelper;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.migration.TaHomaMigrationManager;
import com.lorvivik.connexoon.parser.ActionGroupMetaDataParser;
import com.lorvivik.connexoon.ui.external.horizontallistview.HorizontalListView;
import com.lorvivik.connexoon.ui.external.jazzyviewpager.JazzyViewPager;
import com.lorvivik.connexoon.utils.AnimationUtils;
import com.lorvivik.connexoon.utils.GeneralHelper;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen showing the device list, the pager pages and weather information.
 */

public class ConnexoonHomeFragment extends ConnexoonFragment implements AdapterView.OnItemClickListener, View.OnClickListener, ViewPager.OnPageChangeListener, DeviceDetailDialog.DeviceDialogDissmissListener, DeviceManagerListener, WeatherHelper.IWeather {
    /**
     * Both animations are loaded when the class is initialised, using Connexoon.CONTEXT, so that
     * context must already be set the first time this class is touched.
     */
    private static Animation SHOW_ANIM = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.fade_in);
    private static Animation HIDE_ANIM = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.fade_out);
    public static String TAG = "ConnexoonHomeFragment";
    private TextView mTemp;
    private ImageView mStrip1, mStrip2, mStrip3, mStrip4, mStrip5, mWeather;
    private ImageButton mMenu;
    private HorizontalListView mList;
    private JazzyViewPager mPager;
    private LinearLayout mPageStrip;
    private FrameLayout mConditionFrame;
    private FrameLayout mScenarioFrame;
    private FrameLayout mGeoFenceFrame;
    private Button mGeoFenceOff,mGeoFenceCancel;
    private TextView mConditionText;
    private TextView mScenarioText;
    private Button mConditionOk;
    private Button mConditionDetail;
    private Button mConditionfake;
    private Button mStop;
    private View mStopContainer;
    private UnderlinePageIndicator mIndicator;
    private Bitmap mIcon;
    /**
     * Holds the five strip views in order, so that page index i maps to mStrips.get(i); it is
     * filled in onActivityCreated.
     */
    private List<ImageView> mStrips = new ArrayList<ImageView>(5);

    /**
     * The pager pages; entry i must line up with strip i and with entry i of mMenuIcons and
     * mMenuIconsActive, and there can be at most five pages because mStrips holds five views.
     */
    protected List<ConnexoonPagerFragment> mPagerFragments = new ArrayList<ConnexoonPagerFragment>();
    private List<Integer> mMenuIcons = new ArrayList<Integer>();
    private List<Integer> mMenuIconsActive = new ArrayList<Integer>();

    protected boolean showPager = true;
    /**
     * A Handler created with no arguments binds to the looper of the thread that constructs the
     * fragment; notifyAdapter posts listener callbacks through it so that view updates run on that
     * thread.
     */
    private Handler mhandler = new Handler();
    private View mSandboxLayout;
    /**
     * Set to true when a device or sensor dialog is opened from here, and reset in onSave and
     * onExit.
     */
    private boolean isDialogVisible = false;

    private Animation animScale = AnimationUtils.loadAnimation(
            Connexoon.CONTEXT, R.anim.anim_scale_ifthen);
    private Boolean alreadyLoaded = false;

    private DeviceAdapter adapter;
    private FragmentStatePagerAdapter mPagerAdapter;

    /**
     * Keeps its previous contents when setFailureDevices receives null or an empty list.
     */
    private List<String> failureDevices = null;

    /**
     * True while a scenario banner is up; the condition OK and detail buttons are ignored during
     * that time.
     */
    boolean isScenarioFrameShowing = false;

    boolean isGeoFenceAlertShowing = false;

    public ConnexoonHomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; listeners
        // and adapters are set later in onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mTemp = (TextView) view.findViewById(R.id.txt_temp);
        mStrip1 = (ImageView) view.findViewById(R.id.strip_one);
        mStrip2 = (ImageView) view.findViewById(R.id.strip_two);
        mStrip3 = (ImageView) view.findViewById(R.id.strip_three);
        mStrip4 = (ImageView) view.findViewById(R.id.strip_four);
        mStrip5 = (ImageView) view.findViewById(R.id.strip_five);
        mWeather = (ImageView) view.findViewById(R.id.weather_icon);
        mMenu = (ImageButton) view.findViewById(R.id.imgbtn_menu);
        mPageStrip = (LinearLayout) view.findViewById(R.id.pager_strip);
        mList = (HorizontalListView) view.findViewById(R.id.list);
        mPager = (JazzyViewPager) view.findViewById(R.id.pager);
        mConditionFrame = (FrameLayout) view
                .findViewById(R.id.conditionGroupframe);
        mConditionText = (TextView) view
                .findViewById(R.id.txt_condition_text);
        mConditionOk = (Button) view
                .findViewById(R.id.btn_condition_ok);
        mConditionDetail = (Button) view
                .findViewById(R.id.btn_condition_detail);
        mConditionfake = (Button) view
                .findViewById(R.id.fake);
        mStopContainer = view.findViewById(R.id.btn_stop_container);
        mStop = (Button) view.findViewById(R.id.btn_stop);
        mScenarioFrame = (FrameLayout) view.findViewById(R.id.scenarioframe);
        mScenarioText = (TextView) view.findViewById(R.id.txt_scenario);
        mSandboxLayout = view.findViewById(R.id.gateway_disable_block_view);

        mGeoFenceFrame = (FrameLayout) view.findViewById(R.id.geoFenceframe);
        mGeoFenceOff = (Button) view.findViewById(R.id.btn_geo_off);
        mGeoFenceCancel = (Button) view.findViewById(R.id.btn_geo_can);

        mIndicator = (UnderlinePageIndicator) view.findViewById(R.id.indicator);
        return view;
    }

    /**
     * Show the condition group evaluation frame
     *
     * @param isSuccess true if the condition group is evaluated to true, false
     *                  if it is evaluated to false.
     * @param name      Condition group name
     */
    public void showConditionFrame(final boolean isSuccess,
                                   final String name) {
        // This Handler binds to the calling thread's looper, so the method must be called on a
        // looper thread. Example: showConditionFrame(false, n) shows, after 1000 ms, the failure
        // text with the OK and detail buttons animated and the fake button gone.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConditionFrame.setVisibility(View.VISIBLE);
                mConditionText.setText(name);
                if (isSuccess) {
                    mConditionText
                            .setText(R.string.connexoon_conditiongrou_success);
                    // On success only OK is offered; INVISIBLE rather than GONE keeps the detail
                    // button's layout space.
                    mConditionDetail.setVisibility(View.INVISIBLE);
                    mConditionfake.setVisibility(View.INVISIBLE);
                    mConditionOk.setVisibility(View.VISIBLE);
                    mConditionOk.startAnimation(animScale);
                }
                else {
                    mConditionText
                            .setText(R.string.connexoon_conditiongrou_failure);
                    mConditionfake.setVisibility(View.GONE);
                    mConditionOk.setVisibility(View.VISIBLE);
                    mConditionDetail.setVisibility(View.VISIBLE);
                    mConditionOk.startAnimation(animScale);
                    mConditionDetail.startAnimation(animScale);
                }
            }
        }, 1 * 1000);
    }

    /**
     * Show or hide the condition group evaluation frame
     *
     * @param showProgress true if the progress for evaluation of condition
     *                     group is currently showing. False otherwise.
     */
    public void showConditionGroupEvalutionProgress(boolean showProgress) {
        // While progress is shown, device list clicks are blocked by removing the item listener.
        // Example: true shows the frame with the in-progress text and hides all three buttons;
        // false removes the frame and restores the buttons and list clicks for the next time the
        // frame appears.
        mList.setOnItemClickListener((showProgress) ? null : this);
        mConditionText.setText(R.string.connexoon_conditiongrou_inprogress);
        mConditionFrame.setVisibility((showProgress) ? View.VISIBLE : View.GONE);
        mConditionDetail.setVisibility((showProgress) ? View.INVISIBLE
                : View.VISIBLE);
        mConditionfake.setVisibility((showProgress) ? View.INVISIBLE
                : View.VISIBLE);
        mConditionOk
                .setVisibility((showProgress) ? View.INVISIBLE : View.VISIBLE);
    }

    public void setFailureDevices(List<String> failureDevices) {
        // A null or empty list returns early, so the last non-empty failure list stays in place.
        if (failureDevices == null || failureDevices.size() == 0) {
            return;
        }

        // Copies the entries into a new list, so later changes to the caller's list do not alter
        // what the detail button shows.
        this.failureDevices = new ArrayList<String>(failureDevices.size());
        this.failureDevices.addAll(failureDevices);
    }

    /**
     * A single failed device opens that device's dialog; null or several devices open
     * FailedDevicesListFragment with the list as given.
     */
    private void showConditionGroupFailureDevices(List<String> failureDevices) {
        // In case only one, show device view
        if (failureDevices != null && failureDevices.size() == 1) {
            Device device = DeviceManager.getInstance().getDeviceByUrl(failureDevices.get(0));

            // An unknown device URL closes the condition frame instead of opening a dialog.
            if (device == null) {
                showConditionGroupEvalutionProgress(false);
                return;
            }

            isDialogVisible = true;

            // Sensors get the sensor list dialog; other devices get the detail dialog with this
            // fragment as dismiss listener, so onSave or onExit later resets isDialogVisible.
            if (DeviceHelper.checkIfSensor(device)) {
                SensorListDialogFragment fragment = new SensorListDialogFragment(
                        device.getDeviceUrl());

                fragment.show(getSupport(), SensorListDialogFragment.TAG);

            } else {
                DeviceDetailDialogFragment fragment = new DeviceDetailDialogFragment(
                        device.getDeviceUrl(), this, true);

                fragment.show(getSupport(), DeviceDetailDialogFragment.TAG);
            }
        } else {
            Fragment fragment = new FailedDevicesListFragment(failureDevices);
            replaceFragment(fragment, true);
        }
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registerListener call in onResume. The listener stays registered
        // from onResume until the view is destroyed; the weather one from onActivityCreated.
        DeviceManager.getInstance().unregisterListener(this);
        WeatherHelper.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setSandBoxLayout(mSandboxLayout);
        syncSandBox();
        // Initial overlay state: the scenario banner is transparent with no text, the stop button
        // stays invisible until checkForActiveExecution decides otherwise, and the condition frame
        // is hidden through showConditionGroupEvalutionProgress(false).
        mScenarioFrame.setBackgroundColor(Color.TRANSPARENT);
        mScenarioText.setVisibility(View.GONE);
        mStopContainer.setVisibility(View.INVISIBLE);
        mStop.setOnClickListener(this);
        showConditionGroupEvalutionProgress(false);

        // Cleared first because onActivityCreated runs again whenever the fragment's view is
        // recreated; without this, mStrips would grow beyond five and page indexes would point at
        // stale views.
        mStrips.clear();
        mStrips.add(mStrip1);
        mStrips.add(mStrip2);
        mStrips.add(mStrip3);
        mStrips.add(mStrip4);
        mStrips.add(mStrip5);

        LocalPreferenceManager.getInstance().initWeatherAlert();
        // Registration comes before getCurrentWeather so that the result of that request reaches
        // this fragment.
        WeatherHelper.getInstance().registerListener(this);

        if (LocalPreferenceManager.getInstance().isWeatherAlertActivated()) {
            WeatherHelper.getInstance().getCurrentWeather();
        }

        // A positive cached icon means weather was already fetched, so it is replayed at once. The
        // icon goes first because didGetTemperature draws the mIcon that didGetIcon stores.
        if (WeatherHelper.getInstance().getIcon() > 0) {
            didGetIcon(WeatherHelper.getInstance().getIcon(WeatherHelper.getInstance().getIcon()), WeatherHelper.getInstance().getIconURL(null));
            didGetTemperature(WeatherHelper.getInstance().getTemperature());
        }

        initialize();
        setMenuToggle(mMenu);
        handleUi();
        mStrip1.setOnClickListener(this);
        mStrip2.setOnClickListener(this);
        mStrip3.setOnClickListener(this);
        mStrip4.setOnClickListener(this);
        mStrip5.setOnClickListener(this);
        mConditionOk.setOnClickListener(this);
        mConditionDetail.setOnClickListener(this);
        mGeoFenceOff.setOnClickListener(this);
        mGeoFenceCancel.setOnClickListener(this);
        adapter = new DeviceAdapter(true);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(this);
        // The current page is read before the new adapter is set and restored afterwards, so
        // recreating the view keeps the page the user was on.
        int current = mPager.getCurrentItem();

        // The child fragment manager nests the pages inside this fragment, so their lifecycle
        // follows this fragment's.
        mPagerAdapter = new ScreenSlidePagerAdapter(
                getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(current);

        // For types other than ACCESS, the indicator takes the pager's page-change events and
        // forwards them to this fragment, which drives setSelectedStrip; ACCESS has no strip and
        // never receives onPageSelected.
        if (Connexoon.APP_TYPE != Connexoon.Type.ACCESS) {
            mIndicator.setViewPager(mPager);
            mIndicator.setSelectedColor(Connexoon.APP_COLOR);
            mIndicator.setBackgroundColor(Color.WHITE);
            mIndicator.setFadeDelay(1000);
            mIndicator.setFadeLength(1000);
            mIndicator.setOnPageChangeListener(this);
        }
        if (!alreadyLoaded) {
            alreadyLoaded = true;
        }
    }

    /**
     * Ignores null or empty messages; otherwise shows a grey banner at 0.8 alpha for five seconds.
     */
    private void showAlert(final String message) {

        if (message == null || message.length() == 0) {
            return;
        }

        mScenarioFrame.setBackgroundColor(getColor(R.color.material_grey_500));
        mScenarioFrame.setAlpha(0.8f);
        mScenarioFrame.setVisibility(View.VISIBLE);
        mScenarioText.setVisibility(View.VISIBLE);
        mScenarioText.setText(message);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Views are hidden only while the fragment is visible; if it is not visible at
                // that moment, the banner is left as it is.
                if (isVisible()) {
                    mScenarioText.setVisibility(View.GONE);
                    mScenarioFrame.setVisibility(View.GONE);
                }
            }
        }, 5000);

    }

    /**
     * Do any required initialization prior to initializing the UI.
     */
    protected void initialize() {
        // Overridden by subclasses, if needed.
        mTemp.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSandboxLayout == null) {
            setSandBoxLayout(mSandboxLayout);
        }

        // Checked again on each resume so the stop button reflects executions that changed while
        // the fragment was paused.
        GeneralHelper.checkForActiveExecution(mStopContainer);
        DeviceManager.getInstance().registerListener(this);

        // Refreshes the list on return, since device data may have changed while the screen was in
        // the background.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * ACCESS hides the whole strip bar. The window and terrace types hide strips 2 to 5 and then
     * show one strip per page, using the active icon for the current page. Example: three pages
     * with current 0 makes strips 1 to 3 visible, strip 1 active, and strips 4 and 5 gone. Other
     * types keep the layout's strips.
     */
    private void handleUi() {
        int current = mPager.getCurrentItem();
        int size = mPagerFragments.size();
        switch (Connexoon.APP_TYPE) {
            case ACCESS:
                mPageStrip.setVisibility(View.GONE);
                break;
            case WINDOW_RTS:
            case WINDOW:
            case TERRACE:
                mStrip5.setVisibility(View.GONE);
                mStrip4.setVisibility(View.GONE);
                mStrip3.setVisibility(View.GONE);
                mStrip2.setVisibility(View.GONE);
                // When the page count and icon count differ, the method logs and returns, leaving
                // only the first strip shown.
                if (mMenuIcons != null && size != mMenuIcons.size()) {
                    Log.e(TAG, " fragment size and icons does not match");
                    return;
                }
                for (int i = 0; i < size; i++) {
                    mStrips.get(i).setVisibility(View.VISIBLE);
                    mStrips.get(i).setImageResource(
                            (current == i) ? mMenuIconsActive.get(i)
                                    : mMenuIcons.get(i));
                }
                mStrip1.setBackgroundColor(Connexoon.APP_COLOR);
                break;

            default:

        }
    }

    /**
     * Resets all five strip backgrounds to light grey, then gives the current page its active icon
     * and APP_COLOR background. Example: three pages at position 2 highlights strip 3, gives
     * strips 1 and 2 their normal icons, and leaves strips 4 and 5 grey. Both icon lists need at
     * least as many entries as there are pages.
     */
    private void setSelectedStrip(int current) {
        if (Connexoon.APP_TYPE == Connexoon.Type.ACCESS) {
            return;
        }
        int size = mPagerFragments.size();
        if (current >= size) {
            Log.e(TAG, " current page greater or equal to total");
        }

        int color = Connexoon.CONTEXT.getResources().getColor(R.color.light_grey);
        mStrip1.setBackgroundColor(Color.TRANSPARENT);
        mStrip2.setBackgroundColor(Color.TRANSPARENT);
        mStrip3.setBackgroundColor(Color.TRANSPARENT);
        mStrip4.setBackgroundColor(Color.TRANSPARENT);
        mStrip5.setBackgroundColor(Color.TRANSPARENT);
        mStrip1.setBackgroundColor(color);
        mStrip2.setBackgroundColor(color);
        mStrip3.setBackgroundColor(color);
        mStrip4.setBackgroundColor(color);
        mStrip5.setBackgroundColor(color);
        for (int i = 0; i < size; i++) {
            mStrips.get(i).setImageResource(
                    (current == i) ? mMenuIconsActive.get(i) : mMenuIcons
                            .get(i));
            if (i == current) {
                mStrips.get(i).setBackgroundColor(Connexoon.APP_COLOR);
            }
        }
    }

    /**
     * Set the fragment pagers to use
     *
     * @param pagerFragments the fragment pager to use
     */
    public void setPagerFragments(
            List<ConnexoonPagerFragment> pagerFragments) {
        // Stores the caller's list itself, so the pager adapter reads later changes made to it;
        // the list must be set before onActivityCreated.
        mPagerFragments = pagerFragments;
    }

    /**
     * Set icons to use for bottom menu
     *
     * @param menuIcons the custom menu icons
     */
    public void setMenuIcons(List<Integer> menuIcons) {
        mMenuIcons = menuIcons;
    }

    /**
     * Set Active icons to use for bottom menu
     *
     * @param menuIcons the custom active menu icons
     */
    public void setMenuIconsActive(List<Integer> menuIcons) {
        mMenuIconsActive = menuIcons;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // When migration is supported, a click on the first list item opens the home app or
        // landing page instead of a device.
        if (position == 0 && TaHomaMigrationManager.INSTANCE.supportsMigration()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                TaHomaMigrationManager.INSTANCE.openHomeAppOrLandingPage(activity);
            }
        } else {
            openDeviceDetailView(adapter.getItem(position));
        }

    }

    /**
     * Returns early if a ConnexoonDialogFragment is already showing, so dialogs do not stack.
     * Graph-type sensors open the landscape activity, other sensors the sensor list dialog, and
     * all other devices the detail dialog with the OK button shown from the start.
     */
    private void openDeviceDetailView(Device device) {
        if (ConnexoonDialogFragment.IS_SHOWING) {
            return;
        }

        if (device == null) {
            return;
        }
        if (DeviceHelper.checkIfSensor(device)) {
            if (DeviceHelper.checkIfTypeGraph(device)) {
                openGraphActivity(device);
            } else {
                SensorListDialogFragment fragment = new SensorListDialogFragment(
                        device.getDeviceUrl());
                FragmentManager sfmanager = getSupport();
                if (sfmanager != null) {
                    fragment.show(sfmanager, SensorListDialogFragment.TAG);
                }
                isDialogVisible = true;
            }

        } else {
            DeviceDetailDialogFragment fragment = new DeviceDetailDialogFragment(
                    device.getDeviceUrl(), this, true);
            FragmentManager fmanager = getSupport();
            fragment.showOkButtonOnInit(true);
            if (fmanager != null) {
                fragment.show(fmanager, DeviceDetailDialogFragment.TAG);
            }
            isDialogVisible = true;
        }

    }

    /**
     * Passes the device URL under the extra key "deviceUrl"; it is protected so subclasses can
     * replace the graph screen.
     */
    protected void openGraphActivity(Device device) {
        Bundle data = new Bundle();
        data.putString("deviceUrl", device.getDeviceUrl());
        Intent intent = new Intent(getActivity(),
                ConnexoonLandscapeActivity.class);
        intent.putExtras(data);
        startActivity(intent);
    }

    public void setMenuToggle(ImageButton button) {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The host activity must be a ConnexoonHouseActivity, otherwise this cast throws
                // when the menu button is pressed.
                ConnexoonHouseActivity activity = (ConnexoonHouseActivity) getActivity();
                if (activity.isDrawerMenuOpen()) {
                    activity.closeDrawerMenu();
                } else {
                    activity.openDrawerMenu();
                }
            }
        });
    }

    protected void onGpsClicked() {
    }

    public enum RequestType {
        WEATHER, FORECAST
    }

    private void notiyEditCLickListener() {
        // The page currently shown by the pager is the one notified of edit clicks; the same holds
        // for geofence disabling below.
        int index = mPager.getCurrentItem();
        mPagerFragments.get(index).onHomeEditClicked();
    }

    private void notiyDisableGeoFEnce() {
        int index = mPager.getCurrentItem();
        mPagerFragments.get(index).onDisableFence();
    }

    /**
     * Strip clicks move the pager to pages 0 to 4 with smooth scrolling. The condition buttons do
     * nothing while a scenario banner is up. Geofence "off" hides the frame and notifies the
     * current page, while "cancel" only hides it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == R.id.imgbtn_edit) {
            notiyEditCLickListener();
        } else if (id == R.id.strip_one) {
            mPager.setCurrentItem(0, true);
        } else if (id == R.id.strip_two) {
            mPager.setCurrentItem(1, true);
        } else if (id == R.id.strip_three) {
            mPager.setCurrentItem(2, true);
        } else if (id == R.id.strip_four) {
            mPager.setCurrentItem(3, true);
        } else if (id == R.id.strip_five) {
            mPager.setCurrentItem(4, true);
        } else if (id == R.id.btn_condition_ok) {
            if (!isScenarioFrameShowing) {
                showConditionGroupEvalutionProgress(false);
            }
        } else if (id == R.id.btn_condition_detail) {
            if (!isScenarioFrameShowing) {
                showConditionGroupFailureDevices(failureDevices);
            }
        } else if (id == R.id.btn_stop) {
            stopActiveExecution();
        } else if (id == R.id.btn_geo_off) {
            showDisableGeoFence(false);
            notiyDisableGeoFEnce();
        } else if (id == R.id.btn_geo_can) {
            showDisableGeoFence(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Reached through the page indicator's forwarding, which is set up only for types other than
     * ACCESS.
     */
    @Override
    public void onPageSelected(int position) {
        setSelectedStrip(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Hands out the same fragment instances from mPagerFragments instead of creating new ones, and
     * its count follows that list.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mPagerFragments.get(position);
        }

        @Override
        public int getCount() {
            return mPagerFragments.size();
        }

        @Override
        public Parcelable saveState() {
            // Only the ACCESS app type keeps the saved fragment state
            if (Connexoon.APP_TYPE == Connexoon.Type.ACCESS) {
                // With a null state, restoreState has nothing to bring back, so the pages start
                // from the instances held in mPagerFragments.
                return super.saveState();
            }

            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            // Now put a reference of the fragment object to your viewpager view
            // object
            mPager.setObjectForPosition(obj, position);
            return obj;
        }
    }

    @Override
    public void onDeviceEvent(List<String> events) {
        // Every device callback except attribute changes ends in notifyAdapter, so each one
        // refreshes the whole list.
        Log.d("tracker", "ondeviceEvent");
        notifyAdapter();
    }

    @Override
    public void onDeviceStateChanged(String deviceUrl,
                                     List<DeviceState> deviceStates) {
        Log.d("tracker", "ondeviceStateChange");
        notifyAdapter();
    }

    @Override
    public void onDeviceRemoved(String ovlUrl) {
        Log.d("tracker", "ondeviceRemoveed");

        notifyAdapter();
    }

    @Override
    public void onDeviceCreated(String ovlUrl) {
        Log.d("tracker", "onDeviceCreated");

        notifyAdapter();
    }

    @Override
    public void onDeviceAttributeChanged(String deviceUrl,
                                         List<DeviceAttribute> deviceAttributes) {
    }

    @Override
    public void onDeviceUpdated(String ovlUrl) {
        notifyAdapter();
    }

    /**
     * Posts the update through mhandler so that the views are touched on the handler's thread; the
     * null check covers events that arrive before onActivityCreated creates the adapter.
     */
    private void notifyAdapter() {
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // The stop button's visibility is re-evaluated on each device change, together
                    // with the list refresh.
                    GeneralHelper.checkForActiveExecution(mStopContainer);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Sends a cancel request first, then goes through each device: executing 4T devices are
     * stopped through DeviceManager, and in demo mode every executing device is also stopped
     * directly, so both paths can apply to the same device. A null or empty device list skips the
     * loop.
     */
    public void stopActiveExecution() {
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
                .startCancelExecution();
        List<Device> devices = DeviceManager.getInstance().getDevices();
        if (devices != null && devices.size() > 0) {
            for (Device device : devices) {
                if (device.isExecuting() && device.is4TDevice()) {
                    DeviceManager.getInstance().stop4TDeviceExecution(
                            device.getDeviceUrl());
                }
                // In demo mode, stop executing devices directly
                if (Connexoon.isInDemoMode() && device.isExecuting()) {
                    device.stop(null);
                }
            }
        }
    }

    @Override
    public void onSave(String deviceUrl, Action action) {
        // Saving from a dialog opened via the condition detail button also closes the condition
        // frame if it is still up.
        if (mConditionFrame.getVisibility() == View.VISIBLE) {
            showConditionGroupEvalutionProgress(false);
        }
        isDialogVisible = false;
    }

    @Override
    public void onExit(String deviceUrl) {
        isDialogVisible = false;
    }

    /**
     * An unknown action group id does nothing. A non-empty name from the metadata replaces the
     * group's own name, and the isLaunched argument is true when the metadata subtype equals
     * Connexoon.ACTION_GROUP_MOODS.
     */
    public void showLaunchScenarioFrame(String agId) {
        ActionGroup agUrl = ActionGroupManager.getInstance()
                .getActionGroupById(agId);
        if (agUrl != null) {
            String name = agUrl.getActionGroupName();
            String metadata = agUrl.getMetadata();
            if (!StringUtils.isEmpty(metadata)) {
                String mtaName = ActionGroupMetaDataParser.getNameFromMeta(metadata);
                if (!StringUtils.isEmpty(mtaName))
                    name = mtaName;
            }

            showLaunchScenarioFrameWihtName(name,
                    ActionGroupMetaDataParser.getConnexoonSubTypeFromMetaData(agUrl
                            .getMetadata()).equals(Connexoon.ACTION_GROUP_MOODS));

        }
    }

    public void showLaunchScenarioFrameWihtName(final String name,
                                                final boolean isLaunched) {

        // The placeholder must match the template picked: "{name}" for the launched text and
        // "${mode}" for the triggered text. Example: with isLaunched true and name "Evening", each
        // "{name}" in the launched template becomes "Evening".
        String formatted = getStringFromRes((isLaunched) ? R.string.connexoon_scenario_launched : R.string.connexoon_ambiance_triggered);
        // With a null name, the text stays hidden but the grey frame and the flag are still shown.
        if (name != null) {
            mScenarioText.setVisibility(View.VISIBLE);
            mScenarioText.setText(formatted
                    .replace((isLaunched) ? "{name}" : "${mode}", name));
        }
        mScenarioFrame.setBackgroundColor(getColor(R.color.material_grey_500));
        mScenarioFrame.setVisibility(View.VISIBLE);
        isScenarioFrameShowing = true;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After three seconds the banner and the flag are cleared only if the fragment is
                // visible; otherwise both stay as they are.
                if (isVisible()) {
                    isScenarioFrameShowing = false;
                    mScenarioText.setVisibility(View.GONE);
                    mScenarioFrame.setBackgroundColor(Color.TRANSPARENT);
                    mScenarioFrame.setVisibility(View.GONE);
                }
            }
        }, 3 * 1000);

    }


    /**
     * Visibility, the flag and the background always change together: grey when shown, transparent
     * when hidden.
     */
    public void showDisableGeoFence(boolean show) {

        if (show) {
            mGeoFenceFrame.setVisibility(View.VISIBLE);
            mGeoFenceFrame.setBackgroundColor(getColor(R.color.material_grey_500));
            isGeoFenceAlertShowing = true;
        } else {
            mGeoFenceFrame.setVisibility(View.GONE);
            isGeoFenceAlertShowing = false;
            mGeoFenceFrame.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void onDeactivateGeoFenceRequest() {
        // Pages call this to ask for confirmation; the "off" button then passes the request to the
        // current page's onDisableFence.
        showDisableGeoFence(true);
    }


    @Override
    public void didGetTemperature(final double temperature) {
        // Returns early while weather alerts are off.
        if (!LocalPreferenceManager.getInstance().isWeatherAlertActivated()) {
            return;
        }
        if (mIcon != null) {
            // Connexoon.initAnim is a static flag, so the scale animation plays only the first
            // time an icon is drawn in the process.
            if (!Connexoon.initAnim) {
                mWeather.startAnimation(animScale);
                Connexoon.initAnim = true;

            }
            mWeather.setImageBitmap(mIcon);
        }

        // Formats with one decimal in the configuration locale, e.g. 21.46 gives "21.5" in English
        // or "21,5" in German, followed by a space and the degree Celsius sign.
        String temp = String.format(Connexoon.CONTEXT.getResources().getConfiguration().locale, "%.1f", Double.valueOf(temperature));
        if (temp == null) {
            mTemp.setText("");
        } else {
            mTemp.setText(temp + " \u2103");
        }

    }

    @Override
    public void didGetIcon(final Bitmap icon, final String uri) {
        if (!LocalPreferenceManager.getInstance().isWeatherAlertActivated()) {
            return;
        }
        // Only stores the bitmap; it is drawn on the next didGetTemperature call.
        mIcon = icon;
    }

    @Override
    public void didGetAlertMessage(String message, String day) {
        if (!LocalPreferenceManager.getInstance().isWeatherAlertActivated()) {
            return;
        }
        // The replace covers the whole string, so a "{day}" inside the message is also replaced.
        // Example: day "Monday" and message "Storm" give "Weather alert on Monday\nStorm", which
        // is shown for five seconds.
        showAlert(("Weather alert on {day}\n" + message).replace("{day}", day));
    }

}
