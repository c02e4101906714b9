/*
 * Shows an alarm with three zones (A, B, C) as three buttons, three zone overlays and a house
 * image, and keeps which zones are armed in three boolean flags. initializeWithAction reads a
 * comma-separated zone string from the device or from an action and sets the flags and the initial
 * and current states. onAttachedToWindow binds the images, registers for device manager callbacks
 * and draws the flags. Clicks change the flags through switchButtonOn and switchAllOff, and
 * getCommand and getLabelActionGroup turn the flags into the output. A state change reported for
 * this device's URL re-reads the zones and redraws them through the handler.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.CStatefulAlarmController;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;
import java.util.List;

public class StatefulAlarmControllerView extends RelativeLayout implements DeviceView, DeviceManagerListener {


    static final public String TAG = StatefulAlarmControllerView.class.getName();

    private static final boolean TOUCH_SENSITIVE = true;

    /**
     * ALARMS_ON means all three zones are armed, ALARMS_OFF none, ALARMS_HYBRID some but not all.
     */
    private enum ALARMS_STATE {
        ALARMS_ON,
        ALARMS_OFF,
        ALARMS_HYBRID
    }

    /**
     * Replaced by the three-argument initializeWithAction. CalendarDay and Scenario lock the zone
     * buttons; CalendarDay also forces every zone on and stops the house click from disarming.
     */
    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    private ImageView mImageHouse;

    private ImageView mImageA;
    private ImageView mImageB;
    private ImageView mImageC;
    private ImageView mImageZoneA;
    private ImageView mImageZoneB;
    private ImageView mImageZoneC;

    private View.OnClickListener mOnClickListener;

    private Device mDevice;
    private boolean mIsAOn;
    private boolean mIsBOn;
    private boolean mIsCOn;
    /**
     * Starts true on each initialization and becomes false as soon as a zone token a, b or c is
     * matched.
     */
    private boolean mWereAllOffInitialy;
    private ALARMS_STATE mCurrentAlarmState;
    /**
     * Set once per initialization from the parsed zones. pressButton compares it with the current
     * state to decide whether a zone press may arm.
     */
    private ALARMS_STATE mInitialAlarmState;

    /**
     * Built with no Looper argument, so it posts to the thread that built the view.
     * onDeviceStateChanged uses it to run the image changes there.
     */
    private Handler mHandler = new Handler();
    private CStatefulAlarmController mAlarm = null;

    /**
     * True when the parsed zone string is non-empty, or when the steer type is CalendarDay.
     */
    private boolean initWithOn = false;
    /**
     * Set true only in onDeviceStateChanged and never reset. From then on, every initialization
     * skips the refreshState request.
     */
    private boolean fromThread = false;

    /**
     * Every constructor runs init, so the shared click listener exists before onAttachedToWindow
     * assigns it to the images.
     */
    public StatefulAlarmControllerView(Context context) {
        super(context);
        init();
    }

    public StatefulAlarmControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatefulAlarmControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private boolean isLandscape = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mDevice != null && Connexoon.isInDemoMode()) {

        }
        // The image views are bound only here. switchButtonOn and switchAllOff dereference them,
        // so they must not run before the view is attached.
        mImageA = (ImageView) findViewById(R.id.img_button_a);
        mImageB = (ImageView) findViewById(R.id.img_button_b);
        mImageC = (ImageView) findViewById(R.id.img_button_c);

        mImageZoneA = (ImageView) findViewById(R.id.img_zone_1);
        mImageZoneB = (ImageView) findViewById(R.id.img_zone_2);
        mImageZoneC = (ImageView) findViewById(R.id.img_zone_3);

        mImageHouse = (ImageView) findViewById(R.id.img_house);

        // The zone overlays get no listener; only the three buttons and the house react to clicks.
        mImageA.setOnClickListener(mOnClickListener);
        mImageB.setOnClickListener(mOnClickListener);
        mImageC.setOnClickListener(mOnClickListener);
        mImageHouse.setOnClickListener(mOnClickListener);

        // Paired with unregisterListener in onDetachedFromWindow, so callbacks arrive only while
        // the view is attached.
        DeviceManager.getInstance().registerListener(this);
        // Draws the flags set by an earlier initialize call. It can only turn zones on, so the
        // layout must start in the off look.
        initDisplay();
    }

    @Override
    protected void onDetachedFromWindow() {
        DeviceManager.getInstance().unregisterListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void initialize(Device pDevice) {
        // A null action makes initializeWithAction read the device's current zones instead of an
        // action's zones.
        initializeWithAction(pDevice, null);
    }

    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType type) {
        mSteerType = type;
        initializeWithAction(device, action);
    }

    /**
     * Builds "<alarm label> - <refresh text> - <user name>" for the refresh request. It reads
     * mAlarm, so mAlarm must be assigned first.
     */
    private String getLabelForRefresh(){

        String nameUser = ConfigManager.getInstance().getUserName();

        String libel = "";
        libel = mAlarm.getLabel();

        libel += " - ";

        Resources res = getResources();
        String txt = res.getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_refreshstate);

        libel += txt ;
        libel += " - ";
        libel += nameUser;

        return libel;
    }

    @Override
    public void initializeWithAction(Device pDevice, Action pAction) {
        mDevice = pDevice;

        mIsAOn = false;
        mIsBOn = false;
        mIsCOn = false;
        mWereAllOffInitialy = true;

        // The device must be a CStatefulAlarmController, or this cast throws ClassCastException.
        mAlarm = (CStatefulAlarmController) mDevice;
        if (!fromThread) {
           mAlarm.refreshState(getLabelForRefresh());
        }

        // The tokens are matched case-insensitively and are not trimmed, and unknown tokens are
        // ignored. Example: "a,C" arms A and C and leaves B off, giving HYBRID; "a, b" arms only
        // A, because " b" does not match.
        String zones = null;
        if (pAction == null) {
            zones = mAlarm.getCurrentZones();
        } else {
            zones = mAlarm.getZonesFromAction(pAction);
        }
        if (!TextUtils.isEmpty(zones)) {
            initWithOn = true;
            String[] comaSeparated = zones.split(",");
            Log.i(TAG, "splited " + comaSeparated);
            for (String s : comaSeparated) {
                Log.i(TAG, "s " + s);
                if ("a".equalsIgnoreCase(s)) {
                    mIsAOn = true;
                    mWereAllOffInitialy = false;
                } else if ("b".equalsIgnoreCase(s)) {
                    Log.i(TAG, "b on");
                    mIsBOn = true;
                    mWereAllOffInitialy = false;
                } else if ("c".equalsIgnoreCase(s)) {
                    mIsCOn = true;
                    mWereAllOffInitialy = false;
                }
            }
        } else {
            initWithOn = false;
        }

        // Example: "a,b,c" gives ON, while null or "" gives OFF. A string with only unknown tokens
        // also leaves mWereAllOffInitialy true, so it gives OFF.
        if (mWereAllOffInitialy) {
            mInitialAlarmState = ALARMS_STATE.ALARMS_OFF;
        } else if (mIsAOn && mIsBOn && mIsCOn) {
            mInitialAlarmState = ALARMS_STATE.ALARMS_ON;
        } else {
            mInitialAlarmState = ALARMS_STATE.ALARMS_HYBRID;
        }

        // The current state is computed before the CalendarDay override below. The override
        // therefore sets mCurrentAlarmState itself, while mInitialAlarmState keeps the parsed
        // value.
        setCurrentAlarmState();


        if (mSteerType == CEnums.SteerControlViewType.SteerControlViewTypeCalendarDay) {
            initWithOn = true;
            mIsAOn = true;
            mIsBOn = true;
            mIsCOn = true;
            mCurrentAlarmState = ALARMS_STATE.ALARMS_ON;
            mWereAllOffInitialy = false;
        }

    }

    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int id = v.getId();
                // A zone button can only arm its zone, because pressButton never disarms. In
                // CalendarDay or Scenario the press is ignored.
                if (id == R.id.img_button_a) {
                    if (!isExcceptionSteerCase())
                        pressButton(mIsAOn, v.getId());
                } else if (id == R.id.img_button_b) {
                    if (!isExcceptionSteerCase())
                        pressButton(mIsBOn, v.getId());

                } else if (id == R.id.img_button_c) {
                    if (!isExcceptionSteerCase())
                        pressButton(mIsCOn, v.getId());

                } else if (id == R.id.img_house) {
                    // When every zone is off, the house click arms all three. Otherwise it disarms
                    // all of them, except in CalendarDay. Example: with only A on, a click clears
                    // everything and gives OFF, and the next click arms A, B and C.
                    if (mCurrentAlarmState == ALARMS_STATE.ALARMS_OFF) {
                        switchButtonOn(R.id.img_button_a);
                        switchButtonOn(R.id.img_button_b);
                        switchButtonOn(R.id.img_button_c);
                    } else if (mSteerType != CEnums.SteerControlViewType.SteerControlViewTypeCalendarDay) {
                        switchAllOff();
                    }
                }
                // The state is recomputed after every click, including ignored ones, because
                // switchButtonOn does not update it.
                setCurrentAlarmState();
                // The parent must be a TouchLinearLayout, or this cast throws.
                DeviceHelper.setTouchNotify((TouchLinearLayout) StatefulAlarmControllerView.this.getParent());


            }
        };
    }

    private boolean isExcceptionSteerCase(){
        return mSteerType == CEnums.SteerControlViewType.SteerControlViewTypeCalendarDay || mSteerType == CEnums.SteerControlViewType.SteerControlViewTypeScenario;
    }

    /**
     * Display the alarm initial state (On, Off or Hybrid)
     */
    private void initDisplay() {
        if (mIsAOn) {
            switchButtonOn(R.id.img_button_a);
        }
        if (mIsBOn){
            switchButtonOn(R.id.img_button_b);
        }
        if (mIsCOn) {
            switchButtonOn(R.id.img_button_c);
        }
    }

    private String getAlarmState(){
        if (!mIsAOn && !mIsBOn && !mIsCOn){
            return "alarmOff";
        }else{
            return "alarmOn";
        }
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> listCmd = new ArrayList<Command>();

        Command cmd = DeviceCommandUtils.getCommandForAlarmState(getAlarmState(),getListZoneOn());

        if (cmd != null) {
            listCmd.add(cmd);
        }

        return listCmd;
    }

    /**
     * With no zones the result is the alarm-off text, and with all three zones the alarm-on text.
     * A one-character list fills ${zone}. Any other list fills ${zone1} and ${zone2} from its
     * first two comma-separated entries, so that list must contain a comma.
     */
    @Override
    public String getLabelActionGroup() {
        String labelActionGroup = "";

        if(TextUtils.isEmpty(getListZoneOn())){
            Resources res = getResources();
            labelActionGroup = res.getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmoff);
        }else{
            if(getListZoneOn().length()  < 1) {
                Resources res = getResources();
                labelActionGroup = res.getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson).replace("{1}", getListZoneOn());
            }else if(getListZoneOn().length() > 1  || getListZoneOn().length() == 1 ){
                if(mIsAOn && mIsBOn && mIsCOn){
                    Resources res = getResources();
                    labelActionGroup = res.getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmon);
                }else if(getListZoneOn().length() == 1 ){
                    Resources res = getResources();
                    labelActionGroup = res.getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneon).replace("${zone}", getListZoneOn());
                }else{
                    String[] comaSeparated = getListZoneOn().split(",");
                    // vendor/lorvivik/io/alarm/alarm.js/commands/alarmZonesOn
                    Resources res = getResources();
                    labelActionGroup = res.getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson).replace("${zone1}",""+comaSeparated[0]).replace("${zone2}",""+comaSeparated[1]);

                }
            }
        }

        return labelActionGroup;
    }

    /**
     * The list format comes from DeviceHelper.getAlarmListZone. Both getCommand and the label text
     * depend on it.
     */
    public String getListZoneOn() {
        return DeviceHelper.getAlarmListZone(mIsAOn, mIsBOn, mIsCOn);
    }

    /**
     * Returns "alarmOff" only when all three flags are false, the same result as getAlarmState.
     */
    public String getState(){
        if (!mIsAOn && !mIsBOn && !mIsCOn){
            return "alarmOff";
        }else{
            return "alarmOn";
        }
    }

    @Override
    public void onDeviceCreated(String s) {

    }

    @Override
    public void onDeviceUpdated(String s) {

    }

    @Override
    public void onDeviceAttributeChanged(String s, List<DeviceAttribute> list) {

    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> list) {
        Log.i(TAG, "onDeviceStateChanged");
        // The URL is compared case-insensitively, and callbacks for other devices are ignored.
        if (mDevice != null  && deviceUrl != null){
            if (deviceUrl.equalsIgnoreCase(mDevice.getDeviceUrl())) {
                // Set before initialize, so re-reading the zones after a state change does not
                // send another refresh request.
                fromThread = true;
                initialize(mDevice);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // switchAllOff resets the images but also clears the flags, so the flags
                        // that initialize just parsed are saved and restored. initDisplay then
                        // turns on only those zones.
                        boolean isAOn = mIsAOn;
                        boolean isBOn = mIsBOn;
                        boolean isCOn = mIsCOn;
                        switchAllOff();
                        mIsAOn = isAOn;
                        mIsBOn = isBOn;
                        mIsCOn = isCOn;
                        initDisplay();
                    }
                });
            }
        }
    }

    @Override
    public void onDeviceEvent(List<String> list) {

    }

    @Override
    public void onDeviceRemoved(String s) {

    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean directAction) {

    }

    /**
     * Only an unarmed zone is acted on. It is armed unless the device started with zones on and
     * every zone is now off. Example: starting from HYBRID, once the house click has cleared all
     * zones, pressing B does nothing; starting from OFF, pressing B arms B.
     */
    private void pressButton(boolean zoneActive, int id){
        if (zoneActive == false) {
            if (mInitialAlarmState == ALARMS_STATE.ALARMS_OFF) {
                switchButtonOn(id);

            } else {
                if (mCurrentAlarmState == ALARMS_STATE.ALARMS_OFF) {
                } else {
                    switchButtonOn(id);
                }
            }
        }
    }

    private void setCurrentAlarmState(){
        if (mIsAOn && mIsBOn && mIsCOn){
            mCurrentAlarmState = ALARMS_STATE.ALARMS_ON;
        }else if (!mIsAOn && !mIsBOn && !mIsCOn){
            mCurrentAlarmState = ALARMS_STATE.ALARMS_OFF;
        }else{
            mCurrentAlarmState = ALARMS_STATE.ALARMS_HYBRID;
        }
        // Logged at error level on every recompute.
        Log.e(TAG,"[setCurrentAlarmState] mCurrentAlarmState:"+mCurrentAlarmState);
    }

    /**
     * Clears the three flags and resets the images: off buttons, hidden overlays and the empty
     * green house. mCurrentAlarmState is left for the caller to recompute.
     */
    private void switchAllOff(){
        mIsAOn = false;
        mIsBOn = false;
        mIsCOn = false;

        mImageA.setImageResource(R.drawable.btn_a_off_selector);
        mImageB.setImageResource(R.drawable.btn_b_off_selector);
        mImageC.setImageResource(R.drawable.btn_c_off_selector);
        mImageHouse.setImageResource(R.drawable.view_alarm_green_house_empty);


        mImageZoneA.setVisibility(View.INVISIBLE);
        mImageZoneB.setVisibility(View.INVISIBLE);
        mImageZoneC.setVisibility(View.INVISIBLE);
    }

    /**
     * Arms one zone's flag, button image and overlay. The house turns red whenever any flag is
     * set. An unknown id changes no flag and only re-checks the house.
     */
    private void switchButtonOn(int id){
        Log.i(TAG, "[switchButtonOn] id:"+id);
        if (id == R.id.img_button_a){
            mIsAOn = true;
            mImageA.setImageResource(R.drawable.btn_a_on_selector);
            mImageZoneA.setVisibility(View.VISIBLE);

        }else if ( id == R.id.img_button_b){
            mIsBOn = true;
            mImageB.setImageResource(R.drawable.btn_b_on_selector);
            mImageZoneB.setVisibility(View.VISIBLE);
        }else if (id == R.id.img_button_c){
            mIsCOn = true;
            mImageC.setImageResource(R.drawable.btn_c_on_selector);
            mImageZoneC.setVisibility(View.VISIBLE);
        }

        if (mIsAOn || mIsBOn || mIsCOn){
            mImageHouse.setImageResource(R.drawable.view_alarm_red_house);
        }
    }

    @Override
    public void clear() {

    }


    @Override
    public void consumeFirstTouch(boolean b) {

    }
}
