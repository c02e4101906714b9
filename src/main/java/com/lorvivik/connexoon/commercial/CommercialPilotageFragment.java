/*
 * Builds the product-control page of the commercial intro. onCreateView inflates the layout and
 * binds each view to a field. onActivityCreated then hides the OK button and the sensor layout,
 * colours the title and the OK text with Connexoon.APP_COLOR, and wires OK to finish the host
 * CommercialActivity. If shouldInit is true, it then calls init, which fills the device image,
 * pilot image and body text for the current Connexoon.APP_TYPE. The fields are protected so
 * subclasses can refill the same views after super.onActivityCreated returns, and the show helpers
 * swap pairs of views in and out.
 */
package com.lorvivik.connexoon.commercial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.activities.CommercialActivity;

public class CommercialPilotageFragment extends CommercialFragment {

	/**
	 * These views are bound in onCreateView and stay null until it has run, so every other method
	 * depends on that callback coming first.
	 */
	protected ImageView mPilot;
	protected ImageView mDevice;
	protected TextView mTitle;
	protected TextView mContent;
	protected ImageView mLogo;

	protected ToggleButton mToggle1;
	protected TextView mToggle1Title;
	protected TextView mToggle1SubTitle;
	protected ToggleButton mToggle2;
	protected TextView mToggle2Title;
	protected TextView mToggle2SubTitle;

	protected ImageView mFrameBg;
	protected ImageView mFrameSensor;

	protected ImageView mSensorImage;

	private TextView mOk;

	private LinearLayout mToggleLayout;
	private FrameLayout mSensorFrameLayout;

	protected RelativeLayout mSensorLayout;
	/**
	 * When true, onActivityCreated calls init; a subclass can set it false beforehand so init does
	 * not overwrite views it fills itself.
	 */
	protected boolean shouldInit = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_intro_pilotage,
				container, false);
		mLogo = (ImageView) view.findViewById(R.id.intro_logo);
		mDevice = (ImageView) view.findViewById(R.id.intro_pilotage_device);
		mPilot = (ImageView) view.findViewById(R.id.intro_pilotage_pilot);
		mTitle = (TextView) view.findViewById(R.id.intro_pilotage_title);
		mOk = (TextView) view.findViewById(R.id.intro_ok);
		mContent = (TextView) view.findViewById(R.id.intro_pilotage_content);
		mToggleLayout = (LinearLayout) view.findViewById(R.id.info_toggle_layout);
		mToggle1 = (ToggleButton) view.findViewById(R.id.infotoggle1);
		mToggle2 = (ToggleButton) view.findViewById(R.id.infotoggle2);
		mToggle1Title = (TextView) view.findViewById(R.id.infotoggle1Title);
		mToggle2Title = (TextView) view.findViewById(R.id.infotoggle2Title);
		mToggle1SubTitle = (TextView) view.findViewById(R.id.infotoggle1SubTitle);
		mToggle2SubTitle = (TextView) view.findViewById(R.id.infotoggle2SubTitle);
		mSensorFrameLayout = (FrameLayout) view.findViewById(R.id.FrameLayoutSensor);
		mFrameBg = (ImageView) view.findViewById(R.id.img_background);
		mFrameSensor = (ImageView) view.findViewById(R.id.image_sensor);
		mSensorLayout = (RelativeLayout) view.findViewById(R.id.intro_sensorLayout);
		mSensorImage = (ImageView) view.findViewById(R.id.intro_pilotage_sensor_image);
		return view;
	}

	/**
	 * Keeps the pilot image and the toggle layout mutually exclusive: true shows the toggles and
	 * removes the pilot image with GONE, and false does the reverse.
	 */
	protected void showToggleLayout(boolean show) {
		mPilot.setVisibility(show ? View.GONE : View.VISIBLE);
		mToggleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Does the same swap for the device image and the sensor frame: true shows the frame and
	 * removes the device image.
	 */
	protected void showFrameLayout(boolean show) {
		mDevice.setVisibility(!show ? View.VISIBLE : View.GONE);
		mSensorFrameLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	protected void showOk() {
		mOk.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the toggles, then picks three resource ids for Connexoon.APP_TYPE and applies them
	 * together. For example, TERRACE gives the horizontal awning device image, the terrace page-4
	 * text and the awning pilot picture.
	 */
	protected void init() {
		mToggleLayout.setVisibility(View.GONE);
		int deviceRes = -1;
		int pilotRes = -1;
		int contentRes = -1;
		switch (Connexoon.APP_TYPE) {
		case ACCESS:
			deviceRes = R.drawable.device_state_positionablegaragedoor_75;
			contentRes = R.string.connexoon_access_starter_page4_content;
			pilotRes = R.drawable.view_garage_door_closed;
			break;
		case TERRACE:
			deviceRes = R.drawable.device_state_positionablehorizontalawning_25;
			contentRes = R.string.connexoon_terrace_starter_page4_content;
			pilotRes = R.drawable.commercial_terrace_awning;
			break;

		case WINDOW:
			deviceRes = R.drawable.device_state_positionablerollershutter_75;
			contentRes = R.string.connexoon_window_starter_page4_content;
			pilotRes = R.drawable.commercial_window_view_window;
			break;
			
		case WINDOW_RTS:
			deviceRes = R.drawable.device_state_updownrollershutter_down;
			contentRes = R.string.connexoon_window_rts_starter_page4_content;
			pilotRes = R.drawable.commercial_window_view_window_rts;
			break;
		default:
			break;
		}
		mDevice.setImageResource(deviceRes);
		mContent.setText(contentRes);
		mPilot.setImageResource(pilotRes);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mOk.setVisibility(View.GONE);
		mSensorLayout.setVisibility(View.GONE);
		mLogo.setImageResource(logoRes);
		mTitle.setTextColor(Connexoon.APP_COLOR);
		mTitle.setAllCaps(true);
		mOk.setTextColor(Connexoon.APP_COLOR);
		// The host activity must be a CommercialActivity, because the click handler casts to it
		// before finishing.
		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CommercialActivity) getActivity()).finishActivity();
			}
		});

		// Runs after the shared styling, so a subclass that overrides onActivityCreated can apply
		// its own content once super returns.
		if (shouldInit) {
			init();
		}
	}

}
