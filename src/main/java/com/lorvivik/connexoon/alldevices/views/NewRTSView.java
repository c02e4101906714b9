/*
 * Draws a remote-style control for an RTS motor device and turns the button the user picks into
 * the one command to send. A host configures it first. creatCommand names the up, my and down
 * commands, the mapping methods supply drawables, and setType chooses which buttons stay visible.
 * initializeWithAction then reads the device and an optional stored action into a starting state.
 * Every click, and that starting state, goes through changeState, which stores the state, updates
 * button selection, the middle picture and the timer, and tells the registered listener.
 * getCommand later turns the stored state into a command list, swapping up and down when the
 * configured command names point the other way.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.RTSDevice;
import com.drarefen.epos.device.overkiz.RTSDevice4T;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.CTiltingDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.device.interfaces.RTSStateListener;
import com.lorvivik.connexoon.devices.widgets.DeviceTimer;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.helper.PicassoHelper;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DeviceView so a host can initialize the view from a device and an action, then read
 * back the command list and a label for it.
 */
public class NewRTSView extends RelativeLayout implements DeviceView {


    /**
     * Tilt step sizes passed to the CTiltingDevice by the high, medium and low tilt buttons;
     * TIMEOUT is the second argument sent with each of the six tilt calls.
     */
    public final int TILT_HIGH = 5;
    public final int TILT_MEDIUM = 3;
    public final int TILT_LOW = 1;
    public final int TIMEOUT = 0;
    /**
     * String resource ids for the label of each state, stored by creatCommand; getLabelActionGroup
     * returns an empty string when the chosen id is not positive, including the default 0 before
     * creatCommand runs.
     */
    protected int mRessourceIdUp;
    protected int mRessourceIdDown;
    protected int mRessourceIdMy;
    /**
     * Drawable ids for the direction buttons, set by mapButtonRessourceToState and applied by
     * mapResources when setType runs.
     */
    private int mRessourceNoStateBtn;
    private int mRessourceStateUpBtn;
    private int mRessourceStateMyBtn;
    private int mRessourceStateDownBtn;
    /**
     * Drawable ids for the middle picture per state, loaded by onStateChange; they stay -1 until
     * mapRessourceToState is called.
     */
    private int mRessourceNoState = -1;
    private int mRessourceStateUp = -1;
    private int mRessourceStateMy = -1;
    private int mRessourceStateDown = -1;
    private int mRessourceStatePosTiltBtn = -1;
    private int mRessourceStateNegTiltBtn = -1;
    /**
     * State behind everything the view shows and sends; it starts UNKNOWN, for which getCommand
     * returns an empty list and getLabelActionGroup an empty string.
     */
    private EPOSDevicesStates.RTSState mCurrentState = EPOSDevicesStates.RTSState.UNKNOWN;
    private RTSStateListener mListener = null;
    private Device oDevice = null;
    /**
     * Tag values put on mTimer to record whether the show animation has run; checkTimerVisibility
     * only starts it while the tag equals HIDE, so repeated clicks in a timed state do not replay
     * it. The tags are boxed Integers and equals compares them by value.
     */
    private int SHOW = 1;
    private int HIDE = 0;
    /**
     * Built by creatCommand only for non-empty names; their names drive the inversion checks in
     * getCommand, checkTimerVisibility and initializeWithAction, which read mCommandUp and
     * mCommandDown without a null check.
     */
    private Command mCommandUp = null;
    private Command mCommandMy = null;
    private Command mCommandDown = null;
    private LinearLayout mParentView, mMarginLayout;
    private RelativeLayout mMainContainer, mTiltingButtonsLay;
    private ImageButton mUpButton, mLeftButton;
    private boolean showTimer = false;
    private ImageButton mDownButton, mRightButton;
    public DeviceTimer mTimer;
    private ImageButton mMyButton, mMyRightButton, mMyDownButton;
    private TextView mTextExplication;
    private LinearLayout mBottomLay;
    private ImageView mMiddleImage;
    /**
     * Timer slide animations, loaded in initializeWithAction before its changeState call, which is
     * the first point where checkTimerVisibility can use them.
     */
    private Animation anim_top_out;
    private Animation anim_top_in;
    //Death Vador Button
    private ImageButton mPosTiltButtonHigh, mPosTiltButtonMedium, mPosTiltButtonLow, mNegTiltButtonHigh, mNegTiltButtonMedium, mNegTiltButtonLow;
    private View mSeparatorView;

    /**
     * Requested layout, applied by setType; changeButtonForType may still show a reduced layout
     * when direct action is off.
     */
    RTSViewType mType = RTSViewType.unknown;
    /**
     * Selects which family of commands getUpCommand and getDownCommand build; cycle yields null
     * from both, so getCommand returns an empty list for UP and DOWN.
     */
    private RTSCommandType mCommandType = RTSCommandType.upDown;
    int SIZE = 210;
    private boolean inverseSLider = false;
    private View.OnClickListener mOnClickListener;
    private boolean isDirectAction;
    private CTiltingDevice device;


    /**
     * When true, getCommand sends the opposite command for UP or DOWN if the configured name
     * points the other way, so a view whose up command is named down still sends down.
     */
    public boolean safeCheckCommand = true; // true by default
    Bitmap test;


    /**
     * Each constructor runs init, which creates the click listener before onFinishInflate attaches
     * it to the buttons.
     */
    public NewRTSView(Context context) {
        super(context, null);
        init();

    }

    public NewRTSView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();

    }

    public NewRTSView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init();

    }

    /**
     * Hides the buttons a layout type does not use and sizes the main container. Every case except
     * the tilt one also detaches the tilt row and its margin from mParentView and stretches the
     * main container to full width. The tilt case makes both visible and lets the container wrap
     * its content so the row fits beside it.
     */
    private void changeButtonForType(RTSViewType type) {
        RTSViewType correctType;
        // Tilt buttons are only offered for direct actions; otherwise the tilt type falls back to
        // the same layout without them. setDirectAction must therefore be called before setType to
        // take effect.
        if (!isDirectAction && type == RTSViewType.upDownMyDownTilt) {
            correctType = RTSViewType.upDownMyDown;
        } else {
            correctType = type;
        }
        switch (correctType) {
            case leftRight:
                hide(mUpButton);
                hide(mDownButton);
                hide(mMyButton);
                hide(mMyDownButton);
                hide(mMyRightButton);
                hide(mNegTiltButtonHigh);
                hide(mNegTiltButtonMedium);
                hide(mNegTiltButtonLow);
                hide(mPosTiltButtonHigh);
                hide(mPosTiltButtonMedium);
                hide(mPosTiltButtonLow);
                hide(mSeparatorView);
                hide(mMarginLayout);
                hide(mTiltingButtonsLay);
                // Detaching rather than only hiding lets the tilt row and margin give up their
                // width in the parent LinearLayout, since INVISIBLE still reserves space.
                mParentView.removeView(mTiltingButtonsLay);
                mParentView.removeView(mMarginLayout);
                mMainContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case leftRightMy:
                hide(mUpButton);
                hide(mDownButton);
                hide(mMyDownButton);
                hide(mMyRightButton);
                hide(mNegTiltButtonHigh);
                hide(mNegTiltButtonMedium);
                hide(mNegTiltButtonLow);
                hide(mPosTiltButtonHigh);
                hide(mPosTiltButtonMedium);
                hide(mPosTiltButtonLow);
                hide(mSeparatorView);
                hide(mMarginLayout);
                hide(mTiltingButtonsLay);
                mParentView.removeView(mTiltingButtonsLay);
                mParentView.removeView(mMarginLayout);
                mMainContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                break;
            case upDown:
                hide(mLeftButton);
                hide(mRightButton);
                hide(mMyButton);
                hide(mMyDownButton);
                hide(mMyRightButton);
                hide(mNegTiltButtonHigh);
                hide(mNegTiltButtonMedium);
                hide(mNegTiltButtonLow);
                hide(mPosTiltButtonHigh);
                hide(mPosTiltButtonMedium);
                hide(mPosTiltButtonLow);
                hide(mSeparatorView);
                hide(mMarginLayout);
                hide(mTiltingButtonsLay);
                mParentView.removeView(mTiltingButtonsLay);
                mParentView.removeView(mMarginLayout);
                mMainContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            // Same as upDown except that the central my button stays visible.
            case upDownMy:
                hide(mLeftButton);
                hide(mRightButton);
                hide(mMyDownButton);
                hide(mMyRightButton);
                hide(mNegTiltButtonHigh);
                hide(mNegTiltButtonMedium);
                hide(mNegTiltButtonLow);
                hide(mPosTiltButtonHigh);
                hide(mPosTiltButtonMedium);
                hide(mPosTiltButtonLow);
                hide(mSeparatorView);
                hide(mMarginLayout);
                hide(mTiltingButtonsLay);
                mParentView.removeView(mTiltingButtonsLay);
                mParentView.removeView(mMarginLayout);
                mMainContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            // Only the central my button stays visible for the cycle type.
            case cycle:
                hide(mLeftButton);
                hide(mRightButton);
                hide(mUpButton);
                hide(mDownButton);
                hide(mMyDownButton);
                hide(mMyRightButton);
                hide(mNegTiltButtonHigh);
                hide(mNegTiltButtonMedium);
                hide(mNegTiltButtonLow);
                hide(mPosTiltButtonHigh);
                hide(mPosTiltButtonMedium);
                hide(mPosTiltButtonLow);
                hide(mSeparatorView);
                hide(mMarginLayout);
                hide(mTiltingButtonsLay);
                mParentView.removeView(mTiltingButtonsLay);
                mParentView.removeView(mMarginLayout);
                mMainContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            // Left, right and the aligned my button stay visible.
            case leftRightMyAlign:
                hide(mUpButton);
                hide(mMyButton);
                hide(mMyDownButton);
                hide(mDownButton);
                hide(mNegTiltButtonHigh);
                hide(mNegTiltButtonMedium);
                hide(mNegTiltButtonLow);
                hide(mPosTiltButtonHigh);
                hide(mPosTiltButtonMedium);
                hide(mPosTiltButtonLow);
                hide(mSeparatorView);
                hide(mMarginLayout);
                hide(mTiltingButtonsLay);
                mParentView.removeView(mTiltingButtonsLay);
                mParentView.removeView(mMarginLayout);
                mMainContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            // Every button is hidden for an unknown type.
            case unknown:
                hide(mLeftButton);
                hide(mRightButton);
                hide(mMyButton);
                hide(mUpButton);
                hide(mDownButton);
                hide(mMyDownButton);
                hide(mMyRightButton);
                hide(mNegTiltButtonHigh);
                hide(mNegTiltButtonMedium);
                hide(mNegTiltButtonLow);
                hide(mPosTiltButtonHigh);
                hide(mPosTiltButtonMedium);
                hide(mPosTiltButtonLow);
                hide(mSeparatorView);
                hide(mMarginLayout);
                hide(mTiltingButtonsLay);
                mParentView.removeView(mTiltingButtonsLay);
                mParentView.removeView(mMarginLayout);
                mMainContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            // Keeps up, down, the lower my button and the tilt row; the tilt buttons and separator
            // keep the visibility the inflated layout gave them.
            case upDownMyDownTilt:
                hide(mLeftButton);
                hide(mRightButton);
                hide(mMyButton);
                hide(mMyRightButton);
                mMarginLayout.setVisibility(View.VISIBLE);
                mTiltingButtonsLay.setVisibility(View.VISIBLE);
                mMainContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case upDownMyDown:
                hide(mLeftButton);
                hide(mRightButton);
                hide(mMyButton);
                hide(mMyRightButton);
                hide(mNegTiltButtonHigh);
                hide(mNegTiltButtonMedium);
                hide(mNegTiltButtonLow);
                hide(mPosTiltButtonHigh);
                hide(mPosTiltButtonMedium);
                hide(mPosTiltButtonLow);
                hide(mSeparatorView);
                hide(mMarginLayout);
                hide(mTiltingButtonsLay);
                mParentView.removeView(mTiltingButtonsLay);
                mParentView.removeView(mMarginLayout);
                mMainContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                break;
        }
    }

    /**
     * Central path for every state change: it records the state, refreshes selection and pictures,
     * runs the timer logic for non-4T devices and notifies the listener. oDevice is dereferenced,
     * so initialize or initializeWithAction must have run before any click reaches here.
     */
    public void changeState(EPOSDevicesStates.RTSState state) {

        mCurrentState = state;
        setButtonState(mCurrentState);
        onStateChange(state);
        // 4T devices skip the timer logic; their my buttons produce CYCLE instead of MY.
        if (!oDevice.is4TDevice()) {
            checkTimerVisibility(state);
        }

        notifyListener(state);
        getCommand();


    }


    /**
     * Starts the slide-out animation on the timer in the state that carries a timer, and starts
     * the slide-in animation and marks it hidden in the others. MY always counts as timed.
     * Otherwise the timed state is DOWN when the up command is named off, down or close, and UP in
     * every other case. Example: after creatCommand("up", ...) a DOWN click slides a visible timer
     * away, while after creatCommand("down", ...) the same click shows it.
     */
    private void checkTimerVisibility(EPOSDevicesStates.RTSState state) {
        switch (state) {
            case MY:

                if (showTimer)
                    if (mTimer.getTag().equals(HIDE)) {
                        // A timer left INVISIBLE by initializeWithAction must be made visible
                        // before its animation can be seen.
                        if (mTimer.getVisibility() == INVISIBLE) {
                            mTimer.setVisibility(View.VISIBLE);
                        }
                        mTimer.startAnimation(anim_top_out);
                        mTimer.setTag(SHOW);
                        anim_top_out.start();
                    }
                break;

            default:
                // The up command has a closing name, so the states are inverted and DOWN is the
                // one treated as timed.
                if (mCommandUp.getCommandName().equalsIgnoreCase("off") || mCommandUp.getCommandName().equalsIgnoreCase("down") || mCommandUp.getCommandName().equalsIgnoreCase("close"))

                    switch (state) {
                        case DOWN:
                            if (showTimer)
                                if (mTimer.getTag().equals(HIDE)) {
                                    if (mTimer.getVisibility() == INVISIBLE) {
                                        mTimer.setVisibility(View.VISIBLE);
                                    }
                                    mTimer.startAnimation(anim_top_out);
                                    mTimer.setTag(SHOW);
                                    anim_top_out.start();
                                }
                            break;
                        default:
                            // Only a visible timer is animated away; its visibility flag is left
                            // as is and only the tag changes.
                            if (showTimer) {
                                if (mTimer.getVisibility() == View.VISIBLE) {
                                    mTimer.setTag(HIDE);
                                    mTimer.startAnimation(anim_top_in);
                                }
                            }
                            break;
                    }
                else

                    switch (state) {
                        case UP:
                            if (showTimer)
                                if (mTimer.getTag().equals(HIDE)) {
                                    if (mTimer.getVisibility() == INVISIBLE) {
                                        mTimer.setVisibility(View.VISIBLE);
                                    }
                                    mTimer.startAnimation(anim_top_out);
                                    mTimer.setTag(SHOW);
                                    anim_top_out.start();
                                }
                            break;
                        default:
                            if (showTimer) {
                                if (mTimer.getVisibility() == View.VISIBLE) {
                                    mTimer.setTag(HIDE);
                                    mTimer.startAnimation(anim_top_in);
                                }
                            }
                            break;
                    }
                break;


        }
    }

    /**
     * Stores label resource ids and builds Command objects named after the given strings; a null
     * or empty name leaves that command null. For non-4T devices this must run before
     * initializeWithAction and before any UP or DOWN state, since those paths read the up and down
     * command names.
     */
    public void creatCommand(String commandUpName, String commandMyName, String commandDownName, int upRessource, int myRessource, int DownRessource) {

        mRessourceIdUp = upRessource;
        mRessourceIdMy = myRessource;
        mRessourceIdDown = DownRessource;

        if (!TextUtils.isEmpty(commandUpName)) {
            mCommandUp = new Command();
            mCommandUp.setCommandName(commandUpName);
        }

        if (!TextUtils.isEmpty(commandMyName)) {
            mCommandMy = new Command();
            mCommandMy.setCommandName(commandMyName);
        }

        if (!TextUtils.isEmpty(commandDownName)) {
            mCommandDown = new Command();
            mCommandDown.setCommandName(commandDownName);
        }
    }

    /**
     * Turns the current state into at most one command. UP and DOWN use the family from
     * setCommandType, swapped when safeCheckCommand is on and the configured name points the other
     * way. CYCLE always uses the cycle command. MY uses cycle when the my command is named cycle,
     * otherwise the my command, with the timer's seconds when the timer is enabled. UNKNOWN yields
     * an empty list.
     */
    @Override
    public ArrayList<Command> getCommand() {

        ArrayList<Command> commandArrayList = new ArrayList<>();
        Command command = null;
        switch (mCurrentState) {
            case DOWN:
                // Example: creatCommand("down", "my", "up", ...) with command type upDown turns
                // the DOWN state into the up command. This check is case-sensitive, unlike the one
                // for UP.
                if (safeCheckCommand && (mCommandDown.getCommandName().equals("on") || mCommandDown.getCommandName().equals("up") || mCommandDown.getCommandName().equals("open"))) {
                    command = getUpCommand();
                } else {
                    command = getDownCommand();
                }
                break;
            case UP:
                if (safeCheckCommand && (mCommandUp.getCommandName().equalsIgnoreCase("off") || mCommandUp.getCommandName().equalsIgnoreCase("down") || mCommandUp.getCommandName().equalsIgnoreCase("close"))) {
                    command = getDownCommand();
                } else {
                    command = getUpCommand();
                }
                break;
            case CYCLE:
                command = DeviceCommandUtils.getCycleCommand();
                break;
            case MY:
                if (mCommandMy != null) {
                    // The break leaves the switch early, skipping the timer branch.
                    if (mCommandMy.getCommandName().equalsIgnoreCase("cycle")) {
                        command = DeviceCommandUtils.getCycleCommand();
                        break;
                    }
                    // Timer seconds are read from the widget at the moment the command is built,
                    // not when the state changed.
                    if (showTimer) {
                        command = DeviceCommandUtils.getMyCommandWithTimer(mTimer.getTimerInSeconds());
                    } else {
                        command = DeviceCommandUtils.getMyCommand();
                    }
                } else {
                    command = DeviceCommandUtils.getMyCommand();
                }

                break;
        }

        // A null command, from the cycle command type or an unknown state, leaves the list empty
        // rather than holding null.
        if (command != null) {
            commandArrayList.add(command);
        }
        return commandArrayList;
    }

    /**
     * Maps the closing direction to the command family; cycle and any other type give null.
     */
    private Command getDownCommand() {
        switch (mCommandType) {
            case onOff:
                return DeviceCommandUtils.getOffCommand();
            case upDown:
                return DeviceCommandUtils.getDownCommand();
            case openClose:
                return DeviceCommandUtils.getCloseCommand();
            default:
                return null;
        }
    }

    /**
     * Picks the label id that creatCommand stored for the state, or the fixed cycle label. UNKNOWN
     * keeps -1, so it yields an empty string, as does an id left at 0.
     */
    @Override
    public String getLabelActionGroup() {

        int ressource = -1;
        switch (mCurrentState) {
            case DOWN:
                ressource = mRessourceIdDown;
                break;
            case CYCLE:
                ressource = R.string.vendor_common_common_js_commands_motor_cycle;
                break;
            case UP:
                ressource = mRessourceIdUp;
                break;
            case MY:
                ressource = mRessourceIdMy;
                break;
        }
        return ressource > 0 ? getResources().getString(ressource) : "";
    }

    public EPOSDevicesStates.RTSState getState() {
        return mCurrentState;
    }

    /**
     * Seconds currently set on the timer widget; mTimer exists only after inflation.
     */
    public int getTimerValue() {
        return mTimer.getTimerInSeconds();
    }

    /**
     * Opening direction with an optional timer. For onOff and upDown an enabled timer gives the
     * on-with-timer command in both cases, while openClose ignores the timer and cycle gives null.
     */
    private Command getUpCommand() {
        switch (mCommandType) {
            case onOff:
                if (showTimer)
                    return DeviceCommandUtils.getOnCommandWithTimer(mTimer.getTimerInSeconds());
                else
                    return DeviceCommandUtils.getOnCommand();
            case upDown:
                if (showTimer)
                    return DeviceCommandUtils.getOnCommandWithTimer(mTimer.getTimerInSeconds());
                else
                    return DeviceCommandUtils.getUpCommand();
            case openClose:
                return DeviceCommandUtils.getOpenCommand();
            default:
                return null;
        }
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike GONE.
     */
    private void hide(View v) {
        v.setVisibility(INVISIBLE);
    }

    /**
     * Runs from every constructor. The listener is built here but attached in onFinishInflate, so
     * both must have run before clicks are handled.
     */
    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tilt clicks go straight to the CTiltingDevice from setDevice, which must be set
                // before a tilt button is pressed, and they do not change the state. Example: the
                // medium negative button sends deviceTiltNegativ(3, 0).
                if (v.getId() == R.id.img_rts_pos_tilt_high)
                    device.deviceTiltPositiv(TILT_HIGH, TIMEOUT);
                if (v.getId() == R.id.img_rts_pos_tilt_medium)
                    device.deviceTiltPositiv(TILT_MEDIUM, TIMEOUT);
                if (v.getId() == R.id.img_rts_pos_tilt_low)
                    device.deviceTiltPositiv(TILT_LOW, TIMEOUT);
                if (v.getId() == R.id.img_rts_neg_tilt_high)
                    device.deviceTiltNegativ(TILT_HIGH, TIMEOUT);
                if (v.getId() == R.id.img_rts_neg_tilt_medium)
                    device.deviceTiltNegativ(TILT_MEDIUM, TIMEOUT);
                if (v.getId() == R.id.img_rts_neg_tilt_low)
                    device.deviceTiltNegativ(TILT_LOW, TIMEOUT);


                // Left and up share the UP state, and right and down share DOWN, so horizontal and
                // vertical layouts send the same commands.
                if (v.getId() == R.id.img_rts_left || v.getId() == R.id.img_rts_up) {

                    changeState(EPOSDevicesStates.RTSState.UP);
                } else if (v.getId() == R.id.img_rts_right || v.getId() == R.id.img_rts_down) {

                    changeState(EPOSDevicesStates.RTSState.DOWN);
                } else if (v.getId() == R.id.img_rts_my || v.getId() == R.id.img_rts_my_align || v.getId() == R.id.img_rts_my_down) {
                    if (oDevice != null) {
                        if (oDevice.is4TDevice()) {
                            changeState(EPOSDevicesStates.RTSState.CYCLE);
                        } else {
                            changeState(EPOSDevicesStates.RTSState.MY);
                        }
                    } else {
                        changeState(EPOSDevicesStates.RTSState.MY);
                    }
                }
            }
        };
    }

    /**
     * Starts without an action, so the state begins UNKNOWN.
     */
    @Override
    public void initialize(Device device) {
        initializeWithAction(device, null);
    }

    /**
     * Stores the steer view type, then runs the two-argument version.
     */
    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType viewType) {

        mSteerType = viewType;
        initializeWithAction(device, action);
    }

    /**
     * Reads the starting state from an existing action, sets up the timer and warning text, then
     * applies the state through changeState. showTimer must be called before this for a stored
     * timer to be read and shown. Because of the casts, the device must be an RTSDevice4T when
     * is4TDevice is true, an RTSDevice otherwise, and must also implement CDevice.
     */
    @Override
    public void initializeWithAction(Device device, Action action) {

        EPOSDevicesStates.RTSState oState = EPOSDevicesStates.RTSState.UNKNOWN;
        int targetPercentage = 0;

        oDevice = device;

        // Without an action the state stays UNKNOWN; the up-name inversion below still runs but
        // leaves UNKNOWN unchanged.
        if (action == null) {
            // no action: the state stays unknown
        } else if (device.is4TDevice()) {
            RTSDevice4T oRTSDevice = (RTSDevice4T) device;
            oState = oRTSDevice.getRTSDeviceStateFromAction(action);
        } else {
            RTSDevice oRTSDevice = (RTSDevice) device;
            oState = oRTSDevice.getRTSDeviceStateFromAction(action);
            // The stored timer is only read for the two states that carry it in this view.
            if (showTimer && (oState == EPOSDevicesStates.RTSState.MY || oState == EPOSDevicesStates.RTSState.UP))
                targetPercentage = oRTSDevice.getTimerFromAction(action);
        }
        // Loaded again on each initialization, replacing any earlier animation objects.
        anim_top_out = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
        anim_top_in = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);

        // targetPercentage stays 0 unless a timer was read from the action. The HIDE tag means the
        // first changeState into a timed state plays the show animation.
        mTimer.setTimerTo(targetPercentage);
        mTimer.setTag(HIDE);
        // A value of -1 from the device means there is no warning, and the text view is hidden.
        int resID = ((CDevice) oDevice).getWarningTextId();
        if (resID != -1) {
            mTextExplication.setText(resID);
        } else {
            hide(mTextExplication);
        }
        // Timer visibility before changeState: visible for a stored MY or UP action, invisible for
        // DOWN or UNKNOWN so it can slide in later, gone when the timer is disabled, and visible
        // for any other state such as CYCLE.
        if (showTimer && (oState == EPOSDevicesStates.RTSState.MY || oState == EPOSDevicesStates.RTSState.UP)) {
            mTimer.setVisibility(View.VISIBLE);
        } else if (showTimer && (oState == EPOSDevicesStates.RTSState.DOWN || oState == EPOSDevicesStates.RTSState.UNKNOWN)) {
            mTimer.setVisibility(INVISIBLE);
            mTimer.setTag(HIDE);
        } else if (!showTimer) {
            mTimer.setVisibility(GONE);
        } else {
            mTimer.setVisibility(View.VISIBLE);
        }
        // When the up command has a closing name, the state read from the action is flipped so
        // that the matching button is selected. Example: after creatCommand("down", ...), UP from
        // the action becomes DOWN, and if the down command is named up, getCommand in DOWN then
        // sends the up command again.
        if (!device.is4TDevice())
            if (mCommandUp.getCommandName().equalsIgnoreCase("off") || mCommandUp.getCommandName().equalsIgnoreCase("down") || mCommandUp.getCommandName().equalsIgnoreCase("close"))
                oState = reverseState(oState); // traduction développeur -> user
        // changeState also uses the animations loaded above.
        changeState(oState);
    }

    public boolean isTimerPresent() {
        return showTimer;
    }

    /**
     * Drawable ids for the button images; they are applied only when setType calls mapResources,
     * so call this first.
     */
    public void mapButtonRessourceToState(int NoState, int stateUp, int stateMy, int stateDown) {
        mRessourceNoStateBtn = NoState;
        mRessourceStateUpBtn = stateUp;
        mRessourceStateMyBtn = stateMy;
        mRessourceStateDownBtn = stateDown;

    }

    /**
     * Same as the four-argument version, but also stores the drawable ids for the tilt buttons.
     */
    public void mapButtonRessourceToState(int NoState, int stateUp, int stateMy, int stateDown, int StateNegTilt, int StatePosTilt) {
        mRessourceNoStateBtn = NoState;
        mRessourceStateUpBtn = stateUp;
        mRessourceStateMyBtn = stateMy;
        mRessourceStateDownBtn = stateDown;
        mRessourceStateNegTiltBtn = StateNegTilt;
        mRessourceStatePosTiltBtn = StatePosTilt;

    }

    /**
     * Horizontal and vertical buttons for the same direction share a drawable, and all three my
     * buttons share the my drawable.
     */
    private void mapResources() {
        mUpButton.setImageResource(mRessourceStateUpBtn);
        mLeftButton.setImageResource(mRessourceStateUpBtn);
        mDownButton.setImageResource(mRessourceStateDownBtn);
        mRightButton.setImageResource(mRessourceStateDownBtn);
        mMyButton.setImageResource(mRessourceStateMyBtn);
        mMyDownButton.setImageResource(mRessourceStateMyBtn);
        mMyRightButton.setImageResource(mRessourceStateMyBtn);

    }

    /**
     * Pictures shown in the middle image by onStateChange; CYCLE shares the my picture.
     */
    public void mapRessourceToState(int NoState, int stateUp, int stateMy, int stateDown) {
        mRessourceNoState = NoState;
        mRessourceStateUp = stateUp;
        mRessourceStateMy = stateMy;
        mRessourceStateDown = stateDown;

    }

    /**
     * Only one listener is held, and it is told after the view has updated.
     */
    private void notifyListener(EPOSDevicesStates.RTSState state) {
        if (mListener != null)
            mListener.onStateChange(state);
    }

    /**
     * Binds the child views from the inflated layout and attaches the one shared click listener to
     * the seven direction buttons and the six tilt buttons. Every id used here must exist in the
     * layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLeftButton = (ImageButton) findViewById(R.id.img_rts_left);
        mRightButton = (ImageButton) findViewById(R.id.img_rts_right);
        mUpButton = (ImageButton) findViewById(R.id.img_rts_up);
        mDownButton = (ImageButton) findViewById(R.id.img_rts_down);
        mMyButton = (ImageButton) findViewById(R.id.img_rts_my);
        mMyDownButton = (ImageButton) findViewById(R.id.img_rts_my_down);
        mMyRightButton = (ImageButton) findViewById(R.id.img_rts_my_align);

        mPosTiltButtonHigh = (ImageButton) findViewById(R.id.img_rts_pos_tilt_high);
        mPosTiltButtonMedium = (ImageButton) findViewById(R.id.img_rts_pos_tilt_medium);
        mPosTiltButtonLow = (ImageButton) findViewById(R.id.img_rts_pos_tilt_low);
        mNegTiltButtonHigh = (ImageButton) findViewById(R.id.img_rts_neg_tilt_high);
        mNegTiltButtonMedium = (ImageButton) findViewById(R.id.img_rts_neg_tilt_medium);
        mNegTiltButtonLow = (ImageButton) findViewById(R.id.img_rts_neg_tilt_low);

        mTextExplication = (TextView) findViewById(R.id.rts_text);
        mSeparatorView = findViewById(R.id.separator_tilt);
        mMiddleImage = (ImageView) findViewById(R.id.img_rts_middle);
        mBottomLay = (LinearLayout) findViewById(R.id.rts_bottom_lay);
        mTiltingButtonsLay = (RelativeLayout) findViewById(R.id.layout_tilting_buttons);
        mMarginLayout = (LinearLayout) findViewById(R.id.layout_margin);
        mMainContainer = (RelativeLayout) findViewById(R.id.main_container_rts);
        mParentView = (LinearLayout) findViewById(R.id.layout_parent_view);

        mTimer = (DeviceTimer) findViewById(R.id.rts_timer);

        mLeftButton.setOnClickListener(mOnClickListener);
        mRightButton.setOnClickListener(mOnClickListener);
        mUpButton.setOnClickListener(mOnClickListener);
        mDownButton.setOnClickListener(mOnClickListener);
        mMyButton.setOnClickListener(mOnClickListener);
        mMyDownButton.setOnClickListener(mOnClickListener);
        mMyRightButton.setOnClickListener(mOnClickListener);

        mPosTiltButtonHigh.setOnClickListener(mOnClickListener);
        mPosTiltButtonMedium.setOnClickListener(mOnClickListener);
        mPosTiltButtonLow.setOnClickListener(mOnClickListener);
        mNegTiltButtonHigh.setOnClickListener(mOnClickListener);
        mNegTiltButtonMedium.setOnClickListener(mOnClickListener);
        mNegTiltButtonLow.setOnClickListener(mOnClickListener);


    }

    /**
     * Only logs the screen size class; no layout change follows from it.
     */
    public void determineScreenSize() {
        // Determine screen size
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            Log.e("", "determineScreenSize: large");
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            Log.e("", "determineScreenSize: normal");
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            Log.e("", "determineScreenSize: small");
        } else {
            Log.e("", "determineScreenSize: on sait pas");

        }

    }

    /**
     * Loads the middle picture for the state. In local mode the view is overridden: it gets the
     * local picture, orange selectors, margins chosen from the screen height, and the vertical up,
     * down and my buttons shown whatever setType chose.
     */
    public void onStateChange(EPOSDevicesStates.RTSState state) {


        switch (state) {
            case DOWN:
                PicassoHelper.load(mMiddleImage, mRessourceStateDown);
                break;
            case CYCLE:
                PicassoHelper.load(mMiddleImage, mRessourceStateMy);
                break;
            case UNKNOWN:
                PicassoHelper.load(mMiddleImage, mRessourceNoState);
                break;
            case MY:
                PicassoHelper.load(mMiddleImage, mRessourceStateMy);
                break;
            case UP:
                PicassoHelper.load(mMiddleImage, mRessourceStateUp);
                break;
        }

        if (LocalPreferenceManager.getInstance().getLocalModeOn()) {

            PicassoHelper.load(mMiddleImage, R.drawable.local_remote);
            PicassoHelper.load(mUpButton, R.drawable.rts_orange_up_button_selector);
            PicassoHelper.load(mDownButton, R.drawable.rts_orange_down_button_selector);
            PicassoHelper.load(mMyButton, R.drawable.rts_orange_my_button_selector);


            // Display size in pixels; only the height is used to choose margins.
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;
            int screenHeight = size.y;

            // Example: a 720-pixel-high display gets 100-pixel margins above up and below down,
            // while a 1920-pixel one gets 400. The values are raw pixels, not density-independent
            // units.
            if (screenHeight <= 800) {
                setMargins(mUpButton, 0, 100, 0, 0);
                setMargins(mDownButton, 0, 0, 0, 100);
            } else {
                setMargins(mUpButton, 0, 400, 0, 0);
                setMargins(mDownButton, 0, 0, 0, 400);
            }

            // Overrides the visibility that changeButtonForType set, so local mode always shows
            // the vertical layout.
            mUpButton.setVisibility(VISIBLE);
            mDownButton.setVisibility(VISIBLE);
            mMyButton.setVisibility(VISIBLE);
            mMyDownButton.setVisibility(INVISIBLE);
            mLeftButton.setVisibility(INVISIBLE);
            mRightButton.setVisibility(INVISIBLE);

        }
    }

    /**
     * Changes margins only when the view's layout params support them; otherwise nothing happens.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void registerListener(RTSStateListener listener) {
        mListener = listener;
    }


    /**
     * Swaps UP and DOWN; MY, CYCLE and UNKNOWN pass through unchanged.
     */
    private EPOSDevicesStates.RTSState reverseState(EPOSDevicesStates.RTSState state) {
        if (state == EPOSDevicesStates.RTSState.UP)
            return EPOSDevicesStates.RTSState.DOWN;
        else if (state == EPOSDevicesStates.RTSState.DOWN)
            return EPOSDevicesStates.RTSState.UP;
        return state;
    }

    /**
     * Clears the selected flag on every direction button, then selects the buttons for the state
     * so the selector drawables show the active one. UNKNOWN leaves all of them unselected. The
     * null check on the central my button stands for all three my buttons.
     */
    public void setButtonState(EPOSDevicesStates.RTSState state) {
        if (mUpButton != null)
            mUpButton.setSelected(false);
        if (mMyButton != null) {
            mMyButton.setSelected(false);
            mMyRightButton.setSelected(false);
            mMyDownButton.setSelected(false);

        }
        if (mDownButton != null)
            mDownButton.setSelected(false);
        if (mLeftButton != null)
            mLeftButton.setSelected(false);
        if (mRightButton != null)
            mRightButton.setSelected(false);

        switch (state) {
            case UP:
                if (mUpButton != null)
                    mUpButton.setSelected(true);
                if (mLeftButton != null)
                    mLeftButton.setSelected(true);
                break;
            case DOWN:
                if (mDownButton != null)
                    mDownButton.setSelected(true);
                if (mRightButton != null)
                    mRightButton.setSelected(true);
                break;
            // CYCLE highlights the my buttons, since they are the ones that produce it.
            case MY:
            case CYCLE:
                if (mMyButton != null) {
                    mMyButton.setSelected(true);
                    mMyRightButton.setSelected(true);
                    mMyDownButton.setSelected(true);
                }

                break;
        }

    }


    /**
     * Change the command type for the buttons
     *
     * @param type {@link com.lorvivik.connexoon.alldevices.views.NewRTSView.RTSCommandType} the type of command to adopt
     */
    public void setCommandType(RTSCommandType type) {
        mCommandType = type;
    }

    /**
     * Applies the button drawables, then adjusts visibility for the type. It needs the inflated
     * children and the mapButtonRessourceToState values, and it reads isDirectAction, so
     * setDirectAction belongs before it.
     */
    public void setType(RTSViewType type) {
        mType = type;
        mapResources();
        changeButtonForType(mType);
    }

    /**
     * Enables the timer; nothing in this class turns it off again. It must precede
     * initializeWithAction, which reads the flag.
     */
    public void showTimer() {
        showTimer = true;
    }

    @Override
    public void clear() {

    }

    @Override
    public boolean isDirectAction() {
        return isDirectAction;
    }

    @Override
    public void setDirectAction(boolean directAction) {
        this.isDirectAction = directAction;
    }

    @Override
    public void consumeFirstTouch(boolean consume) {

    }

/**
 * Defaults to the execution view type until the three-argument initializeWithAction replaces it.
 */
CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;


    /**
     * Builds a display label for a stored action from its commands, taking strings from the
     * app-wide context. The first command whose name matches decides the result, and null comes
     * back when the list is null or no command matches.
     */
    public static String getCommandName(Action action, int upRessourceId, int myRessourceId, int downRessourceId) {

        List<Command> commandList = action.getCommands();

        if (commandList == null) {
            return null;
        }

        // Names are compared without case. setClosure with exactly one parameter counts only for
        // the values 0, which gives the up label, and 100, which gives the down label; any other
        // value moves on to the next command.
        for (Command command : commandList) {

            List<CommandParameter> commandParameterList = command.getParameters();
            if ("up".equalsIgnoreCase(command.getCommandName())
                    || "open".equalsIgnoreCase(command.getCommandName())
                    || "on".equalsIgnoreCase(command.getCommandName())) {

                return Connexoon.CONTEXT.getResources().getString(upRessourceId);
            } else if ("onWithTimer".equalsIgnoreCase(command.getCommandName())) {

                int timer = 0;
                // The first parameter holds the timer in seconds. A non-numeric value makes
                // Integer.parseInt throw NumberFormatException, and a missing one keeps 0.
                if (commandParameterList != null
                        && commandParameterList.size() > 0
                        && commandParameterList.get(0) != null) {

                    timer = Integer.parseInt(commandParameterList.get(0).getValue());
                }
                String data = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_timer_command);

                String minutes = Connexoon.CONTEXT.getResources().getString(R.string.vendor_hitachi_dhw_dhw_js_mode_minutes);

                String minute = Connexoon.CONTEXT.getResources().getString(R.string.tahoma_common_js_timepicker_minute);
                // Whole minutes come from integer division, with the singular word for 0 or 1.
                // Example: 150 seconds gives 2 and the plural word, 90 gives 1 and the singular,
                // and 45 gives 0 with the singular.
                data = data.replace("${time}", timer / 60 + " " + ((timer / 60 <= 1) ? minute : minutes));
                return Connexoon.CONTEXT.getResources().getString(upRessourceId) + " - " + data;
            } else if ("down".equalsIgnoreCase(command.getCommandName())
                    || "close".equalsIgnoreCase(command.getCommandName())
                    || "off".equalsIgnoreCase(command.getCommandName())) {

                return Connexoon.CONTEXT.getResources().getString(downRessourceId);
            } else if ("my".equalsIgnoreCase(command.getCommandName())
                    || "cycle".equalsIgnoreCase(command.getCommandName())) {

                return Connexoon.CONTEXT.getResources().getString(myRessourceId);
            } else if ("myWithTimer".equalsIgnoreCase(command.getCommandName())) {

                int timer = 0;

                if (commandParameterList != null
                        && commandParameterList.size() > 0
                        && commandParameterList.get(0) != null) {

                    timer = Integer.parseInt(commandParameterList.get(0).getValue());
                }
                String data = Connexoon.CONTEXT.getResources().getString(R.string.vendor_common_common_js_timer_command);

                String minutes = Connexoon.CONTEXT.getResources().getString(R.string.vendor_hitachi_dhw_dhw_js_mode_minutes);

                String minute = Connexoon.CONTEXT.getResources().getString(R.string.tahoma_common_js_timepicker_minute);

                // Same minute formatting as the up timer label, placed after the my label.
                data = data.replace("${time}", timer / 60 + " " + ((timer / 60 <= 1) ? minute : minutes));

                return Connexoon.CONTEXT.getResources().getString(myRessourceId) + " - " + data;
            } else if ("setClosure".equalsIgnoreCase(command.getCommandName())
                    && commandParameterList != null
                    && commandParameterList.size() == 1) {

                CommandParameter commandParameter = commandParameterList.get(0);

                if ("0".equalsIgnoreCase(commandParameter.getValue())) {
                    return Connexoon.CONTEXT.getResources().getString(upRessourceId);
                } else if ("100".equalsIgnoreCase(commandParameter.getValue())) {
                    return Connexoon.CONTEXT.getResources().getString(downRessourceId);
                }
            }
        }

        return null;
    }

    public CTiltingDevice getDevice() {
        return device;
    }

    /**
     * Target for the tilt buttons; it is separate from oDevice, which initialize sets.
     */
    public void setDevice(CTiltingDevice device) {
        this.device = device;
    }

    /**
     * Command family for the up and down buttons; cycle has no up or down command, so getCommand
     * returns an empty list for those states.
     */
    public enum RTSCommandType {
        onOff,
        upDown,
        openClose,
        cycle

    }

    /**
     * Button layouts for setType; upDownMyDownTilt adds the tilt row and only takes effect for
     * direct actions.
     */
    public enum RTSViewType {

        upDown,
        upDownMy,
        upDownMyDown,
        leftRight,
        leftRightMy,
        cycle,
        leftRightMyAlign,
        unknown,
        //deathVadorButton
        upDownMyDownTilt
    }


}
