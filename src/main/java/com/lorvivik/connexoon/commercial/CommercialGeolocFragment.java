/*
 * Geolocation page of the commercial walkthrough, built on the views of
 * CommercialPilotageFragment. It hides the toggle and pilot views and shows the shared logo, an
 * image and text.
 */
package com.lorvivik.connexoon.commercial;

import android.os.Bundle;
import android.view.View;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;

public class CommercialGeolocFragment extends CommercialPilotageFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		showToggleLayout(false);

		int content = -1;
		int image = -1;
		// Only ACCESS has an image and content here; other app types leave both at -1.
		switch (Connexoon.APP_TYPE) {
			case ACCESS:
				image = R.drawable.commercial_access_location;
				content = R.string.connexoon_access_starter_page6_content;
				break;
		}

		mLogo.setImageResource(CommercialFragment.logoRes);
		mDevice.setImageResource(image);
		mTitle.setTextColor(Connexoon.APP_COLOR);
		mTitle.setAllCaps(true);
		mTitle.setText("GEO-LOCATION");
		mContent.setText(content);
		mPilot.setVisibility(View.GONE);
	}

}
