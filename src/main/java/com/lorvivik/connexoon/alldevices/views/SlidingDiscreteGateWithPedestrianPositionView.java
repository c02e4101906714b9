/*
 * Lets the user pick one of three target states for a sliding gate (open, closed or pedestrian) by
 * tapping three image buttons, and shows a matching picture in the centre. The chosen state lives
 * in mState. initializeWithAction seeds it from the device or from an action. The click listener
 * and the state methods change it together with the buttons' selection, and getCommand and
 * getLabelActionGroup read it back. Child views are looked up in onFinishInflate, so the view must
 * be inflated from a layout that holds those ids before initializeWithAction touches them.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.CSlidingDiscreteGateWithPedestrianPosition;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

public class SlidingDiscreteGateWithPedestrianPositionView extends RelativeLayout implements DeviceView {

    // views
    private ImageView mOpen;
    private ImageView mClose;
    private ImageView mPed;
    private ImageView mCentreImage;
    private TextView mWarning;
    
    // state
    private EPOSDevicesStates.PortalStates mState = EPOSDevicesStates.PortalStates.OPEN;

    // bitmap memory
    private Bitmap mImageOpen;
    private Bitmap mImageClose;
    private Bitmap mImagePed;
    private static final boolean TOUCH_SENSITIVE = true;
    /**
     * Set when the view edits a scenario or calendar-day action, which keeps the pedestrian button
     * visible and hides the warning; this class only ever sets it to true.
     */
    private boolean isActionPresent = false;

    CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;

    public SlidingDiscreteGateWithPedestrianPositionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SlidingDiscreteGateWithPedestrianPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingDiscreteGateWithPedestrianPositionView(Context context) {
        super(context);
        init();
    }

    private void init(){
        // The view fills its parent in both directions.
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);

        // All three pictures are decoded once, at construction, and then swapped into the centre
        // image as the state changes.
        mImageOpen = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.view_rts_sliding_gate_open);
        mImageClose = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.view_rts_sliding_gate_close);
        mImagePed = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.view_rts_sliding_gate_pedestrian);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The ids must exist in the inflated layout; mOnCLickListener is a field initializer, so
        // it is already set here, and the three buttons share it and are told apart by id.
        mCentreImage = (ImageView)findViewById(R.id.img_center);
        mOpen = (ImageView)findViewById(R.id.img_left);
        mClose = (ImageView)findViewById(R.id.img_right);
        mPed = (ImageView)findViewById(R.id.img_ped);
        mWarning = (TextView) findViewById(R.id.text_warning);

        // listeners
        mOpen.setOnClickListener(mOnCLickListener);
        mClose.setOnClickListener(mOnCLickListener);
        mPed.setOnClickListener(mOnCLickListener);

    }

    @Override
    public String getLabelActionGroup() {
        // If the state is none of the three handled values, for example UNKNOWN, res_id stays -1
        // and an empty label is returned.
        int res_id = -1;
        switch(mState) {
            case CLOSE:
                res_id = R.string.vendor_common_common_js_commands_motor_close;
                break;
            case OPEN:
                res_id = R.string.vendor_common_common_js_commands_motor_open;
                break;
            case PEDESTRIAN:
                res_id = R.string.vendor_common_common_js_commands_motor_pedestrian;
                break;
        }
        return res_id == -1 ? "" : getResources().getString(res_id);
    }


    @Override
    public void initialize(Device device) {
        initializeWithAction(device,null);
    }

    @Override
    public void initializeWithAction(Device device, Action action,com.lorvivik.connexoon.enums.CEnums.SteerControlViewType mSteerType) {
        // mSteerType is stored before delegating because the two-argument overload reads it to
        // decide isActionPresent.
        this.mSteerType = mSteerType;
        initializeWithAction(device,action);
    }


    @Override
    public void initializeWithAction(Device device, Action action) {
                // setting state
        CSlidingDiscreteGateWithPedestrianPosition gate = ((CSlidingDiscreteGateWithPedestrianPosition) device);

        // Without an action the live gate state is shown; with one, the view shows the state the
        // action would set.
        if(action==null){
            mState = gate.getCurrentGateState();
        }else{
            mState = gate.getClosurePositionFromAction(action);
        }
        if(mSteerType == CEnums.SteerControlViewType.SteerControlViewTypeScenario || mSteerType == CEnums.SteerControlViewType.SteerControlViewTypeCalendarDay){
            isActionPresent = true;
        }
        // When the gate is open and no action is being edited, the pedestrian button is hidden,
        // and nothing in this class makes it visible again.
        if(mState == EPOSDevicesStates.PortalStates.OPEN && !isActionPresent){
            hidePedestrian();
        }
        firstState = mState;


        // init warning label
        setWarningVisibility(gate.getWarningTextId());

        // Applies the chosen state to the buttons and the centre image.
        updateState(mState);
    }

    private void hidePedestrian(){
        mPed.setVisibility(INVISIBLE);
    }



    /**
     * Each state method sets mState and exactly one selected button together, so what the user
     * sees matches what getCommand sends.
     */
    private void stateOpen() {
        mState = EPOSDevicesStates.PortalStates.OPEN;

        // update view
        mOpen.setSelected(true);
        mClose.setSelected(false);
        mPed.setSelected(false);
        mCentreImage.setImageBitmap(mImageOpen);
    }

    private void statePed() {
        mState = EPOSDevicesStates.PortalStates.PEDESTRIAN;

        // update view
        mOpen.setSelected(false);
        mClose.setSelected(false);
        mPed.setSelected(true);
        mCentreImage.setImageBitmap(mImagePed);
    }

    private void stateClose() {
        mState = EPOSDevicesStates.PortalStates.CLOSE;

        // update view
        mOpen.setSelected(false);
        mClose.setSelected(true);
        mPed.setSelected(false);
        mCentreImage.setImageBitmap(mImageClose);
    }

    /**
     * For scenario and calendar edits the warning is removed from the layout; otherwise resId must
     * be a valid string resource, because setText looks it up.
     */
    private void setWarningVisibility(int resId){
        // warning
        if(isActionPresent){
            mWarning.setVisibility(View.GONE);
        }else{
            mWarning.setText(resId);
            mWarning.setVisibility(View.VISIBLE);
        }
    }

    private EPOSDevicesStates.PortalStates firstState = EPOSDevicesStates.PortalStates.UNKNOWN;
    /**
     * States other than CLOSE, OPEN and PEDESTRIAN leave the buttons and the picture as they were.
     */
    private void updateState(EPOSDevicesStates.PortalStates state) {
        switch(state) {
            case CLOSE:
                stateClose();
                break;
            case OPEN:
                stateOpen();
                break;
            case PEDESTRIAN:
                statePed();
                break;
        }
    }

    public EPOSDevicesStates.PortalStates getState(){
        return mState;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<Command>();
        // The helper may return null for a state it has no command for; the list is then returned
        // empty.
        Command command = DeviceCommandUtils.getCommandForState(mState);
        if(command!=null){
            commands.add(command);
        }
        return commands;
    }

    @Override
    public void clear() {
        // Drops the references to the open and closed bitmaps, while the pedestrian bitmap and the
        // picture already in the centre image are kept.
        mImageOpen = null;
        mImageClose = null;
    }

    @Override
    public void setDirectAction(boolean directAction) {
       // nothing to add
    }

    @Override
    public void consumeFirstTouch(boolean consumeFirst) {
        // nothing to add
    }

    @Override
    public boolean isDirectAction() {
        return false;
    }

    // listeners memory
    private OnClickListener mOnCLickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ids map right to close, left to open and ped to pedestrian; any other id changes
            // nothing but still notifies the parent.
            int id = v.getId();
            if(id == R.id.img_right) {
                stateClose();
            }else if(id == R.id.img_left) {
                stateOpen();
            }else if(id == R.id.img_ped) {
                statePed();
            }
            // The parent must be a TouchLinearLayout, or the cast throws.
            DeviceHelper.setTouchNotify((TouchLinearLayout)SlidingDiscreteGateWithPedestrianPositionView.this.getParent());
        }
    };
}
