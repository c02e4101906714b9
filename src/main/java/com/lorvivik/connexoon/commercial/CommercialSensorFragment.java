/*
 * Reuses the pilotage page as a luminance-sensor page. super.onActivityCreated applies the shared
 * styling and runs init, because shouldInit stays true. This override then hides the toggle layout
 * and replaces the title, body text, device image and pilot graph for the current APP_TYPE.
 */
package com.lorvivik.connexoon.commercial;

import android.os.Bundle;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;

public class CommercialSensorFragment extends CommercialPilotageFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showToggleLayout(false);

		int deviceRes = -1;
		int titleRes = -1;
		int contentRes = -1;
		// WINDOW_RTS falls through to WINDOW's case. TERRACE uses the same title and sensor image
		// but its own page-6 text.
		switch (Connexoon.APP_TYPE) {
		case TERRACE:
			deviceRes = R.drawable.sensor_luminancesensor_100;
			titleRes = R.string.connexoon_window_starter_page5_title;
			contentRes = R.string.connexoon_terrace_starter_page6_content;
			break;
		case WINDOW_RTS:
		case WINDOW:
			deviceRes = R.drawable.sensor_luminancesensor_100;
			titleRes = R.string.connexoon_window_starter_page5_title;
			contentRes = R.string.connexoon_window_starter_page5_content;
			break;
		default:
			break;
		}
		mLogo.setImageResource(logoRes);
		mDevice.setImageResource(deviceRes);
		mTitle.setTextColor(Connexoon.APP_COLOR);
		mTitle.setAllCaps(true);
		mTitle.setText(titleRes);
		mContent.setText(contentRes);
		mPilot.setImageResource(R.drawable.commercial_sensor_graph);
	}
}
