/*
 * Renders a gate control with open, close and pedestrian buttons around a middle picture, keeps
 * the chosen portal state, and turns it into a label and a command list. Callers set it up after
 * inflation: onFinishInflate wires the buttons to the click listener built in init, the two map
 * methods store drawable ids, and setTypeLeftRight or setTypeLeftRightMy apply the button images
 * and hide the unused buttons. Every state change goes through changeState, whether it comes from
 * a click or from initializeWithAction reading the device or an action. changeState stores the
 * state, updates button selection and swaps the middle image, and getLabelActionGroup and
 * getCommand then read only mCurrentState.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.ConnexoonCompatabilityHelper;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.CDiscreteGateWithPedestrianPosition;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.device.interfaces.RTSStateListener;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.ArrayList;

public class DiscreteGateWithPedestrianPositionRTSView extends RelativeLayout implements DeviceView
{

	public enum RTSCommandType
	{
		onOff, upDown, openClose
	}
	
	public enum RTSViewType {
		upDown, upDownMy, leftRight, leftRightMy, unknown
	}
	
	private ImageButton mLeftButton;
	private ImageButton mRightButton;
	private ImageButton mUpButton;
	private ImageButton mDownButton;
	private ImageButton mMyButton;
	private TextView mTextExplication;

	private View.OnClickListener mOnClickListener;

	private ImageView mMiddleImage;

	
	/**
	 * Drawable ids for the button images; mapResources gives the up id to both the up and left
	 * buttons, and the down id to both the down and right buttons.
	 */
	private int       mRessourceNoStateBtn;	//no state btn
	private int       mRessourceStateUpBtn;	//state positif btn
	private int       mRessourceStateMyBtn;	//state my btn
	private int       mRessourceStateDownBtn;	//state negatif btn

	/**
	 * Drawable ids for the middle picture, one per state; -1 means unmapped, and onStateChange
	 * only swaps the picture when the id is above zero.
	 */
	private int       mRessourceNoState = -1;
	private int       mRessourceStateUp = -1;
	private int       mRessourceStateMy = -1;
	private int       mRessourceStateDown = -1;

	/**
	 * String ids for the action-group label, set by creatCommand; a value of zero or below makes
	 * getLabelActionGroup return an empty string.
	 */
	protected int     mRessourceIdUp;
	protected int     mRessourceIdMy;
	protected int     mRessourceIdDown;

	/**
	 * Starts as UNKNOWN, so until a state is set the label is empty and getCommand returns an
	 * empty list.
	 */
	private EPOSDevicesStates.PortalStates mCurrentState = EPOSDevicesStates.PortalStates.UNKNOWN;
	private RTSStateListener mListener = null;
	private Device oDevice = null;
	private Command mCommandUp = null;
	private Command mCommandMy = null;
	private Command mCommandDown = null;
	private static final boolean TOUCH_SENSITIVE = true;
	
	private boolean showTimer = false;
	CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;
	
	RTSViewType mType = RTSViewType.leftRightMy;
	Bitmap test;
	int SIZE =  210;
	
	public DiscreteGateWithPedestrianPositionRTSView(Context context)
	{
		super(context);
		init();
	}

	public DiscreteGateWithPedestrianPositionRTSView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public DiscreteGateWithPedestrianPositionRTSView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public void registerListener(RTSStateListener listener)
	{
		mListener = listener;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		mLeftButton = (ImageButton) findViewById(R.id.img_rts_left);
		mRightButton = (ImageButton) findViewById(R.id.img_rts_right);
		mUpButton = (ImageButton) findViewById(R.id.img_rts_up);
		mDownButton = (ImageButton) findViewById(R.id.img_rts_down);
		mMyButton = (ImageButton) findViewById(R.id.img_rts_my);
		mTextExplication = (TextView) findViewById(R.id.rts_text);
		mMiddleImage = (ImageView)findViewById(R.id.img_rts_middle);
		// mOnClickListener is already set here because every constructor calls init before
		// inflation finishes; all five buttons share this one listener.
		mLeftButton.setOnClickListener(mOnClickListener);
		mRightButton.setOnClickListener(mOnClickListener);
		mUpButton.setOnClickListener(mOnClickListener);
		mDownButton.setOnClickListener(mOnClickListener);
		mMyButton.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Reads the ids stored by mapButtonRessourceToState, so that method must be called first, and
	 * it needs the buttons found in onFinishInflate.
	 */
	private void mapResources() {
		mUpButton.setImageResource(mRessourceStateUpBtn);
		mLeftButton.setImageResource(mRessourceStateUpBtn);
		mDownButton.setImageResource(mRessourceStateDownBtn);
		mRightButton.setImageResource(mRessourceStateDownBtn);
		mMyButton.setImageResource(mRessourceStateMyBtn);
	}

	private void init()
	{
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		mOnClickListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// This cast runs on every click, so the parent must be a TouchLinearLayout or a
				// ClassCastException is thrown; the branches below cast again for setTouchNotify.
				TouchLinearLayout parent = (TouchLinearLayout)getParent();
				int id = v.getId();
				// Left and up both mean OPEN, right and down both mean CLOSE, and the middle
				// button means PEDESTRIAN, matching the button pairs that mapResources gives the
				// same image.
				if (id == R.id.img_rts_left || id == R.id.img_rts_up)
				{
					changeState(EPOSDevicesStates.PortalStates.OPEN);
					if (TOUCH_SENSITIVE)
						DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
				}
				else if (id == R.id.img_rts_right || id == R.id.img_rts_down)
				{
					changeState(EPOSDevicesStates.PortalStates.CLOSE);
					if (TOUCH_SENSITIVE)
						DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
				}
				else if (id == R.id.img_rts_my)
				{
					changeState(EPOSDevicesStates.PortalStates.PEDESTRIAN);	
					if (TOUCH_SENSITIVE)
						DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
				}
			}
		};
	}

	/**
	 * The single path for every state change: it stores the state first so later readers see it,
	 * then updates button selection, then the middle picture.
	 */
	public void changeState(PortalStates state)
	{
		mCurrentState = state;
		setButtonState(state);
		onStateChange(state);
		notifyListener(state);
	}

	/**
	 * Stores the label string ids and builds a Command for each non-empty name; a null or empty
	 * name leaves that command field as it was.
	 */
	public void creatCommand(String commandUp, String commandMy, String commandDown,
			int idRessourceUp, int idRessourceMy, int idRessourceDown )
	{
		mRessourceIdUp = idRessourceUp;
		mRessourceIdMy = idRessourceMy;
		mRessourceIdDown = idRessourceDown;
		if(!TextUtils.isEmpty(commandUp)) {
			mCommandUp = new Command();
			mCommandUp.setCommandName(commandUp);
		}
		if(!TextUtils.isEmpty(commandMy)) {
			mCommandMy = new Command();
			mCommandMy.setCommandName(commandMy);
		}
		if(!TextUtils.isEmpty(commandDown)) {
			mCommandDown = new Command();
			mCommandDown.setCommandName(commandDown);
		}
	}

	public void mapRessourceToState(int ixNoState, int idUpState, int idMyState, int idDownState)
	{
		mRessourceNoState = ixNoState;
		mRessourceStateUp = idUpState;
		mRessourceStateMy = idMyState;
		mRessourceStateDown = idDownState;
	}
	
	public void mapButtonRessourceToState(int ixNoState, int idUpState, int idMyState, int idDownState)
	{
		mRessourceNoStateBtn = ixNoState;
		mRessourceStateUpBtn = idUpState;
		mRessourceStateMyBtn = idMyState;
		mRessourceStateDownBtn = idDownState;
	}
	
	@Override
	public String getLabelActionGroup()
	{
		// Example: with PEDESTRIAN and mRessourceIdMy set to a valid string id, that string is
		// returned; with UNKNOWN, id stays -1 and the result is an empty string.
		int id = -1;
		switch (mCurrentState)
		{
			case CLOSE:
				id = mRessourceIdDown;
				break;
				
			case PEDESTRIAN:
				id = mRessourceIdMy;
				break;
				
			case OPEN:
				id = mRessourceIdUp;
				break;
				
			default:
				break;
		}
		
		return  id > 0 ? getResources().getString(id) : "";
	}

	@Override
	public void clear()
	{

	}

	@Override
	public void initialize(Device device)
	{
		initializeWithAction(device, (Action) null);
	}

	@Override
	public void initializeWithAction(Device device, Action action,
			CEnums.SteerControlViewType steerControlViewType) {
		mSteerType = steerControlViewType;
		initializeWithAction(device, action);
	}

	@Override
	public void consumeFirstTouch(boolean shouldConsume) {

	}

	@Override
	public ArrayList<Command> getCommand() {
		ArrayList<Command> commands = new ArrayList<>();
		Command command = null;
		// CLOSE, PEDESTRIAN and OPEN each ask DeviceCommandUtils for the command matching the
		// state; any other state, or a null result, leaves the list empty.
		switch (mCurrentState)
		{
			case CLOSE:
				command = DeviceCommandUtils.getCommandForState(mCurrentState);
				break;
		
			case PEDESTRIAN:
				command = DeviceCommandUtils.getCommandForState(mCurrentState);
				break;
				
			case OPEN:
				command = DeviceCommandUtils.getCommandForState(mCurrentState);
				break;
				
			default:
				break;
		}
		if(command != null) {
			commands.add(command);
		}
		return commands;
	}

	@Override
	public void setDirectAction(boolean bool) {

	}

	@Override
	public boolean isDirectAction() {
		return false;
	}

	@Override
	public void initializeWithAction(Device device, Action closureValue)
	{
		oDevice = device;
		// The device must be a CDiscreteGateWithPedestrianPosition, and below also a CDevice, or
		// the casts throw.
		CDiscreteGateWithPedestrianPosition ccDiscrete = (CDiscreteGateWithPedestrianPosition) device;
		// Without an action the view shows the device's current gate state; with an action it
		// shows the position that action would set.
		if (closureValue == null)
		{
			changeState(ccDiscrete.getCurrentGateState());
		}
		else
		{
			changeState(ccDiscrete.getClosurePositionFromAction(closureValue));
		}

		{
			// A warning id of -1 hides the explanation text; any other id is resolved and shown
			// with one fixed word in it replaced by another.
			int idTexte = ((CDevice) oDevice).getWarningTextId();
			if(idTexte != -1){
				if (idTexte != -1)
				{
					String text = ConnexoonCompatabilityHelper.getCompatibleString(idTexte);
					mTextExplication.setText(text.replace("TaHoma", "Connexoon"));
				}
				else hide(mTextExplication);
			}else hide(mTextExplication);

		}
	}

	/**
	 * Only the two left-right types hide anything; upDown, upDownMy and unknown leave every button
	 * as it is. Nothing in this class makes a hidden button visible again.
	 */
	private void changeButtonForType(RTSViewType type) {
		switch (type)
		{
			case leftRightMy: {
				//<---   --->
				hide(mUpButton);
				hide(mDownButton);
				break;
			}
			case leftRight: {
				//<--- --->
				hide(mUpButton);
				hide(mDownButton);
				hide(mMyButton);
				break;
			}
		}
	}
	
	/**
	 * Calls mapResources first, so the button image ids must already be mapped and the view
	 * inflated.
	 */
	public void setTypeLeftRightMy() {
		mType = RTSViewType.leftRightMy;
		mapResources();
		changeButtonForType(mType);
	}

	public void setTypeLeftRight() {
		mType = RTSViewType.leftRight;
		mapResources();
		changeButtonForType(mType);
	}
	
	private void hide(View toHide)
	{
		toHide.setVisibility(View.GONE);
	}

	public void setButtonState(PortalStates state)
	{
		// All five buttons are cleared first so only the pair for the new state stays selected;
		// the null checks let this run before the buttons are found.
		if (mUpButton != null) mUpButton.setSelected(false);
		if (mMyButton != null) mMyButton.setSelected(false);
		if (mDownButton != null) mDownButton.setSelected(false);
		if (mLeftButton != null) mLeftButton.setSelected(false);
		if (mRightButton != null) mRightButton.setSelected(false);
		switch (state)
		{
			// OPEN selects up and left together and CLOSE selects down and right, since the
			// buttons in each pair share an image; PEDESTRIAN selects only the middle button, and
			// UNKNOWN selects none.
			case OPEN:
			{
				if (mUpButton != null)
					mUpButton.setSelected(true);
				if (mLeftButton != null) mLeftButton.setSelected(true);
				break;
			}
			case PEDESTRIAN:
			{
				if (mMyButton != null) mMyButton.setSelected(true);
				break;
			}
			case CLOSE:
			{
				if (mDownButton != null) mDownButton.setSelected(true);
				if (mRightButton != null) mRightButton.setSelected(true);
				break;
			}

			default:
				break;
		}

	}

	public void onStateChange(PortalStates state)
	{
		// Each state loads its mapped bitmap through ImageCacheHelper into the middle image, and
		// an unmapped id of -1 or 0 keeps the previous picture. Unlike setButtonState, this method
		// needs mMiddleImage, so it requires the view to be inflated.
		switch (state)
		{
			case OPEN:
			{
				if (mRessourceStateUp > 0) {
					test = ImageCacheHelper.getBitmap(mRessourceStateUp);
					mMiddleImage.setImageBitmap(test);
				}
				break;
			}
			case PEDESTRIAN:
			{
				if (mRessourceStateMy > 0) {
					test = ImageCacheHelper.getBitmap(mRessourceStateMy);
					mMiddleImage.setImageBitmap(test);
				}
				break;
			}
			case CLOSE:
			{
				if (mRessourceStateDown > 0) {
					test = ImageCacheHelper.getBitmap(mRessourceStateDown);
					mMiddleImage.setImageBitmap(test);
				}
				break;
			}
			case UNKNOWN:
			{
				if (mRessourceNoState > 0) {
					test = ImageCacheHelper.getBitmap(mRessourceNoState);
					mMiddleImage.setImageBitmap(test);
				}
				break;
			}
			default:
				break;
		}

	}

	public EPOSDevicesStates.PortalStates getState()
	{
		return mCurrentState;
	}

	private void notifyListener(EPOSDevicesStates.PortalStates newState)
	{
	}

	/**
	 * Only records the flag for isTimerPresent; no other code here reads it.
	 */
	public void showTimer() {
		this.showTimer = true;
	}
	
	public boolean isTimerPresent() {
		return this.showTimer;
	}
}
