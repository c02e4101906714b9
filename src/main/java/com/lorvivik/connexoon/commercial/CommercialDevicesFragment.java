/*
 * Shows an intro page with two grids of tiles, one for devices and one for sensors, where each
 * tile is an icon and a capitalised title. onCreateView inflates the layout and binds the views.
 * onActivityCreated then refills the devices and sensors lists for Connexoon.APP_TYPE and gives
 * each list its own IntroDeviceAdapter. The adapter inflates cells through mInflator and reads
 * entries back with getItem, so the inflater and both lists must be ready before either grid
 * draws. The header logo comes from the static CommercialFragment.logoRes, which
 * CommercialIntroFragment sets.
 */
package com.lorvivik.connexoon.commercial;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;

import java.util.ArrayList;
import java.util.List;

public class CommercialDevicesFragment extends CommercialFragment {
	private ImageView mLogo;
	private TextView mWelcome;
	private GridView mDeviceGrid;
	private GridView mSensorGrid;
	/**
	 * Obtained in onActivityCreated from Connexoon.CONTEXT. IntroDeviceAdapter.getView inflates
	 * every new cell through it, so it must be assigned before an adapter is attached.
	 */
	private LayoutInflater mInflator;
	private View mViewSeperator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_intro_devices, container, false);

		mLogo = (ImageView) rootView.findViewById(R.id.intro_logo);
		mWelcome = (TextView) rootView.findViewById(R.id.intro_device_title);
		mDeviceGrid = (GridView) rootView.findViewById(R.id.intro_device_devices);
		mSensorGrid = (GridView) rootView.findViewById(R.id.intro_device_sensors);
		// Separator between the two grids; it is hidden together with the sensor grid when there
		// are no sensors.
		mViewSeperator = rootView.findViewById(R.id.view);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Assigned before the adapters are created further down, so the inflater already exists
		// when the grids first ask for cells.
		mInflator = (LayoutInflater) Connexoon.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The lists are fields that only ever grow through add calls, so clearing them first stops
		// a second run of onActivityCreated on the same instance from duplicating every tile.
		devices.clear();
		sensors.clear();
		// Each case fills the grids for one app type. ACCESS gives 9 devices and no sensors,
		// TERRACE gives 6 devices and 2 sensors, WINDOW gives 9 devices and 3 sensors, and
		// WINDOW_RTS gives 12 devices and no sensors. A type without a case leaves both lists
		// empty.
		switch (Connexoon.APP_TYPE) {
			case ACCESS:
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_gateswinging_0, R.drawable.device_state_discretegatewithpedestrianposition_100));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_gatesliding_0, R.drawable.device_state_slidingdiscretegatewithpedestrianposition_100));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_garagedoor_0, R.drawable.device_state_positionablegaragedoor_75));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_garagedoorsliding_0, R.drawable.device_state_positionableslidinggaragedoor_100));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_alarm_0, R.drawable.device_state_statefulalarmcontroller_abc));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_doorlock_0, R.drawable.device_state_lockunlockdoorlockwithunknownposition_100));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_light_0, R.drawable.device_state_statefulonofflight_100));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_onoff_0, R.drawable.device_state_statefulonoff_100));
				devices.add(new CommercialDevice(R.string.tahoma_view_notification_marketing_2_2_marketing_js_lighting_hue_new_products_label, R.drawable.hue_icon));
				break;

			case TERRACE:
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_awning_0, R.drawable.device_state_positionablehorizontalawning_75));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_pergola_0, R.drawable.device_state_pergolahorizontalawning_100));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_pergola_0, R.drawable.device_state_positionableandstretchablepergolascreen_75));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_light_0, R.drawable.device_state_statefulonofflight_100));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_onoff_0, R.drawable.device_state_statefulonoff_100));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_huelighting_0, R.drawable.hue_icon));
				sensors.add(new CommercialDevice(R.string.config_protocol_io_workflow_js_classes_sensors_sunio, R.drawable.sensor_luminancesensor_50));
				sensors.add(new CommercialDevice(R.string.config_protocol_io_workflow_js_classes_sensors_tempio, R.drawable.sensor_temperaturesensor_75));
				break;

			case WINDOW:
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_rollershutter_0, R.drawable.device_state_positionablerollershutter_75));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_exteriorvenetianblind_0, R.drawable.device_state_positionableexteriorvenetianblind_rocker));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_exteriorscreen_0, R.drawable.device_state_positionablescreen_50));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_window_0, R.drawable.device_state_positionablewindow_50));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_rollershutter_0, R.drawable.device_state_positionabletiltedrollershutter_75));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_alarm_0, R.drawable.device_state_statefulalarmcontroller_abc));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_light_0, R.drawable.device_state_statefulonofflight_100));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_onoff_0, R.drawable.device_state_statefulonoff_100));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_huelighting_0, R.drawable.hue_icon));
				sensors.add(new CommercialDevice(R.string.config_protocol_io_workflow_js_classes_sensors_sunio, R.drawable.sensor_luminancesensor_50));
				sensors.add(new CommercialDevice(R.string.config_protocol_io_workflow_js_classes_sensors_tempio, R.drawable.sensor_temperaturesensor_75));
				sensors.add(new CommercialDevice(R.string.config_protocol_io_workflow_js_classes_sensors_closure, R.drawable.sensor_contactsensor_0));
				break;

			case WINDOW_RTS:
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_rollershutter_0, R.drawable.device_state_positionablerollershutter_75));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_exteriorvenetianblind_0, R.drawable.icon_window_rts_intro_exterior_venitian_blind));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_exteriorscreen_0, R.drawable.device_state_positionablescreen_75));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_swingingshutter_0, R.drawable.icon_window_rts_intro_swing_shutter));
				devices.add(new CommercialDevice(R.string.config_protocol_rts_workflow_js_types_blind, R.drawable.icon_window_rts_intro_interior_roller_blind));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_venetianblind_0, R.drawable.icon_window_rts_intro_venitian_blind));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_curtain_1, R.drawable.icon_window_rts_intro_curtain));
				devices.add(new CommercialDevice(R.string.connexoon_rts_roman_shade, R.drawable.icon_window_rts_intro_screen));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_alarm_0, R.drawable.device_state_statefulalarmcontroller_abc));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_light_0, R.drawable.device_state_statefulonofflight_100));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_onoff_0, R.drawable.device_state_statefulonoff_100));
				devices.add(new CommercialDevice(R.string.core_common_js_uiclasses_huelighting_0, R.drawable.hue_icon));
				break;
		}

		// Holds -1 until some code assigns it, as CommercialIntroFragment does for each app type.
		mLogo.setImageResource(CommercialFragment.logoRes);
		mWelcome.setTextColor(Connexoon.APP_COLOR);
		// The adapter reads this same list object, not a copy of it.
		mDeviceGrid.setAdapter(new IntroDeviceAdapter(devices));

		// If there are no sensors, hide the sensor grid
		if (sensors.size() == 0) {
			// Visibility is only ever set to GONE here, so when sensors exist both views keep the
			// visibility declared in the layout.
			mViewSeperator.setVisibility(View.GONE);
			mSensorGrid.setVisibility(View.GONE);
		}
		// The adapter is attached even when the grid is hidden; with an empty list getCount
		// returns 0 and no cells are built.
		mSensorGrid.setAdapter(new IntroDeviceAdapter(sensors));
	}

	/**
	 * Grid adapter over a list of CommercialDevice entries; each grid gets its own instance.
	 */
	private class IntroDeviceAdapter extends BaseAdapter {
		/**
		 * The constructor replaces this initial empty list with the caller's list, which is shared
		 * rather than copied.
		 */
		private List<CommercialDevice> adapterDevices = new ArrayList<>();

		public IntroDeviceAdapter(List<CommercialDevice> devices) {
			this.adapterDevices = devices;
		}

		@Override
		public int getCount() {
			return adapterDevices.size();
		}

		@Override
		public CommercialDevice getItem(int i) {
			return adapterDevices.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The position doubles as the id because entries carry no id of their own.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			TViewHolder holder;
			// A null view means no recycled cell is available, so one is inflated and its holder
			// is stored in the tag. Recycled cells get their holder back from the tag and skip the
			// findViewById lookups.
			if (view == null) {
				view = mInflator.inflate(R.layout.cell_grid_defalut_commercial, viewGroup, false);
				holder = new TViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (TViewHolder) view.getTag();
			}
			// Set view details
			holder.build(i);
			return view;
		}

		/** View holder pattern class */
		private class TViewHolder {
			private ImageView mIcon;
			private TextView mTitle;

			/**
			 * Looks up the icon and title views once for each inflated cell.
			 */
			public TViewHolder(View view) {
				mIcon = (ImageView) view.findViewById(R.id.img_grid_default);
				mTitle = (TextView) view.findViewById(R.id.txt_grid_default);
			}

			/**
			 * Set the view details from the specific position
			 */
			public void build(int position) {
				// getTitle holds a string resource id, which is resolved here through the
				// application context.
				String device = Connexoon.CONTEXT.getString(getItem(position).getTitle());
				// Upper-cases only the first character, using the default locale; for example
				// "blind" becomes "Blind". The title must be non-empty, because substring(0, 1)
				// needs at least one character.
				mTitle.setText(device.substring(0, 1).toUpperCase() + device.substring(1));
				mIcon.setImageResource(getItem(position).getImage());
			}
		}
	}

	/**
	 * Immutable pair of a string resource id for the tile title and a drawable resource id for its
	 * icon.
	 */
	private class CommercialDevice {
		private int title;
		private int image;

		public CommercialDevice(int title, int image) {
			this.title = title;
			this.image = image;
		}

		public int getTitle() {
			return title;
		}

		public int getImage() {
			return image;
		}
	}

	/**
	 * Instance lists rebuilt in onActivityCreated; devices feeds mDeviceGrid and sensors feeds
	 * mSensorGrid.
	 */
	private List<CommercialDevice> devices = new ArrayList<>();
	private List<CommercialDevice> sensors = new ArrayList<>();
}
