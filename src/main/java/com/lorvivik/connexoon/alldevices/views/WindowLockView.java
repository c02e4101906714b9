/*
 * Shows a window lock as three radio buttons for open, secured and home secure plus a centre
 * image, and turns the selected lock state into a command and a label. The state comes from the
 * device or an action in initializeWithAction, or from a click, and updateState then repaints the
 * image and checks only the matching button. The button and image references are found in
 * onFinishInflate, so initializeWithAction and clicks need inflation to have finished.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.WindowLock;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

public class WindowLockView extends LinearLayout implements DeviceView {

	/**
	 * Always true, so onFinishInflate always attaches the click listener.
	 */
	private static final boolean TOUCH_SENSITIVE = true;
	/**
	 * Starts as UNKNOWN and is read by getCommand, getLabelActionGroup and updateState.
	 */
	private EPOSDevicesStates.WindowLockState mState = EPOSDevicesStates.WindowLockState.UNKNOWN;
	private OnClickListener mOnClickListener;
	private RadioButton mTextHomeSecure;
	private RadioButton mTextSecured;
	private RadioButton mTextOpen;
	private ImageView mCenterImage;

	CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;
	

	/**
	 * The command is added without a null check, so the list always holds exactly one entry.
	 */
	@Override
	public ArrayList<Command> getCommand() {

		ArrayList<Command> listCommand = new ArrayList<Command>();
		Command commands = DeviceCommandUtils.getCommandForState(mState);

		listCommand.add(commands);

		return listCommand;
	}

	/**
	 * UNKNOWN, or any state other than the three handled here, gives an empty label.
	 */
	@Override
	public String getLabelActionGroup() {

		if (mState == EPOSDevicesStates.WindowLockState.SECURED) {
			return getResources().getString(
					R.string.vendor_lorvivik_io_lock_doorlock_js_commands_lock);
		} else if (mState == EPOSDevicesStates.WindowLockState.OPEN) {
			return getResources().getString(
					R.string.vendor_lorvivik_io_lock_doorlock_js_commands_unlock);
		} else if (mState == EPOSDevicesStates.WindowLockState.HOME_SECURE) {
			return getResources()
					.getString(
							R.string.vendor_lorvivik_io_lock_doorlock_js_commands_homelock);
		}

		return "";
	}

	public EPOSDevicesStates.WindowLockState getState() {
		return mState;
	}

	public WindowLockView(Context context) {
		super(context);

		init();
	}

	public WindowLockView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	private void init() {

		// A click sets the state matching the clicked button, repaints, then notifies the parent,
		// which must be a TouchLinearLayout for the cast to succeed.
		mOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				int id = view.getId();
				if (id == R.id.chk_open) {
					mState = EPOSDevicesStates.WindowLockState.OPEN;
				} else if (id == R.id.chk_secured) {
					mState = EPOSDevicesStates.WindowLockState.SECURED;
				} else if (id == R.id.chk_home_secured) {
					mState = EPOSDevicesStates.WindowLockState.HOME_SECURE;
				}

				updateState();
				DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
			}
		};
	}

	public WindowLockView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	/**
	 * Loads the device's current state, because the action is null.
	 */
	@Override
	public void initialize(Device device) {
		
		initializeWithAction(device, null);
	}
	
	/**
	 * Stores the steer type before delegating; the two-argument form does not change it.
	 */
	@Override
	public void initializeWithAction(Device device, Action action,
			CEnums.SteerControlViewType steerType) {
		
		// save steer mode
		mSteerType = steerType;
		
		initializeWithAction(device, action);
	}
	
	/**
	 * Without an action this takes the device's current state, otherwise the state the action
	 * would set, then repaints; the device must be a WindowLock or the cast throws.
	 */
	@Override
	public void initializeWithAction(Device device, Action action) {

		WindowLock ad = (WindowLock) device;
		
		// current state without action, otherwise state from the action
		if(action == null){
			mState = ad.getCurrentState();
		}else{
			mState = ad.getLockStateFromAction(action);
		}

		updateState();
	}

	@Override
	public void consumeFirstTouch(boolean consume) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		mTextOpen = (RadioButton) findViewById(R.id.chk_open);
		mTextSecured = (RadioButton) findViewById(R.id.chk_secured);
		mTextHomeSecure = (RadioButton) findViewById(R.id.chk_home_secured);
		mCenterImage = (ImageView) findViewById(R.id.lock_state);

		if (TOUCH_SENSITIVE) {
			mTextHomeSecure.setOnClickListener(mOnClickListener);
			mTextSecured.setOnClickListener(mOnClickListener);
			mTextOpen.setOnClickListener(mOnClickListener);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Unchecks all three buttons and then checks the given one, so at most one stays checked; null
	 * leaves all of them unchecked.
	 */
	private void unChekcAllOther(Checkable toCheck) {
		mTextHomeSecure.setChecked(false);
		mTextSecured.setChecked(false);
		mTextOpen.setChecked(false);

		if (toCheck != null) {
			toCheck.setChecked(true);
		}

	}

	/**
	 * States other than OPEN, SECURED and HOME_SECURE, such as UNKNOWN, leave the image and the
	 * buttons as they were.
	 */
	private void updateState() {
		switch (mState) {
		case OPEN:
			mCenterImage.setImageResource(R.drawable.secuyou_opened);
			unChekcAllOther(mTextOpen);
			break;

		case SECURED:
			mCenterImage.setImageResource(R.drawable.secuyou_secured);
			unChekcAllOther(mTextSecured);
			break;

		case HOME_SECURE:
			mCenterImage.setImageResource(R.drawable.secuyou_homesecured);
			unChekcAllOther(mTextHomeSecure);
			break;

		default:
			break;
		}
	}

	@Override
	public void clear() {
	}

	@Override
	public void setDirectAction(boolean enabled) {
	}

	@Override
	public boolean isDirectAction() {
		return false;
	}
}
