/*
 * Shows the first add-device page as a pager of device families, chosen by the app type, and on OK
 * routes to the next page. A Hue choice looks for a Hue bridge that is already set up and jumps
 * straight to its config page. The RTS entry of the RTS window app builds parallel arrays
 * describing every RTS device kind and opens a list page with them; the Asian server adds one
 * extra awning entry. Every other choice opens AddDeviceStep1Fragment with the chosen type. The
 * pairing-step strings for each list item are looked up by resource name at run time.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.RTDDeviceType;
import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.manager.DeviceManager;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ConnexoonServer;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper.FragmentAnimation;
import com.lorvivik.connexoon.fragments.addDevice.ConnexoonAddDeviceFragment.DeviceType;
import com.lorvivik.connexoon.fragments.addDevice.ConnexoonAddDeviceFragment.FragmentType;
import com.lorvivik.connexoon.models.AddDeviceItem;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceStep0Fragment extends ConnexoonDevicePagerFragment {

	private static final String TAG = "AddDeviceStep0Fragment";

	/**
	 * Each drawables array is paired index for index with the titles array of the same app type
	 * below. The pager position chosen later indexes both, so their lengths and orders must stay
	 * in step.
	 */
	private static final int[] accessDrawables = new int[] { R.drawable.sl_pairing_selection_device_access, R.drawable.sl_pairing_selection_hue };
	private static final int[] terraceDrawables = new int[] { R.drawable.sl_pairing_selection_device_terrace, R.drawable.sl_pairing_selection_sensor_terrace, R.drawable.sl_pairing_selection_hue };
	private static final int[] windowDrawables = new int[] { R.drawable.sl_pairing_selection_device, R.drawable.sl_pairing_selection_sensor, R.drawable.sl_pairing_selection_hue };
	private static final int[] windowRtsDrawables = new int[] { R.drawable.sl_pairing_selection_device_window_rts, R.drawable.sl_pairing_selection_hue };

	/**
	 * These titles are built once, when the class is first initialised, because they are static
	 * final fields.
	 */
	private static final String[] accessTitle = new String[] { "io-homecontrol  " + getStringFromRes(R.string.config_protocol_io_workflow_js_devicefamily_actuators), "PHILIPS hue" };
	private static final String[] terraceTitle = new String[] { "io-homecontrol  " + getStringFromRes(R.string.config_protocol_io_workflow_js_devicefamily_actuators), "io-homecontrol  " + getStringFromRes(R.string.config_protocol_io_workflow_js_devicefamily_sensors), "PHILIPS hue" };
	private static final String[] windowTitle = new String[] { "io-homecontrol  " + getStringFromRes(R.string.config_protocol_io_workflow_js_devicefamily_actuators), "io-homecontrol  " + getStringFromRes(R.string.config_protocol_io_workflow_js_devicefamily_sensors), "PHILIPS hue" };
	private static final String[] windowRtsTitle = new String[] { getStringFromRes(R.string.connexoon_rts_equipment), "PHILIPS hue" };

	private static final int message = R.string.connexoon_adddevice_step_choosedevice;
	private static final int title = R.string.config_common_js_selecttype_title;

	public AddDeviceStep0Fragment() {
	}

	/**
	 * The touch flag is only passed to the superclass; the pager content depends on
	 * Connexoon.APP_TYPE alone. A value other than the four listed sets neither drawables nor
	 * texts.
	 */
	public AddDeviceStep0Fragment(boolean touch) {
		super(touch);

		// Choose drawable and string for pager item by the current Connexoon type
		switch (Connexoon.APP_TYPE) {
		case ACCESS:
			setDrawables(accessDrawables);
			setTexts(accessTitle);
			break;
		case TERRACE:
			setDrawables(terraceDrawables);
			setTexts(terraceTitle);
			break;
		case WINDOW:
			setDrawables(windowDrawables);
			setTexts(windowTitle);
			break;
		case WINDOW_RTS:
			setDrawables(windowRtsDrawables);
			setTexts(windowRtsTitle);
			break;
		}
	}

	@Override
	protected void initialize() {
		setDescription(message);
		setTitle(title);
	}

	@Override
	protected void onOkClicked() {
		// success records whether the Hue shortcut has already moved on; while it stays false, the
		// general routing further down runs.
		boolean success = false;
		FragmentType type = FragmentType.ACTUATOR;
		// Position 0 is the actuator or RTS entry in every layout above, and positions 1 and 2
		// both map to HUE. type starts as ACTUATOR, so an unlisted position is routed like
		// position 0.
		switch (getPagerPosition()) {
		case 0:
			type = FragmentType.ACTUATOR;
			break;
		case 1:
			type = FragmentType.HUE;
			break;
		case 2:
			type = FragmentType.HUE;
			break;
		}
		// The first set-up device whose widget name contains "HueBridge" is handed to the IO
		// config page at step 2. If no such device exists, or the list is null, success stays
		// false and the flow falls through to the step-1 page with type HUE.
		if (type == FragmentType.HUE) {
			List<Device> listDevices = DeviceManager.getInstance().getAllSetupDevices();
			if (null != listDevices) {
				for (Device d : listDevices) {
					if (d.getWidget().contains("HueBridge")) {
						AddDeviceIOConfigFragment nextFragment = new AddDeviceIOConfigFragment(2, DeviceType.HUE);
						nextFragment.setCurrentHueBridge(d);
						replaceFragment(nextFragment, true, FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
						success = true;
						// Stops at the first bridge so that only one next fragment is pushed.
						break;
					}
				}
			}
		}
		if (!success) {
			// next Fragments - the index of each entry links the labels, drawables and types shown in the app.
			// With the Asian server there is one more device type (Horizontal Awning)
			int[] drawables;
			String[] titles;
			//
			// RTS window cloud connection
			//
			if (getPagerPosition() == 0 && Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
				// initialize data models
				boolean isServerInAsia = ConnexoonServer.isAsianServerFromPreference();
				// This branch is reached only for pager position 0 on the RTS window app. The base
				// list has 15 entries (indices 0 to 14). On the Asian server the size becomes 16
				// and the awning is inserted at index 12, which moves light, plug and alarm from
				// 12, 13 and 14 to 13, 14 and 15.
				int size = 15;
				if (isServerInAsia) {
					size++;
				}
				// Five parallel arrays share one index per list entry: card image, title, small
				// icon, device type and optional extra text key. Entries 0 to 11 are the same on
				// both servers.
				drawables = new int[size];
				titles = new String[size];
				int[] icons = new int[size];
				Object[] types = new Object[size];
				String[] textResources = new String[size];
				// fill the data models
				drawables[0] = R.drawable.icon_device_roller_shutter;
				drawables[1] = R.drawable.icon_device_external_venitian_blind;
				drawables[2] = R.drawable.icon_device_external_vertical_screen;
				drawables[3] = R.drawable.icon_device_swinging_shutter;
				drawables[4] = R.drawable.icon_device_interior_roller_blind;
				drawables[5] = R.drawable.icon_device_interior_venetian_blind;
				drawables[6] = R.drawable.icon_device_single_curtains;
				drawables[7] = R.drawable.icon_device_pair_of_curtains;
				drawables[8] = R.drawable.icon_device_roman_shade;
				drawables[9] = R.drawable.icon_device_cellular_shade;
				drawables[10] = R.drawable.icon_device_zebar_shade;
				drawables[11] = R.drawable.icon_updownwindow;
				drawables[12] = R.drawable.icon_device_light;
				drawables[13] = R.drawable.icon_device_plug;
				drawables[14] = R.drawable.icon_device_alarm;
				// Rewrites the tail for the Asian server so that index 12 is the awning. The same
				// four-line shift is repeated for each array below and must stay in line with the
				// case 12 to 15 remap in getDeviceTexts.
				if (isServerInAsia) {
					drawables[12] = R.drawable.icon_device_awning;
					drawables[13] = R.drawable.icon_device_light;
					drawables[14] = R.drawable.icon_device_plug;
					drawables[15] = R.drawable.icon_device_alarm;
				}
				icons[0] = R.drawable.icon_rollershutter_50;
				icons[1] = R.drawable.icon_externalverticalscreen_50;
				icons[2] = R.drawable.icon_externalverticalscreen_50;
				icons[3] = R.drawable.icon_swingingshutter_50;
				icons[4] = R.drawable.icon_interiorrollerblind_50;
				icons[5] = R.drawable.icon_interiorvenitianblind_50;
				icons[6] = R.drawable.icon_singlecurtain_50;
				icons[7] = R.drawable.icon_dualcurtains_50;
				icons[8] = R.drawable.icon_romanblind_50;
				icons[9] = R.drawable.icon_cellularshade_50;
				icons[10] = R.drawable.icon_zebrashade_50;
				icons[11] = R.drawable.icon_device_window;
				icons[12] = R.drawable.icon_light_50;
				icons[13] = R.drawable.icon_plug_50;
				icons[14] = R.drawable.icon_alarm_50;
				if (isServerInAsia) {
					icons[12] = R.drawable.device_state_updownhorizontalawning;
					icons[13] = R.drawable.icon_light_50;
					icons[14] = R.drawable.icon_plug_50;
					icons[15] = R.drawable.icon_alarm_50;
				}
				titles[0] = getString(R.string.config_protocol_rts_workflow_js_types_rollershutter);
				titles[1] = getString(R.string.config_protocol_rts_workflow_js_types_exteriorvenetianblind);
				titles[2] = getString(R.string.config_protocol_rts_workflow_js_types_exteriorblind);
				titles[3] = getString(R.string.config_protocol_rts_workflow_js_types_swingingshutter);
				titles[4] = getString(R.string.config_protocol_rts_workflow_js_types_blind);
				titles[5] = getString(R.string.config_protocol_rts_workflow_js_types_venetianblind);
				titles[6] = getString(R.string.config_protocol_rts_workflow_js_types_curtain);
				titles[7] = getString(R.string.config_protocol_rts_workflow_js_types_dualcurtain);
				titles[8] = getString(R.string.connexoon_rts_roman_shade);
				titles[9] = getString(R.string.connexoon_rts_cellular_shade);
				titles[10] = getString(R.string.connexoon_rts_zebar_shade);
				titles[11] = getString(R.string.core_common_js_uiclasses_window_0);
				titles[12] = getString(R.string.connexoon_rts_light);
				titles[13] = getString(R.string.connexoon_rts_plug);
				titles[14] = getString(R.string.config_protocol_rts_workflow_js_types_alarm);
				if (isServerInAsia) {
					titles[12] = getString(R.string.core_common_js_uiclasses_awning_0);
					titles[13] = getString(R.string.connexoon_rts_light);
					titles[14] = getString(R.string.connexoon_rts_plug);
					titles[15] = getString(R.string.config_protocol_rts_workflow_js_types_alarm);
				}
				types[0] = RTSDeviceType.UpDownRollerShutter;
				types[1] = RTSDeviceType.UpDownExteriorVenetianBlind;
				types[2] = RTSDeviceType.UpDownExteriorScreen;
				types[3] = RTSDeviceType.UpDownSwingingShutter;
				types[4] = RTSDeviceType.UpDownScreen;
				types[5] = RTSDeviceType.UpDownVenetianBlind;
				types[6] = RTSDeviceType.UpDownCurtain;
				types[7] = RTSDeviceType.UpDownDualCurtain;
				types[8] = RTSDeviceType.UpDownScreen;
				types[9] = RTSDeviceType.UpDownScreen;
				types[10] = RTSDeviceType.UpDownScreen;
				types[11] = RTSDeviceType.UpDownWindow;
				types[12] = RTSDeviceType.OnOffLight;
				types[13] = RTSDeviceType.StatelessOnOff;
				// types is an Object array because the alarm entry uses an RTDDeviceType while
				// every other entry is an RTSDeviceType value.
				types[14] = RTDDeviceType.RTDDeviceStatelessAlarmController;
				if (isServerInAsia) {
					types[12] = RTSDeviceType.UpDownHorizontalAwning;
					types[13] = RTSDeviceType.OnOffLight;
					types[14] = RTSDeviceType.StatelessOnOff;
					types[15] = RTDDeviceType.RTDDeviceStatelessAlarmController;
				}
				// Only the three shade entries at indices 8 to 10 carry a text key, and they keep
				// the same indices on both servers; all other entries stay null.
				textResources[0] = null;
				textResources[1] = null;
				textResources[2] = null;
				textResources[3] = null;
				textResources[4] = null;
				textResources[5] = null;
				textResources[6] = null;
				textResources[7] = null;
				textResources[8] = "romanshade";
				textResources[9] = "cellularshade";
				textResources[10] = "zebarshade";
				textResources[11] = null;
				textResources[12] = null;
				textResources[13] = null;
				textResources[14] = null;
				if (isServerInAsia) {
					textResources[12] = null;
					textResources[13] = null;
					textResources[14] = null;
					textResources[15] = null;
				}
				// getDeviceList resolves each item's step strings through the fragment's context,
				// so the fragment must be attached at this point.
				replaceFragment(new AddDeviceStepListFragment(getDeviceList(drawables, titles, icons, types, textResources)), true, FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
			}
			else{
				// Every other choice, including HUE when no bridge is set up, continues to the
				// step-1 page with the type picked above.
				replaceFragment(new AddDeviceStep1Fragment(type), true, FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
			}

		}
	}

	/**
	 * Method that create the list of device to display with RTS Icon and RTS name
	 * @param drawables image loaded
	 * @param titles label loaded
	 * @param icons image loaded
	 * @param types device type of each entry
	 * @param textResources extra text key of each entry, may be null
	 * @return device list filled object type list 
	 */
	private List<AddDeviceItem> getDeviceList(int[] drawables, String[] titles, int[] icons, Object[] types, String[] textResources) {
		// The length comes from titles, so drawables, icons, types and textResources must each be
		// at least that long, or an ArrayIndexOutOfBoundsException is thrown. Each item's step
		// strings come from getDeviceTexts with the same index.
		List<AddDeviceItem> devicsList = new ArrayList<AddDeviceItem>();
		for (int index = 0, size = titles.length; index < size; index++) {
			int[] texts = getDeviceTexts(index);
			AddDeviceItem tmp = new AddDeviceItem(drawables[index], titles[index], texts, icons[index], types[index], textResources[index]);
			devicsList.add(tmp);
		}
		return devicsList;
	}

	/**
	 * Method returning the string identifiers of the pairing steps for the device at the given position
	 * @param pagerPosition position of the device in the list
	 * @return String identifiers
	 */
	private int[] getDeviceTexts(int pagerPosition) {
		// initialize data models
		String position = "roller_shutter";
		// The Asian flag is read again here, once per item. It must match the flag used when the
		// arrays were built, or the step texts would be one entry out of line with the list.
		boolean isServerInAsia = ConnexoonServer.isAsianServerFromPreference();
		// Maps a list index to the name part used in resource keys. Cases 12 to 15 shift by one on
		// the Asian server to follow the inserted awning, and the awning at 12 uses the
		// external_vertical_screen texts. For example, index 13 there gives "light", so the keys
		// run from connexoon_rts_add_light_step0 to _step4. Indices above 15 keep
		// "roller_shutter".
		switch (pagerPosition) {
		case 0:
			position = "roller_shutter";
			break;
		case 1:
			position = "external_venitian_blind";
			break;
		case 2:
			position = "external_vertical_screen";
			break;
		case 3:
			position = "swinging_shutter";
			break;
		case 4:
			position = "interior_roller_blind";
			break;
		case 5:
			position = "interiror_venitian_blind";
			break;
		case 6:
			position = "single_curtain";
			break;
		case 7:
			position = "pair_of_curtains";
			break;
		case 8:
			position = "roman_shade";
			break;
		case 9:
			position = "cellular_shade";
			break;
		case 10:
			position = "zebra_shade";
			break;
		case 11:
			position = "window_opener";
			break;
		case 12:
			position = "light";
			if (isServerInAsia) {
				position = "external_vertical_screen";
			}
			break;
		case 13:
			position = "plug";
			if (isServerInAsia) {
				position = "light";
			}
			break;
		case 14:
			position = "alarm";
			if (isServerInAsia) {
				position = "plug";
			}
			break;
		case 15:
			position = "roller_shutter";
			if (isServerInAsia) {
				position = "alarm";
			}
			break;
		}
		// The alarm entry (index 14, or 15 on the Asian server) gets six step strings, step0 to
		// step5; every other entry gets five, step0 to step4.
		int[] texts = null;
		if ((isServerInAsia && pagerPosition == 15) || (!isServerInAsia && pagerPosition == 14)) {
			texts = new int[] { getStringResourceByName("connexoon_rts_add_" + position + "_step0"), getStringResourceByName("connexoon_rts_add_" + position + "_step1"), getStringResourceByName("connexoon_rts_add_" + position + "_step2"), getStringResourceByName("connexoon_rts_add_" + position + "_step3"), getStringResourceByName("connexoon_rts_add_" + position + "_step4"), getStringResourceByName("connexoon_rts_add_" + position + "_step5") };
		}
		else {
			texts = new int[] { getStringResourceByName("connexoon_rts_add_" + position + "_step0"), getStringResourceByName("connexoon_rts_add_" + position + "_step1"), getStringResourceByName("connexoon_rts_add_" + position + "_step2"), getStringResourceByName("connexoon_rts_add_" + position + "_step3"), getStringResourceByName("connexoon_rts_add_" + position + "_step4") };
		}
		return texts;
	}

	/**
	 * Method returning string identifier given by parameters
	 * @param name
	 * @return String identifier
	 */
	private int getStringResourceByName(String name) {
		// getIdentifier returns 0 when no string of that name exists, and that 0 goes into the
		// item's text array unchanged. The debug log shows which name was looked up.
		Log.d(TAG, "getStringResourceByName: " + name);
		// getContext() must not be null here, so this lookup only works while the fragment is
		// attached.
		String packageName = getContext().getPackageName();
		return getResources().getIdentifier(name, "string", packageName);
	}

	// Method returning Drawable identifier given by parameters
	private int getDrawableResourceByName(String name) {
		// Same lookup as getStringResourceByName but for the drawable type; it also returns 0 when
		// the name is not found.
		String packageName = getContext().getPackageName();
		return getResources().getIdentifier(name, "drawable", packageName);
	}
}
