/*
 * Shows a three-state gate control (open, closed or pedestrian) made from an inflated layout of
 * three buttons, a centre image and a warning text. A click on a button sets mState, highlights
 * that button alone and swaps the centre image, then notifies the parent. initializeWithAction
 * loads mState from the device or action and applies it the same way. It uses the views found in
 * onFinishInflate, so inflation must come first. mState alone decides the command and label.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.CPositionableSlidingGateWithPedestrianPosition;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

/**
 * View for the positionable sliding gate with pedestrian position: open, close or pedestrian.
 */
public class PositionableSlidingGateWithPedestrianPositionView extends RelativeLayout implements
        DeviceView {

    private static final boolean TOUCH_SENSITIVE = true;


    private ImageView mCentreImage;

    private Bitmap mImageOpen;
    private Bitmap mImageClose;
    private Bitmap mImagePedes;

    private ImageView mOpen;
    private ImageView mClose;
    private ImageView mPed;

    private TextView mWarning;

    /**
     * Defaults to OPEN until a device or button sets it.
     */
    private EPOSDevicesStates.PortalStates mState = EPOSDevicesStates.PortalStates.OPEN;

    /**
     * Set only when an action is given and never reset, so later initializations without an action
     * also hide the warning.
     */
    private boolean isActionPresent = false;

    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    public PositionableSlidingGateWithPedestrianPositionView(Context context,
                                                            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PositionableSlidingGateWithPedestrianPositionView(Context context,
                                                             AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PositionableSlidingGateWithPedestrianPositionView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        LayoutParams rlLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        setLayoutParams(rlLp);

        mImageOpen = ImageCacheHelper.getBitmap(R.drawable.view_rts_sliding_gate_open);
        mImageClose = ImageCacheHelper.getBitmap(R.drawable.view_rts_sliding_gate_close);
        mImagePedes = ImageCacheHelper.getBitmap(R.drawable.view_rts_sliding_gate_pedestrian);

        // Created here and attached to the three buttons in onFinishInflate. The field itself is
        // declared further down.
        mOnCLickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                // Right button means close, left means open, and the pedestrian button means
                // pedestrian.
                if (id == R.id.img_right) {
                    stateClose();
                }

                else if (id == R.id.img_left) {
                    stateOpen();
                }

                else if (id == R.id.img_pedes) {
                    statePedestrian();
                }

                // The parent must be a TouchLinearLayout, or the cast throws.
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        };

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each id must exist in the inflated layout. Otherwise findViewById returns null, and the
        // listener setup or later state changes throw.
        mCentreImage = (ImageView) findViewById(R.id.img_center);
        mOpen = (ImageView) findViewById(R.id.img_left);
        mClose = (ImageView) findViewById(R.id.img_right);
        mPed = (ImageView) findViewById(R.id.img_pedes);

        mWarning = (TextView) findViewById(R.id.text_warning);

        mOpen.setOnClickListener(mOnCLickListener);
        mClose.setOnClickListener(mOnCLickListener);
        mPed.setOnClickListener(mOnCLickListener);
    }

    private OnClickListener mOnCLickListener;

    @Override
    public void initialize(Device device) {
        initializeWithAction(device, null);
    }

    /*
     * initialize the widget with the value given by the action (if not null)
     */
    @Override
    public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType steerType) {
        mSteerType = steerType;
        initializeWithAction(device, action);
    }

    /*
     * initialize the widget with the value given by the action (if not null)
     */
    @Override
    public void initializeWithAction(Device device, Action action) {

        // The device must be a CPositionableSlidingGateWithPedestrianPosition, or the cast throws.
        CPositionableSlidingGateWithPedestrianPosition positionableSlidingGatePedestrian = (CPositionableSlidingGateWithPedestrianPosition) device;

        if (action == null) {
            mState = positionableSlidingGatePedestrian
                    .getCurrentGateState();
        } else {
            mState = positionableSlidingGatePedestrian
                    .getClosurePositionFromAction(action);
        }

        if (action != null) {
            isActionPresent = true;
        }

        // Must come after the action check above, since it reads isActionPresent.
        setWarningVisibility(positionableSlidingGatePedestrian.getWarningTextId());

        // Applies mState to the buttons and the centre image.
        updateState(mState);
    }

    private void stateOpen() {
        mState = EPOSDevicesStates.PortalStates.OPEN;
        // Exactly one button is selected at a time in each of the three state methods.
        mOpen.setSelected(true);
        mClose.setSelected(false);
        mPed.setSelected(false);

        mCentreImage.setImageBitmap(mImageOpen);

    }

    private void stateClose() {
        mState = EPOSDevicesStates.PortalStates.CLOSE;
        mOpen.setSelected(false);
        mClose.setSelected(true);
        mPed.setSelected(false);

        mCentreImage.setImageBitmap(mImageClose);

    }

    private void statePedestrian() {
        mState = EPOSDevicesStates.PortalStates.PEDESTRIAN;
        mOpen.setSelected(false);
        mClose.setSelected(false);
        mPed.setSelected(true);

        mCentreImage.setImageBitmap(mImagePedes);

    }

    private void setWarningVisibility(int warningTextId) {
        if(isActionPresent){
            mWarning.setVisibility(View.GONE);
        }else{
            // The text is the device's warning string resource.
            mWarning.setText(warningTextId);
            mWarning.setVisibility(View.VISIBLE);
        }
    }

    private void updateState(EPOSDevicesStates.PortalStates state) {
        // States other than the three listed leave the views as they were, while mState keeps that
        // value.
        switch (state) {
            case PEDESTRIAN:
                statePedestrian();
                break;
            case CLOSE:
                stateClose();
                break;
            case OPEN:
                stateOpen();
                break;
            default:
                break;
        }

    }

    public EPOSDevicesStates.PortalStates getState() {
        return mState;
    }

    @Override
    public ArrayList<Command> getCommand() {

        ArrayList<Command> commands = new ArrayList<Command>();
        // A null command leaves the list empty.
        Command com = DeviceCommandUtils
                .getCommandForState(mState);

        if (com != null) {
            commands.add(com);
        }

        return commands;
    }

    @Override
    public void clear() {

        mImageOpen = null;
        mImageClose = null;
        mImagePedes = null;
    }



    @Override
    public void consumeFirstTouch(boolean consumed) {
        // Do Nothing
    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    @Override
    public void setDirectAction(boolean isDirectAction) {
        // Do Nothing
    }

    @Override
    public String getLabelActionGroup() {
        // Starts at -1; only OPEN, CLOSE and PEDESTRIAN map to a string resource.
        int ret = -1;
        switch (mState) {
            case OPEN:
                ret = R.string.vendor_common_common_js_commands_motor_open;
            break;
            case CLOSE:
                ret = R.string.vendor_common_common_js_commands_motor_close;
                break;
            case PEDESTRIAN:
                ret = R.string.vendor_common_common_js_commands_motor_pedestrian;
                break;
            default:
        }
        return getResources().getString(ret);
    }
}
