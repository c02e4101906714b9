/*
 * Shows a door lock as a single picture that toggles between locked and unlocked when tapped, and
 * reports that choice as a lock or unlock label and a close or open command. The constructor
 * inflates the layout itself. initializeWithAction takes the state from the device or from an
 * action. Every change goes through update, which sets both the picture and mIsClose.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates;
import com.drarefen.epos.device.overkiz.DoorLock;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.helper.PicassoHelper;

import java.util.ArrayList;

public class DoorLockView extends RelativeLayout implements DeviceView, View.OnClickListener
{
	private ImageView mImage;
	
	/**
	 * Derived from the state by update: true only for CLOSE. It alone decides the command and the
	 * label.
	 */
	private boolean           mIsClose = false;
	private PortalStates mState = PortalStates.UNKNOWN;

	public DoorLockView(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the layout to this view directly, so the image exists as soon as the
		// constructor returns.
		inflater.inflate(R.layout.device_door_lock, this, true);
		mImage = (ImageView)findViewById(R.id.image_center); 
		mImage.setOnClickListener(this);
	}

	@Override
	public void initialize(Device device)
	{
		initializeWithAction(device, (Action)null);
	}

	@Override
	public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType steerControlViewType) {
		initializeWithAction(device, action);
	}

	@Override
	public void clear()
	{

	}

	@Override
	public ArrayList<Command> getCommand()
	{
		ArrayList<Command> list = new ArrayList<Command>();
		// Example: a state of OPEN or UNKNOWN gives the open command; only CLOSE gives the close
		// command.
		list.add((mIsClose)?DeviceCommandUtils.getCloseCommand():DeviceCommandUtils.getOpenCommand());
        return list;
	}

	@Override
	public void initializeWithAction(Device device, Action action)
	{
		DoorLock oDoor = (DoorLock)device;
		// Without an action this shows the device's current lock position, otherwise the position
		// the action sets; the cast requires a DoorLock.
		PortalStates state =  (action == null) ? oDoor.getCurrentDoorLockPosition() : oDoor.getDoorLockStateFromAction(action);
		mState = state;
		update(state);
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
		return (mIsClose) ? 
				getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_lock) :
					getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_unlock);
	}
	
	public boolean isDoorClosed() 
	{
		return mIsClose;
	}

	@Override
	public void consumeFirstTouch(boolean shouldConsume) 
	{
		
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		
		if(id == R.id.image_center)
		{
			// OPEN becomes CLOSE, and both CLOSE and UNKNOWN become OPEN; the parent must be a
			// TouchLinearLayout for the cast below.
			mState = (mState == PortalStates.OPEN ? PortalStates.CLOSE : PortalStates.OPEN); 
			DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
			update(mState);
		}
	}
	
	public void update(PortalStates s)
	{
		// Reset first so any state other than CLOSE ends as not closed; states that match no case
		// also leave the picture unchanged.
		mIsClose = false;
		switch (s)
		{
			case CLOSE:
			{
				PicassoHelper.load(mImage, R.drawable.view_doorlock_closed);
				mIsClose = true;
				break;
			}
			case OPEN:
			{
				PicassoHelper.load(mImage, R.drawable.view_doorlock_opened);
				break;
			}
			case UNKNOWN:
			{
				PicassoHelper.load(mImage, R.drawable.view_doorlock_unknown);
				break;
			}
			default:
				break;
		}
	}
}
