/*
 * Shows a gate control whose left, right, up, down and my buttons select one of the OPEN, CLOSE or
 * PEDESTRIAN portal states, then turns the selected state into a device command and a label. Every
 * state change, whether from a click or from initializeWithAction, goes through changeState.
 * changeState stores mCurrentState, marks the matching buttons selected and swaps the middle
 * image. The constructors build the shared click listener, and onFinishInflate finds the child
 * views and attaches it. The map setters and creatCommand supply the image and label resource ids
 * that later steps read.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.ConnexoonCompatabilityHelper;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.CPositionableGateWithPedestrianPosition;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.device.interfaces.RTSStateListener;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

public class PositionableGateWithPedestianPositionRTSView extends RelativeLayout implements DeviceView {

    private static final boolean TOUCH_SENSITIVE = true;
    private View.OnClickListener mOnClickListener;
    protected int mRessourceIdUp;
    protected int mRessourceIdMy;
    protected int mRessourceIdDown;
    private ImageButton mRightButton;
    private ImageButton mLeftButton;
    private ImageButton mUpButton;
    private ImageButton mDownButton;
    private ImageButton mMyButton;
    private TextView mTextExplication;
    private ImageView mMiddleImage;
    private LinearLayout mBottomLay;
    private Animation anim_top_in;
    private Animation anim_top_out;


    /**
     * Keeps a single listener; a second call replaces the first.
     */
    public void registerListener(RTSStateListener listener) {
        mListener = listener;
    }

    /**
     * The state is stored first, so getState, getCommand and getLabelActionGroup see it at once.
     * Then the button selection, the middle image and the listener hook follow in that order.
     */
    public void changeState(PortalStates state) {
        mCurrentState = state;
        setButtonState(state);
        onStateChange(state);
        notifyListener(state);
    }

    /**
     * Middle-image resource ids per state. The value -1 means not mapped, and onStateChange then
     * leaves the current image in place.
     */
    private int mRessourceNoState = -1;
    private int mRessourceStateUp = -1;
    private int mRessourceStateMy = -1;
    private int mRessourceStateDown = -1;

    private int mRessourceNoStateBtn;
    private int mRessourceStateUpBtn;
    private int mRessourceStateMyBtn;
    private int mRessourceStateDownBtn;

    private PortalStates mCurrentState = PortalStates.UNKNOWN;

    private RTSStateListener mListener = null;

    private Device oDevice = null;

    private int SHOW = 1;
    private int HIDE = 0;

    /**
     * Runs after the constructors, so the mOnClickListener built in init already exists when it is
     * attached here. If the layout lacks one of these ids, the setOnClickListener calls throw
     * NullPointerException.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLeftButton = (ImageButton) findViewById(R.id.img_rts_left);
        mRightButton = (ImageButton) findViewById(R.id.img_rts_right);
        mUpButton = (ImageButton) findViewById(R.id.img_rts_up);
        mDownButton = (ImageButton) findViewById(R.id.img_rts_down);
        mMyButton = (ImageButton) findViewById(R.id.img_rts_my);
        mTextExplication = (TextView) findViewById(R.id.rts_text);

        mMiddleImage = (ImageView) findViewById(R.id.img_rts_middle);
        mBottomLay = (LinearLayout) findViewById(R.id.rts_bottom_lay);
        mLeftButton.setOnClickListener(mOnClickListener);
        mRightButton.setOnClickListener(mOnClickListener);
        mUpButton.setOnClickListener(mOnClickListener);
        mDownButton.setOnClickListener(mOnClickListener);
        mMyButton.setOnClickListener(mOnClickListener);
    }

    /**
     * Left shares the up image and right shares the down image, which matches the click handler,
     * where left acts as open and right as close. mapButtonRessourceToState must run first,
     * otherwise these ids are still 0.
     */
    private void mapResources() {

        mUpButton.setImageResource(mRessourceStateUpBtn);
        mLeftButton.setImageResource(mRessourceStateUpBtn);

        mDownButton.setImageResource(mRessourceStateDownBtn);
        mRightButton.setImageResource(mRessourceStateDownBtn);

        mMyButton.setImageResource(mRessourceStateMyBtn);
    }

    public PositionableGateWithPedestianPositionRTSView(final Context context) {
        super(context);
        init();
    }

    public PositionableGateWithPedestianPositionRTSView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableGateWithPedestianPositionRTSView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Only builds the listener; the buttons are found later in onFinishInflate, which is where it
     * gets attached.
     */
    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int id = v.getId();

                // Left and up both select OPEN, right and down both select CLOSE, and my selects
                // PEDESTRIAN. Each branch casts the parent to TouchLinearLayout, which must be its
                // real type.
                if (id == R.id.img_rts_left || id == R.id.img_rts_up) {

                    changeState(PortalStates.OPEN);
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

                } else if (id == R.id.img_rts_right || id == R.id.img_rts_down) {

                    changeState(PortalStates.CLOSE);
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

                } else if (id == R.id.img_rts_my) {

                    changeState(PortalStates.PEDESTRIAN);
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

                }
            }
        };
    }

    private void notifyListener(PortalStates newState) {
    }

    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    public enum RTSCommandType {
        onOff, upDown, openClose;
    }

    public enum RTSViewType {
        upDown, upDownMy, leftRight, leftRightMy, unknown;
    }

    RTSViewType mType = RTSViewType.leftRightMy;

    private Command mCommandUp = null;
    private Command mCommandMy = null;
    private Command mCommandDown = null;

    Bitmap test;
    int SIZE = 210;

    private boolean showTimer = false;

    /**
     * Stores the label resource ids that getLabelActionGroup returns for each state. A named
     * Command is built only for a non-empty name, so a null or empty name leaves that command
     * null.
     */
    public void creatCommand(String commandUp, String commandMy, String commandDown, int resourceUp, int resourceMy, int resourceDown) {

        mRessourceIdUp = resourceUp;
        mRessourceIdMy = resourceMy;
        mRessourceIdDown = resourceDown;

        if (!TextUtils.isEmpty(commandUp)) {
            mCommandUp = new Command();
            mCommandUp.setCommandName(commandUp);
        }
        if (!TextUtils.isEmpty(commandMy)) {
            mCommandMy = new Command();
            mCommandMy.setCommandName(commandMy);
        }
        if (!TextUtils.isEmpty(commandDown)) {
            mCommandDown = new Command();
            mCommandDown.setCommandName(commandDown);
        }
    }

    /**
     * OPEN, PEDESTRIAN and CLOSE each give one command from DeviceCommandUtils.getCommandForState.
     * UNKNOWN or any other state gives an empty list, and a null result from that call is dropped
     * too.
     */
    @Override
    public ArrayList<Command> getCommand() {
        java.util.ArrayList<Command> commandArray = new java.util.ArrayList<Command>();
        Command command = null;
        switch (mCurrentState) {

            case OPEN:
                command = DeviceCommandUtils.getCommandForState(mCurrentState);

                break;
            case PEDESTRIAN:
                command = DeviceCommandUtils.getCommandForState(mCurrentState);

                break;

            case CLOSE:

                command = DeviceCommandUtils.getCommandForState(mCurrentState);

                break;
            default:
                break;
        }

        if (command != null) {
            commandArray.add(command);
        }

        return commandArray;
    }

    /**
     * The arguments come in the order no state, OPEN, PEDESTRIAN, CLOSE, matching the cases
     * onStateChange reads them in.
     */
    public void mapRessourceToState(int stateNoActivationResource, int statUpeResource, int stateMyResource, int stateDownResource) {

        this.mRessourceNoState = stateNoActivationResource;
        this.mRessourceStateUp = statUpeResource;
        this.mRessourceStateMy = stateMyResource;
        this.mRessourceStateDown = stateDownResource;
    }

    /**
     * Must run before setTypeLeftRight or setTypeLeftRightMy, which apply these ids to the buttons
     * through mapResources.
     */
    public void mapButtonRessourceToState(int stateNoActivationBtn, int statUpeBtn, int stateMyBtn, int stateDownBtn) {

        this.mRessourceNoStateBtn = stateNoActivationBtn;
        this.mRessourceStateUpBtn = statUpeBtn;
        this.mRessourceStateMyBtn = stateMyBtn;
        this.mRessourceStateDownBtn = stateDownBtn;

    }

    @Override
    public String getLabelActionGroup() {

        int ressourceID = -1;

        switch (mCurrentState) {

            case OPEN:
                ressourceID = mRessourceIdUp;

                break;
            case PEDESTRIAN:
                ressourceID = mRessourceIdMy;

                break;

            case CLOSE:
                ressourceID = mRessourceIdDown;

                break;
            default:
                break;
        }

        // An id of 0 or less gives an empty label instead of a resource lookup. This covers the -1
        // used for UNKNOWN and the 0 left when creatCommand was never called.
        return ressourceID > 0 ? getResources().getString(ressourceID) : "";
    }

    @Override
    public void initialize(Device oDevice) {
        initializeWithAction(oDevice, null);
    }

    @Override
    public void initializeWithAction(Device oDevice, Action action, CEnums.SteerControlViewType type) {
        mSteerType = type;
        initializeWithAction(oDevice, action);
    }

    @Override
    public void initializeWithAction(Device oDevice, Action action) {

        // The device must be a CPositionableGateWithPedestrianPosition, or the cast below throws
        // ClassCastException; the warning text step also casts it to CDevice.
        this.oDevice = oDevice;
        CPositionableGateWithPedestrianPosition mCPositionableGateWithPedestrianPosition = (CPositionableGateWithPedestrianPosition) oDevice;

        // With no action the view shows the gate's current state, otherwise the state carried by
        // the action. Both go through changeState, so the buttons and the image follow.
        if (action == null) {
            changeState(mCPositionableGateWithPedestrianPosition.getCurrentGateState());
        } else {
            changeState(mCPositionableGateWithPedestrianPosition.getClosurePositionFromAction(action));
        }

        // For any state but CLOSE and PEDESTRIAN, the my button becomes INVISIBLE, which keeps its
        // layout space, unlike hide, which uses GONE. Nothing in this class sets it visible again.
        if (mCurrentState != PortalStates.CLOSE && mCurrentState != PortalStates.PEDESTRIAN) {
            if (mMyButton != null) {
                mMyButton.setVisibility(View.INVISIBLE);
            }

        }

        // Stops here if inflation has not happened yet, since the text view is still null then.
        if (mTextExplication == null)
            return;
        int warningTextId = ((CDevice) this.oDevice).getWarningTextId();
        // A warning id other than -1 shows the compatible string for that id. With -1, the text
        // view is removed from the layout with GONE.
        if (warningTextId != -1) {

            if (warningTextId != -1) {
                String stringToShow = ConnexoonCompatabilityHelper.getCompatibleString(warningTextId);
                mTextExplication.setText(stringToShow);
            } else {
                hide(mTextExplication);
            }
        } else {
            hide(mTextExplication);
        }
    }

    /**
     * leftRight removes the up, down and my buttons; leftRightMy keeps my; upDown and upDownMy
     * change nothing.
     */
    private void changeButtonForType(RTSViewType type) {
        switch (type) {
            case upDown:
                break;
            case upDownMy:
                break;
            case leftRight:
                hide(mUpButton);
                hide(mDownButton);
                hide(mMyButton);

                break;
            case leftRightMy:
                hide(mUpButton);
                hide(mDownButton);

                break;
            default:
                break;
        }
    }

    public void setTypeLeftRight() {
        mType = RTSViewType.leftRight;
        mapResources();
        changeButtonForType(mType);
    }

    /**
     * changeButtonForType only hides, so switching here after setTypeLeftRight does not bring the
     * my button back. The buttons are used without null checks, so inflation must be finished.
     */
    public void setTypeLeftRightMy() {
        mType = RTSViewType.leftRightMy;
        mapResources();
        changeButtonForType(mType);
    }

    private void hide(View component) {
        component.setVisibility(View.GONE);
    }

    /**
     * Clears all five selections before setting those for the new state, so only that state's
     * buttons stay selected, and UNKNOWN leaves none selected. The null checks let
     * initializeWithAction run before onFinishInflate.
     */
    public void setButtonState(PortalStates state) {

        if (mUpButton != null)
            mUpButton.setSelected(false);
        if (mMyButton != null)
            mMyButton.setSelected(false);
        if (mDownButton != null)
            mDownButton.setSelected(false);
        if (mLeftButton != null)
            mLeftButton.setSelected(false);
        if (mRightButton != null)
            mRightButton.setSelected(false);

        switch (state) {

            case OPEN:

                if (mUpButton != null)
                    mUpButton.setSelected(true);
                if (mLeftButton != null)
                    mLeftButton.setSelected(true);

                break;

            case PEDESTRIAN:

                if (mMyButton != null)
                    mMyButton.setSelected(true);

                break;

            case CLOSE:

                if (mDownButton != null)
                    mDownButton.setSelected(true);
                if (mRightButton != null)
                    mRightButton.setSelected(true);

                break;

            default:
                break;
        }
    }

    /**
     * Each known state loads its mapped bitmap through ImageCacheHelper into the middle image.
     * This happens only when the id is positive and the image view exists, so an unmapped state
     * keeps the previous image.
     */
    public void onStateChange(PortalStates state) {

        float displayDensity = this.getResources().getDisplayMetrics().density;
        int nId = -1;
        switch (state) {

            case OPEN:

                nId = mRessourceStateUp;
                if (nId > 0 && mMiddleImage != null) {
                    test = ImageCacheHelper.getBitmap(nId);
                    mMiddleImage.setImageBitmap(test);
                }
                break;
            case PEDESTRIAN:

                nId = mRessourceStateMy;

                if (nId > 0 && mMiddleImage != null) {
                    test = ImageCacheHelper.getBitmap(nId);
                    mMiddleImage.setImageBitmap(test);
                }

                break;

            case CLOSE:
                nId = mRessourceStateDown;

                if (nId > 0 && mMiddleImage != null) {
                    test = ImageCacheHelper.getBitmap(nId);
                    mMiddleImage.setImageBitmap(test);
                }

                break;

            case UNKNOWN:

                nId = mRessourceNoState;
                if (nId > 0 && mMiddleImage != null) {
                    test = ImageCacheHelper.getBitmap(nId);
                    mMiddleImage.setImageBitmap(test);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Returns the last state passed to changeState, which is UNKNOWN until the first call.
     */
    public PortalStates getState() {
        return mCurrentState;
    }

    /**
     * Only sets the flag that isTimerPresent reads; nothing in this class clears it.
     */
    public void showTimer() {
        showTimer = true;
    }

    public boolean isTimerPresent() {
        return showTimer;
    }

    @Override
    public void clear() {

    }

    @Override
    public void consumeFirstTouch(boolean consume) {

    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean directAction) {

    }
}
