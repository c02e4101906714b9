/*
 * Shows a garage door as open or closed, with an up button, a down button and a center picture,
 * and turns the chosen end position into a label and a command. initializeWithAction reads a
 * closure percentage from the device or from an action, sets the warning text, and maps 0 to open
 * and 100 to closed. Clicks call the same stateUp and stateDown methods. Both methods store
 * position as 0 or 100, which getCommand and getLabelActionGroup read.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.ConnexoonCompatabilityHelper;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.CDiscretePositionableGarageDoor;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

public class DiscretePositionableGarageDoorView extends RelativeLayout implements DeviceView
{
	/**
	 * Closure percentage from the last initialization; only 0 and 100 change the displayed state.
	 */
	private int initialPercPos = 0;
	private ImageView mCenterImage;
	private ImageButton mUp;
	private ImageButton mDown;
	private TextView mWarning;

	private Bitmap mOpen;
	private Bitmap mClose;
	private View.OnClickListener mOnclickListener;
	/**
	 * 0 means open and 100 means closed; stateUp and stateDown are the only methods that write it.
	 */
	private int position = 0;
	/**
	 * Set to true once an action is given and never reset, so a view later reused for a live
	 * device keeps its warning hidden.
	 */
	private boolean isActionPresent = false;
	private static final boolean TOUCH_SENSITIVE = true;
	
	CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;
	
	public DiscretePositionableGarageDoorView(Context context)
	{
		super(context);
		init(context);

	}

	public DiscretePositionableGarageDoorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public DiscretePositionableGarageDoorView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// Both bitmaps are loaded once per view and reused by every state change until clear drops
		// them.
		mOpen = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_rts_garage_ventilation_open);
		mClose = DeviceImageHelper.getBitmapForResourceId(R.drawable.view_rts_garage_ventilation_close);

		mOnclickListener = new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				int id = v.getId();
				// Each click also notifies the parent, which must be a TouchLinearLayout for the
				// cast to succeed.
				if(id == R.id.img_rts_up)
				{
					stateUp();	
					if (TOUCH_SENSITIVE)
						DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
				}
				else if(id == R.id.img_rts_down)
				{
					stateDown();
					if (TOUCH_SENSITIVE)
						DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
				}
			}
		};

	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		mCenterImage = (ImageView) findViewById(R.id.img_center);
		mUp = (ImageButton) findViewById(R.id.img_rts_up);
		mDown = (ImageButton) findViewById(R.id.img_rts_down);
		mWarning = (TextView) findViewById(R.id.text_warning);
		mUp.setOnClickListener(mOnclickListener);
		mDown.setOnClickListener(mOnclickListener);
	}

	@Override
	public void initialize(Device device)
	{
		initializeWithAction(device, (Action)null);		
	}

	@Override
	public void initializeWithAction(Device device, Action action,
			CEnums.SteerControlViewType steerControlViewType) {
		mSteerType = steerControlViewType;
		initializeWithAction(device, action);
	}

	@Override
	public void initializeWithAction(Device device, Action action)
	{
		CDiscretePositionableGarageDoor garageDoor = (CDiscretePositionableGarageDoor)device;
		if(action == null) {
			initialPercPos = garageDoor.getCurrentClosurePosition();
		}else {
			initialPercPos = garageDoor.getClosurePositionFromAction(action);
		}
		
	// Must be set before setWarningVisibility, which reads it.
	if(action != null) {
		isActionPresent = true;
	}
		
		setWarningVisibility(garageDoor.getWarningTextId());

		// Needs the buttons and center image from onFinishInflate, since stateUp and stateDown use
		// them without null checks.
		updateState(initialPercPos);
	}

	private void updateState(int percPos)
	{
		// Example: 100 shows closed and 0 shows open, while 40 matches neither case, so position
		// and button selection keep their previous values.
		switch (percPos)
		{
		case 100:
			stateDown();
			break;
		case 0:
			stateUp();
		default:
			break;
		}
	}

	private void stateDown()
	{
		position = 100;
		mUp.setSelected(false);
		mDown.setSelected(true);
		mCenterImage.setImageBitmap(mClose);
	}

	private void stateUp()
	{
		position = 0;
		mUp.setSelected(true);
		mDown.setSelected(false);
		mCenterImage.setImageBitmap(mOpen);
	}



	private void setWarningVisibility(int warningId)
	{
		// With an action the warning is hidden; otherwise the device's warning string is set and
		// shown.
		if(isActionPresent) {
			mWarning.setVisibility(View.GONE);
		}else {
		String text = ConnexoonCompatabilityHelper.getCompatibleString(warningId);
		mWarning.setText(text);
		mWarning.setVisibility(View.VISIBLE);
		}
	}

	public int getPosition()
	{
		return position;
	}

	@Override
	public ArrayList<Command> getCommand() 
	{
		ArrayList<Command> list = new ArrayList<Command>();
		// Always holds exactly one command, built from a position of 0 or 100.
		list.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(position));
		return list;
	}
	@Override
	public void setDirectAction(boolean bool) {

	}

	@Override
	public boolean isDirectAction() {
		return false;
	}

	@Override
	public String getLabelActionGroup() 
	{
		// A position of 100 gives the close label and 0 gives the open label; any other value
		// fills {pos} in the set-at template, so 40 would yield the template with 40 in place of
		// {pos}.
		if(position == 100){
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
		}else  if(position == 0){
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
		}else {
			return getResources().getString(
					R.string.vendor_common_common_js_commands_motor_setat).replace("{pos}", position+"");
		}
	}

	@Override
	public void consumeFirstTouch(boolean shouldConsume) {

	}

	@Override
	public void clear() {
		// After this call, stateUp and stateDown pass null to the center image.
		mOpen = null;
		mClose = null;

	}
}
