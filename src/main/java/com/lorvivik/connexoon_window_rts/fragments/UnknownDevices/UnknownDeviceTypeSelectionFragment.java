/*
 * Lets the user pick a type for an unknown RTS device from paged icon grids, run an identify
 * command on it, or go on to a delete choice. onCreateView builds per-page arrays of icons,
 * titles, types and subtypes, and the pager adapter made in onActivityCreated turns each page
 * index into one grid child fragment. A grid reports a pick through onTypeSelected, which stores
 * type and subtype and clears the other pages, and Next hands device, type and subtype to the
 * rename screen. Identify registers for device and execution events and keeps the id its apply
 * returned. The execution reported under that id is adopted as the running one, and the identify
 * and Stop buttons are switched on the handler's thread until completion or Stop clears it.
 */
package com.lorvivik.connexoon_window_rts.fragments.UnknownDevices;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.extension.device.DeviceCommandExtKt;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.models.AddDeviceItem;
import com.lorvivik.connexoon_window_rts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click handler, page listener, grid selection callback and device and execution listener,
 * so every event of the flow reaches this one instance and its shared fields.
 */
public class UnknownDeviceTypeSelectionFragment extends ConnexoonFragment
        implements View.OnClickListener, ViewPager.OnPageChangeListener, UnknownDeviceTypeGridViewFragment.OnGridSelected, DeviceManagerListener, ExecutionManagerListener {
    private static final String TAG = "UnknownDeviceTypeSelectionFragment";

    /**
     * Both drawables are loaded once, when the class is initialised, from a context held in a
     * static field, so that context must exist before the class is first used; setIndicator reuses
     * these same two objects on every indicator.
     */
    private static final Drawable ACTIVE = Connexoon.CONTEXT.getResources().getDrawable(R.drawable.round_blue_active);
    private static final Drawable INACTIVE = Connexoon.CONTEXT.getResources().getDrawable(R.drawable.round_blue_inactive);
    /**
     * A Handler made with no arguments binds to the looper of the thread that builds the fragment;
     * notifyProgress posts button updates through it so listener callbacks never touch views
     * directly.
     */
    private Handler mHandler = new Handler();
    /**
     * Flipped by every device event, so it records only whether an odd or even number of event
     * batches have arrived.
     */
    private Boolean mIsExecuting = false;

    private Button mButNext;
    private Button mButIdentify;
    private Button mStop;
    private Button mButDelete;
    private ImageView mIndicator1;
    private ImageView mIndicator2;
    private ImageView mIndicator3;
    /**
     * The adopted identify execution: set only in onExecutionChangeState when the id matches
     * identifyID, cleared on completion or Stop; while it is non-null the Stop button is the one
     * shown.
     */
    private String executionID = null;
    /** Id the identify's execution is reported under, as its apply returned it. */
    private String identifyID = null;

    private ViewPager mPager;
    private FragmentStatePagerAdapter mPagerAdapter;
    /**
     * Page currently shown, kept up to date by onPageSelected and copied into devicePageSelected
     * when a type is picked.
     */
    private int pagerPosition = 0;
    /**
     * Becomes true with the first pick and never goes back, so page clearing while scrolling only
     * starts once something has been selected.
     */
    private boolean shouldClear = false;
    /**
     * Sentinel meaning no page holds a selection yet; it lies above every page index, as there are
     * three pages.
     */
    private final int DEFAULT_PAGE_SELECTED = 100;
    private int devicePageSelected = DEFAULT_PAGE_SELECTED;
    private Device mDevice = null;

    public UnknownDeviceTypeSelectionFragment() {
        super();
    }

    /**
     * The device reaches the grids, rename, delete and identify only through this field and is not
     * put in the arguments bundle, so an instance rebuilt through the no-argument constructor has
     * a null device.
     */
    public UnknownDeviceTypeSelectionFragment(Device mDevice) {
        super();

        this.mDevice = mDevice;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While the pager scrolls, the page the scroll starts from is cleared unless it holds the
        // pick; e.g. pick on page 0, scrolling from page 1 to 2 reports position 1, which is
        // cleared. getItem returns the stored grid instance, so the clear reaches the fragment on
        // screen.
        if (devicePageSelected != DEFAULT_PAGE_SELECTED) {
            if (position != devicePageSelected && shouldClear) {
                ((UnknownDeviceTypeGridViewFragment) mPagerAdapter.getItem(position)).clearSelection();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.e("", "onAttach: ");
    }

    @Override
    public void onPageSelected(int i) {
        pagerPosition = i;
        setIndicator(i);
    }

    public void clearOtherFragments() {
        List<Fragment> listFragment = getChildFragmentManager().getFragments();

        // A child's pager page index is its place in gridFragments, and every child is cast to a
        // grid fragment. Any other child fragment would break that cast.
        for (int i = 0; i < listFragment.size(); i++) {
            // indexOf gives -1 for a fragment absent from gridFragments, which never equals
            // pagerPosition, so such a child is cleared too.
            if (gridFragments.indexOf(listFragment.get(i)) != pagerPosition) {
                ((UnknownDeviceTypeGridViewFragment) listFragment.get(i)).clearSelection();
            }
        }
    }

    @Override
    public void onTypeSelected(Object type, String subType) {
        // The grids are built from listTypes, whose entries are all RTSDeviceType values, so the
        // cast holds; the subtype is null except for the three page-two shades.
        mCurrentType = (RTSDeviceType) type;
        mCurrentSubType = subType;

        shouldClear = true;
        // The page holding the pick is the one shown when the grid reported it.
        devicePageSelected = pagerPosition;

        // Keeps a single selection across all pages: only the grid on the current page keeps its
        // highlight.
        clearOtherFragments();

        // Next becomes usable only after a pick; its handler also checks mCurrentType.
        mButNext.setEnabled(true);
    }

    /**
     * Marks the dot for the given page; e.g. position 2 sets dots one and two inactive and dot
     * three active, but dot three is only touched while it is visible.
     */
    private void setIndicator(int position) {
        mIndicator1.setImageDrawable(position == 0 ? ACTIVE : INACTIVE);
        mIndicator2.setImageDrawable(position == 1 ? ACTIVE : INACTIVE);
        if (mIndicator3.getVisibility() == View.VISIBLE) {
            mIndicator3.setImageDrawable(position == 2 ? ACTIVE : INACTIVE);
        }
    }

    /**
     * Set after the first adapter is built, so later adapters, made when the view is recreated,
     * reuse the existing gridFragments instead of making new grids.
     */
    private boolean alreadyLoaded = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager's current page is read before its adapter is replaced and set back afterwards.
        int tmpPosition = mPager.getCurrentItem();
        // Grids are placed through the child fragment manager, which is why clearOtherFragments
        // finds them among the child fragments.
        mPagerAdapter = new UnknownDeviceTypeSelectionFragment.ScreenSlidePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(this);
        // Because getItemPosition answers POSITION_NONE, each notify makes the pager drop and
        // re-create every page.
        mPagerAdapter.notifyDataSetChanged();

        mPager.setCurrentItem(tmpPosition);
        alreadyLoaded = true;
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation and rebuilds all the per-page arrays; in each page the i-th
        // icon, title, type and subtype describe the same tile.
        View view = inflater.inflate(R.layout.fragment_unknown_device_type, container, false);

        mButNext = (Button) view.findViewById(R.id.next);
        mButIdentify = (Button) view.findViewById(R.id.identify);
        mStop = (Button) view.findViewById(R.id.identify_stop);
        mButDelete = (Button) view.findViewById(R.id.delete);
        mButNext.setOnClickListener(this);
        mButIdentify.setOnClickListener(this);
        mStop.setOnClickListener(this);
        mButDelete.setOnClickListener(this);

        mPager = (ViewPager) view.findViewById(R.id.pager);

        mIndicator1 = (ImageView) view.findViewById(R.id.indicator1);
        mIndicator2 = (ImageView) view.findViewById(R.id.indicator2);
        mIndicator3 = (ImageView) view.findViewById(R.id.indicator3);

        // The back arrow uses mBackClickListener, which pops the back stack immediately rather
        // than through the onClick switch.
        view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);

        // Fresh lists each time, so a recreated view does not append the pages a second time; the
        // adapter makes one grid per listIcons entry.
        listIcons = new ArrayList<>();
        listActionIcons = new ArrayList<>();
        listTitles = new ArrayList<>();
        listTypes = new ArrayList<>();
        listSubtypes = new ArrayList<>();

        // Page 1 - Roller & Window
        int[] iconsPage1 = {
                R.drawable.icon_device_roller_shutter,
                R.drawable.icon_device_external_venitian_blind,
                R.drawable.icon_device_external_vertical_screen,
                R.drawable.icon_device_swinging_shutter,
                R.drawable.icon_device_interior_roller_blind,
                R.drawable.icon_device_interior_venetian_blind
        };

        // Page 2 - Curtain & Blind
        int[] iconsPage2 = {
                R.drawable.icon_device_single_curtains,
                R.drawable.icon_device_pair_of_curtains,
                R.drawable.icon_device_roman_shade,
                R.drawable.icon_device_cellular_shade,
                R.drawable.icon_device_zebar_shade,
                R.drawable.icon_device_light
        };

        // Page 3 - Plug / Alarm
        int[] iconsPage3 = {
                R.drawable.icon_device_plug
        };

        // The order of these adds is the page order in the pager and the indicator dots.
        listIcons.add(iconsPage1);
        listIcons.add(iconsPage2);
        listIcons.add(iconsPage3);

        int[] iconsActionPage1 = {
                R.drawable.icon_rollershutter_50,
                R.drawable.icon_externalverticalscreen_50,
                R.drawable.icon_externalverticalscreen_50,
                R.drawable.icon_swingingshutter_50,
                R.drawable.icon_interiorrollerblind_50,
                R.drawable.icon_interiorvenitianblind_50
        };

        int[] iconsActionPage2 = {
                R.drawable.icon_singlecurtain_50,
                R.drawable.icon_dualcurtains_50,
                R.drawable.icon_romanblind_50,
                R.drawable.icon_cellularshade_50,
                R.drawable.icon_zebrashade_50,
                R.drawable.icon_light_50,
        };

        int[] iconsActionPage3 = {
                R.drawable.icon_plug_50
        };

        listActionIcons.add(iconsActionPage1);
        listActionIcons.add(iconsActionPage2);
        listActionIcons.add(iconsActionPage3);

        // Title
        String[] titlesPage1 = {
                getString(R.string.config_protocol_rts_workflow_js_types_rollershutter),
                getString(R.string.config_protocol_rts_workflow_js_types_exteriorvenetianblind),
                getString(R.string.config_protocol_rts_workflow_js_types_exteriorblind),
                getString(R.string.config_protocol_rts_workflow_js_types_swingingshutter),
                getString(R.string.config_protocol_rts_workflow_js_types_blind),
                getString(R.string.config_protocol_rts_workflow_js_types_venetianblind)
        };

        String[] titlesPage2 = {
                getString(R.string.config_protocol_rts_workflow_js_types_curtain),
                getString(R.string.config_protocol_rts_workflow_js_types_dualcurtain),
                getString(R.string.connexoon_rts_roman_shade),
                getString(R.string.connexoon_rts_cellular_shade),
                getString(R.string.connexoon_rts_zebar_shade),
                getString(R.string.connexoon_rts_light)
        };

        String[] titlesPage3 = {
                getString(R.string.connexoon_rts_plug),
                getString(R.string.config_protocol_rts_workflow_js_types_alarm)
        };

        listTitles.add(titlesPage1);
        listTitles.add(titlesPage2);
        listTitles.add(titlesPage3);

        //device
        Object[] typesPage1 = {
                RTSDeviceType.UpDownRollerShutter,
                RTSDeviceType.UpDownExteriorVenetianBlind,
                RTSDeviceType.UpDownExteriorScreen,
                RTSDeviceType.UpDownSwingingShutter, RTSDeviceType.UpDownScreen, RTSDeviceType.UpDownVenetianBlind};

        Object[] typesPage2 = {
                RTSDeviceType.UpDownCurtain,
                RTSDeviceType.UpDownDualCurtain,
                RTSDeviceType.UpDownScreen,
                RTSDeviceType.UpDownScreen,
                RTSDeviceType.UpDownScreen,
                RTSDeviceType.OnOffLight
        };

        Object[] typesPage3 = {
                RTSDeviceType.StatelessOnOff
        };

        listTypes.add(typesPage1);
        listTypes.add(typesPage2);
        listTypes.add(typesPage3);

        String[] subTypesPage1 = {
                null,
                null,
                null,
                null,
                null,
                null
        };

        // These strings separate the three shades that share the screen type; they travel through
        // onTypeSelected to the rename screen.
        String[] subTypesPage2 = {
                null,
                null,
                "romanshade",
                "cellularshade",
                "zebarshade",
                null
        };

        String[] subTypesPage3 = {
                null,
                null
        };

        listSubtypes.add(subTypesPage1);
        listSubtypes.add(subTypesPage2);
        listSubtypes.add(subTypesPage3);

        return view;
    }

    /**
     * Builds one AddDeviceItem per title, using the loop position to index every other array and
     * getDeviceTexts, so those arrays need at least as many entries as titles.
     */
    private List<AddDeviceItem> getDeviceList(int[] icons, String[] titles, int[] iconsAction, Object[] deviceTypes, String[] subTypes) {
        List<AddDeviceItem> items = new ArrayList<>();
        int position = 0;

        for (String title : titles) {
            int[] texts = getDeviceTexts(position);
            items.add(new AddDeviceItem(icons[position], title, texts, iconsAction[position], deviceTypes[position], subTypes[position]));
            position++;
        }

        return items;
    }

    /**
     * Maps a flat tile index to a resource name stem, with roller_shutter as the default, then
     * looks up the step strings; e.g. position 9 gives connexoon_rts_add_cellular_shade_step0 up
     * to step4.
     */
    private int[] getDeviceTexts(int position) {
        String identifier = "roller_shutter";
        switch (position) {
            case 0:
                identifier = "roller_shutter";
                break;
            case 1:
                identifier = "external_venitian_blind";
                break;
            case 2:
                identifier = "external_vertical_screen";
                break;
            case 3:
                identifier = "swinging_shutter";
                break;
            case 4:
                identifier = "interior_roller_blind";
                break;
            case 5:
                identifier = "interior_venetian_blind";
                break;
            case 6:
                identifier = "single_curtains";
                break;
            case 7:
                identifier = "pair_of_curtains";
                break;
            case 8:
                identifier = "roman_shade";
                break;
            case 9:
                identifier = "cellular_shade";
                break;
            case 10:
                identifier = "zebar_shade";
                break;
            case 11:
                identifier = "light";
                break;
            case 12:
                identifier = "plug";
                break;
            default:
                break;
        }

        // Only position 13 gets six step ids; every other position gets five.
        if (position == 13) {
            return new int[]{
                    getStringResourceByName("connexoon_rts_add_" + identifier + "_step0"),
                    getStringResourceByName("connexoon_rts_add_" + identifier + "_step1"),
                    getStringResourceByName("connexoon_rts_add_" + identifier + "_step2"),
                    getStringResourceByName("connexoon_rts_add_" + identifier + "_step3"),
                    getStringResourceByName("connexoon_rts_add_" + identifier + "_step4"),
                    getStringResourceByName("connexoon_rts_add_" + identifier + "_step5")
            };
        } else {
            return new int[]{
                    getStringResourceByName("connexoon_rts_add_" + identifier + "_step0"),
                    getStringResourceByName("connexoon_rts_add_" + identifier + "_step1"),
                    getStringResourceByName("connexoon_rts_add_" + identifier + "_step2"),
                    getStringResourceByName("connexoon_rts_add_" + identifier + "_step3"),
                    getStringResourceByName("connexoon_rts_add_" + identifier + "_step4")
            };
        }
    }

    /*
     * Protocol items
     */
    List<UnknownDeviceTypeGridViewFragment> gridFragments = new ArrayList<>();
    /**
     * Replaced by new lists in onCreateView before the adapter reads them.
     */
    List<int[]> listIcons = new ArrayList<>();
    List<int[]> listActionIcons = new ArrayList<>();
    List<String[]> listTitles = new ArrayList<>();
    List<Object[]> listTypes = new ArrayList<>();
    List<String[]> listSubtypes = new ArrayList<>();

    /**
     * An inner class, so it reads the outer fragment's lists, device and alreadyLoaded directly.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);

            if (!alreadyLoaded) {
                gridFragments = new ArrayList<>();
                for (int i = 0; i < listIcons.size(); i++) {
                    // The selection fragment is passed twice as callback objects, and each grid
                    // receives only the arrays of its own page.
                    UnknownDeviceTypeGridViewFragment gridViewFragment = new UnknownDeviceTypeGridViewFragment(mDevice, listIcons.get(i), listTitles.get(i), listTypes.get(i), UnknownDeviceTypeSelectionFragment.this, UnknownDeviceTypeSelectionFragment.this, listSubtypes.get(i));
                    gridFragments.add(gridViewFragment);
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than a new one, so onPageScrolled and
            // clearOtherFragments reach the fragments the pager shows.
            return gridFragments.get(position);
        }

        @Override
        public int getCount() {
            return gridFragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone, so each notifyDataSetChanged removes and
            // re-instantiates all of them.
            return POSITION_NONE;
        }
    }

    /**
     * Looks a string resource up by name in this package; getIdentifier returns 0 when no such
     * name exists, and getContext needs the fragment to be attached.
     */
    private int getStringResourceByName(String aString) {

        String packageName = getContext().getPackageName();

        return getResources().getIdentifier(aString, "string", packageName);
    }

    /**
     * Define backOnClickListener for back action.
     */
    protected View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The immediate pop can throw, for example once state has been saved, so the
                // exception is caught and only printed.
                getSupport().popBackStackImmediate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Device events stop with the view, while execution events stay registered until
        // onDestroy.
        DeviceManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Identify registers this fragment for execution events; it stays registered while the
        // rename screen is shown, so a running identify still ends when the user comes back.
        ExecutionManager.getInstance().unregisterListener(this);
        super.onDestroy();
    }

    private RTSDeviceType mCurrentType = null;
    private String mCurrentSubType = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                if (mCurrentType != null) {
                    // The rename screen gets the device with the picked type and subtype.
                    Fragment rename = new UnknownDeviceRenameFragment(mDevice, mCurrentType, mCurrentSubType);
                    replaceFragment(rename, true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                }
                break;

            case R.id.back:
                getSupport().popBackStack();
                break;

            case R.id.delete:
                replaceFragment(new UnknownDeviceDeleteChoiceFragment(mDevice), true, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
                break;

            case R.id.identify:
                // Identify runs only after the user confirms; Cancel just closes the dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext())
                        .setMessage(R.string.connexoon_rts_unknown_identify_alert)
                        .setTitle(R.string.config_common_js_identify)
                        .setPositiveButton(R.string.continuekey, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                identifyDevice();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.config_common_js_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alert.show();
                break;

            case R.id.identify_stop:
                // With a known execution the request manager is asked to cancel it and the id is
                // dropped; the device's own stop call runs either way.
                if (executionID != null) {
                    EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCancelExecution(executionID);
                    executionID = null;
                    // The posted refresh runs after this handler returns, so with the id cleared
                    // it resets Stop to full alpha and enabled and hides it, overriding the
                    // dimming below.
                    notifyProgress();
                }
                mStop.setAlpha(0.5f);
                mStop.setEnabled(false);
                mDevice.stopCurrentExecution();
                break;
        }
    }

    private void identifyDevice() {
        // Both listeners are registered before the command is applied, so the state change that
        // carries the new execution id is not missed.
        ExecutionManager.getInstance().registerListener(this);
        DeviceManager.getInstance().registerListener(this);
        mButIdentify.setEnabled(false);
        if (mDevice != null) {
            // The id returned here is what onExecutionChangeState compares against; with a null
            // device no command is sent and Identify stays disabled until a refresh runs with no
            // execution.
            identifyID = DeviceCommandExtKt.applyIdentify(mDevice, DeviceHelper.getLabelForIdentify(mDevice));
        }
    }

    private void notifyProgress() {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleProgressBar();
            }
        });
    }

    /**
     * Button state follows executionID alone: with an id, Identify is hidden and Stop shown;
     * without, both are re-enabled at full alpha, Identify shown and Stop hidden.
     */
    private void handleProgressBar() {
        boolean isVisible = executionID != null;

        if (!isVisible) {
            mStop.setAlpha(1);
            mButIdentify.setAlpha(1);
            mButIdentify.setEnabled(true);
            mStop.setEnabled(true);
        }

        mButIdentify.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
        mStop.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDeviceEvent(List<String> list) {
        // Toggles on every batch of device ids, whatever device they belong to.
        if (mIsExecuting == false) {
            mIsExecuting = true;
        } else {
            mIsExecuting = false;
        }
        // Only re-syncs the buttons with executionID; the event contents are not read.
        notifyProgress();
    }

    @Override
    public void onDeviceCreated(@NonNull String s) {

    }

    @Override
    public void onDeviceUpdated(@NonNull String s) {

    }

    @Override
    public void onDeviceAttributeChanged(@NonNull String s, @NonNull List<DeviceAttribute> list) {

    }

    @Override
    public void onDeviceStateChanged(@NonNull String s, @NonNull List<DeviceState> list) {
        // Device state changes re-sync the buttons too, which is how an adopted execution id comes
        // to show the Stop button.
        notifyProgress();
    }

    @Override
    public void onDeviceRemoved(@NonNull String s) {

    }

    @Override
    public void onExecutionCompleted(@NonNull String s, @NonNull String s1) {
        Log.e("", "onExecutionCompleted: " + s1 + " " + s);
        // Only the adopted identify execution is cleared here; completions of any other execution
        // are ignored.
        if (executionID != null && executionID.equals(s)) {
            executionID = null;
            notifyProgress();
        }
    }

    @Override
    public void onExecutionFailed(@NonNull String s, @NonNull String s1, @NonNull String s2, @NonNull List<FailedCommand> list, @Nullable EPError epError) {

    }

    @Override
    public void onExecutionChangeState(@NonNull String s, @NonNull String executionID, @NonNull EPExecutionState epExecutionState) {
        // The parameter named executionID shadows the field, hence the explicit this. below.
        Log.e("", "onExecutionChangeState: " + executionID + " " + s);
        // The first argument is the execution id (see ExecutionManagerListener). Only the identify's
        // own execution is kept, until completion or Stop clears it.
        if (this.executionID == null && s.equals(identifyID)) {
            // No refresh is posted here; the switch to the Stop button happens on the next device
            // event or state change.
            this.executionID = s;
        }
    }
}
