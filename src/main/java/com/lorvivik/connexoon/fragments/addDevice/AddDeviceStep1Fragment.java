/*
 * Second add-device page for io-homecontrol devices. It shows a pager whose images, title and
 * description depend on the type picked on step 0, and on OK routes to the matching next page.
 * Sensor and Hue go straight to the IO config page at step 3. Actuators pick two-way, one-way or
 * no remote, and the first two continue through AddDeviceStep2Fragment. Title and description are
 * saved in the instance state bundle so that a fragment recreated through the no-argument
 * constructor can show them again.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.os.Bundle;

import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper.FragmentAnimation;
import com.lorvivik.connexoon.fragments.addDevice.ConnexoonAddDeviceFragment.DeviceType;
import com.lorvivik.connexoon.fragments.addDevice.ConnexoonAddDeviceFragment.FragmentType;

public class AddDeviceStep1Fragment extends ConnexoonDevicePagerFragment {

	/**
	 * Order matters: onOkClicked reads positions 0, 1 and 2 of twoWayDrawables back as two-way,
	 * one-way and no remote.
	 */
	private static final int[] twoWayDrawables = new int[] { R.drawable.icon_two_way_remote, R.drawable.icon_one_way_remote, R.drawable.icon_no_remote };
	private static final int[] sensorDrawable = new int[] { R.drawable.icon_sensor_prog };
	private static final int[] hueDrawable = new int[] { R.drawable.icon_hue_key };

	private static final int titleActuator = R.string.config_protocol_io_workflow_js_workflowtitle_actuator;
	private static final int titleSensor = R.string.config_protocol_io_workflow_js_workflowtitle_sensor;
	private static final int titleHue = R.string.config_protocol_io_workflow_js_workflowtitle_huebridge;
	private static final int messageActuators = R.string.config_protocol_io_workflow_js_stepselect_actuator;
	private static final int messageSensors = R.string.config_protocol_io_workflow_js_stepprog_presskeyio;
	private static final int messageHue = R.string.config_protocol_philipshue_workflow_js_steps_bridgeprog;
	/**
	 * -1 stays in place only when the no-argument constructor is used and there is no saved state.
	 */
	private int description = -1;
	private int title = -1;

	public AddDeviceStep1Fragment() {
	}

	/**
	 * Any type other than SENSOR or ACTUATOR, HUE included, gets the Hue title, message and key
	 * image.
	 */
	public AddDeviceStep1Fragment(FragmentType type) {
		super(type);
		if (type == FragmentType.SENSOR) {
			description = messageSensors;
			title = titleSensor;
			setDrawables(sensorDrawable);
		}
		else if (type == FragmentType.ACTUATOR) {
			description = messageActuators;
			title = titleActuator;
			setDrawables(twoWayDrawables);
		}
		else {
			title = titleHue;
			description = messageHue;
			setDrawables(hueDrawable);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores only when the title key is present; the description is then read as well, since
		// onSaveInstanceState always writes both keys together.
		if (savedInstanceState != null && savedInstanceState.containsKey("step1_title")) {
			title = savedInstanceState.getInt("step1_title");
			description = savedInstanceState.getInt("step1_description");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("step1_title", title);
		outState.putInt("step1_description", description);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreate, so any restored values are the ones applied. The step number is
		// fixed at 1.
		setTitle(title);
		setStep(1);
		setDescription(description);
	}

	@Override
	protected void onOkClicked() {
		if (fragmentType == FragmentType.SENSOR) {
			AddDeviceIOConfigFragment nextFragment = new AddDeviceIOConfigFragment(3, DeviceType.SENSOR);
			replaceFragment(nextFragment, true, FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
		}
		else if (fragmentType == FragmentType.HUE) {
			AddDeviceIOConfigFragment nextFragment = new AddDeviceIOConfigFragment(3, DeviceType.HUE);
			replaceFragment(nextFragment, true, FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
		}
		else {
			// For actuators, the pager position picks the remote kind; a position outside 0 to 2
			// does nothing.
			switch (getPagerPosition()) {
			case 0:
				AddDeviceStep2Fragment nextFragment0 = new AddDeviceStep2Fragment(DeviceType.TWO_WAY);
				replaceFragment(nextFragment0, true, FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
				break;
			case 1:
				AddDeviceStep2Fragment nextFragment1 = new AddDeviceStep2Fragment(DeviceType.ONE_WAY);
				replaceFragment(nextFragment1, true, FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
				break;
			case 2:
				AddDeviceIOConfigFragment nextFragment2 = new AddDeviceIOConfigFragment(3, DeviceType.NO_WAY);
				replaceFragment(nextFragment2, true, FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
				break;
			}
		}
	}
}
