/*
 * Third add-device page for io-homecontrol actuators. It shows a fixed title, step 2, and an image
 * and instruction that depend on whether the remote is one-way or two-way, then routes on OK.
 * One-way continues to the IO config page at step 3; two-way and no-way go to the key transfer
 * page, also at step 3.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.os.Bundle;

import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper.FragmentAnimation;
import com.lorvivik.connexoon.fragments.addDevice.ConnexoonAddDeviceFragment.DeviceType;

public class AddDeviceStep2Fragment extends ConnexoonDeviceNormalFragment {

	private static final int oneDrawable = R.drawable.icon_remote_one_way_prog;
	private static final int twoDrawable = R.drawable.icon_remote_key;

	private static final int messsageTwoway = R.string.config_protocol_io_workflow_js_stepprog_actuator_general_2w;
	private static final int messsageOneway = R.string.config_protocol_io_workflow_js_stepprog_actuator_general_1w;

	private int message = -1;

	public AddDeviceStep2Fragment() {
		super();
	}

	public AddDeviceStep2Fragment(DeviceType deviceType) {
		super(deviceType);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.config_protocol_io_workflow_js_workflowtitle_actuator);
		setStep(2);
		int image = -1;
		// Only ONE_WAY and TWO_WAY set values here; any other device type leaves image and message
		// at -1 when they are applied below.
		switch (deviceType) {
		case ONE_WAY:
			image = oneDrawable;
			message = messsageOneway;
			break;
		case TWO_WAY:
			image = twoDrawable;
			message = messsageTwoway;
			break;
		}
		setImage(image);
		setDescription(message);
	}

	@Override
	protected void onOkClicked() {
		switch (deviceType) {
		case ONE_WAY:
			AddDeviceIOConfigFragment oneWayFr = new AddDeviceIOConfigFragment(3, deviceType);
			replaceFragment(oneWayFr, true, FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
			break;
		case TWO_WAY:
		case NO_WAY:
			// This constructor takes the device type first and the step second, the reverse of the
			// AddDeviceIOConfigFragment constructor.
			AddDeviceTransferKeyFragment transferKeyFr = new AddDeviceTransferKeyFragment(deviceType, 3);
			replaceFragment(transferKeyFr, true, FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
			break;
		}
	}
}
