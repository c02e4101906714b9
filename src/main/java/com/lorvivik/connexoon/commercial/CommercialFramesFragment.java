/*
 * Shows one feature page of a commercial walkthrough, chosen by a FramesType passed to the
 * constructor, using the views that CommercialPilotageFragment provides. The type and the isLast
 * flag survive recreation through onSaveInstanceState and onCreate. onActivityCreated picks text
 * and image resource ids for the type and the app type, then applies them. A page flagged as last
 * calls showOk on every resume.
 */
package com.lorvivik.connexoon.commercial;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;

public class CommercialFramesFragment extends CommercialPilotageFragment {
	public static enum FramesType {
		SUN, THERMIC, WINDOW, TIME, MUSIC
	}

	/**
	 * Read by the switch in onActivityCreated, so it must be set by the constructor or restored in
	 * onCreate before then.
	 */
	private FramesType mType;
	private boolean isLast = false;

	public CommercialFramesFragment(FramesType type, boolean last) {
		mType = type;
		isLast = last;
	}

	/**
	 * No-argument constructor needed when the system recreates the fragment; mType and isLast are
	 * then restored from the saved state in onCreate.
	 */
	public CommercialFramesFragment() {
		// Keep it empty
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// containsKey skips a bundle saved without these entries and leaves the current values in
		// place. The keys must match those written in onSaveInstanceState.
		if (savedInstanceState != null && savedInstanceState.containsKey("frames_type")) {
			mType = (FramesType) savedInstanceState.getSerializable("frames_type");
			isLast = savedInstanceState.getBoolean("frames_last");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// FramesType is an enum, so it is Serializable and can be stored directly.
		outState.putSerializable("frames_type", mType);
		outState.putBoolean("frames_last", isLast);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (isLast) {
			showOk();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Assigned before the superclass call, so the flag already holds false while
		// CommercialPilotageFragment.onActivityCreated runs.
		shouldInit = false;
		super.onActivityCreated(savedInstanceState);

		showToggleLayout(false);
		showFrameLayout(true);

		mLogo.setImageResource(CommercialFragment.logoRes);
		mTitle.setTextColor(Connexoon.APP_COLOR);
		mTitle.setAllCaps(true);
		mPilot.setVisibility(View.GONE);

		// -1 marks a resource the switch did not choose. The image setters at the end skip any
		// image id still at -1, while content and title are always applied.
		int content = -1;
		int title = -1;
		int frame = -1;
		int sensorImg = -1;
		int sensorIcon = -1;
		switch (mType) {
			case SUN:
				sensorImg = R.drawable.commercial_light_sensor;
				sensorIcon = R.drawable.sl_icon_protection_sun_default;
				// SUN and THERMIC follow one pattern: TERRACE gets the terrace text and frame, and
				// every other app type gets the window ones.
				if (Connexoon.APP_TYPE == Connexoon.Type.TERRACE) {
					content = R.string.connexoon_terrace_starter_page9_content;
					frame = R.drawable.sl_icon_proctection_comfort_terrace;
				} else {
					content = R.string.connexoon_window_starter_page9_content;
					frame = R.drawable.sl_icon_proctection_comfort_window;
				}
				title = R.string.connexoon_protection_sun;
				mSensorLayout.setVisibility(View.VISIBLE);
				break;

			case THERMIC:
				sensorImg = R.drawable.commercial_temperature_sensor;
				sensorIcon = R.drawable.sl_icon_protection_temperature_default;
				if (Connexoon.APP_TYPE == Connexoon.Type.TERRACE) {
					content = R.string.connexoon_terrace_starter_page10_content;
					frame = R.drawable.sl_icon_protection_temperature_terrace;
				} else {
					content = R.string.connexoon_window_starter_page10_content;
					frame = R.drawable.sl_icon_protection_temperature_window;
				}
				title = R.string.connexoon_protection_thermic;
				mSensorLayout.setVisibility(View.VISIBLE);
				break;

			case WINDOW:
				// Only the window app types fill this page; for any other type every id stays at
				// -1.
				if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW || Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
					sensorImg = R.drawable.commercial_contact_sensor;
					sensorIcon = R.drawable.sl_icon_protection_time_default;
					content = R.string.connexoon_window_starter_page11_content;
					frame = R.drawable.sl_icon_protection_contact;
					title = R.string.connexoon_protection_contact;
					mSensorLayout.setVisibility(View.VISIBLE);
				}
				break;

			case TIME:
				// Under WINDOW_RTS sensorIcon stays -1, so the final step leaves mFrameBg as it is
				// set below, and the frame uses a separate picture. Other app types use the time
				// icons.
				sensorIcon = Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS ? -1 : R.drawable.sl_icon_protection_time_default;
				content = Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS ? R.string.connexoon_window_rts_starter_page7_content : R.string.connexoon_window_starter_page8_content;
				frame = Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS ? R.drawable.commercial_window_view_time : R.drawable.sl_icon_proctection_time;
				title = R.string.connexoon_protection_time;
				if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
					// Under WINDOW_RTS the frame image spans the parent's width with a wrapped
					// height and is drawn centred and unscaled, without adjusting its view bounds.
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					mFrameSensor.setScaleType(ImageView.ScaleType.CENTER);
					mFrameSensor.setLayoutParams(params);
					mFrameSensor.setAdjustViewBounds(false);
					mFrameBg.setImageResource(-1);
				}
				break;

			// MUSIC sets no sensorImg and leaves the visibility of mSensorLayout unchanged.
			case MUSIC:
				frame = R.drawable.sl_icon_media_player;
				sensorIcon = R.drawable.sl_icon_player_default;
				content = R.string.connexoon_terrace_starter_page8_content;
				title = R.string.connexoon_music_title;
				break;
		}

		mContent.setText(content);
		mTitle.setText(title);
		if (sensorIcon != -1) {
			mFrameBg.setImageResource(sensorIcon);
		}
		if (frame != -1) {
			mFrameSensor.setImageResource(frame);
		}
		if (sensorImg != -1) {
			mSensorImage.setImageResource(sensorImg);
		}
	}
}
