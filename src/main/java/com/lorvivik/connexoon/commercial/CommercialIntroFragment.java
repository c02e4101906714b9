/*
 * Opening page of the commercial walkthrough, showing a box image chosen by Connexoon.RTS and a
 * header image chosen by app type. It also stores the menu header in the static
 * CommercialFragment.logoRes, which the devices, frames and geolocation pages read in their own
 * onActivityCreated. This fragment must therefore reach onActivityCreated before those pages for
 * their logos to be set.
 */
package com.lorvivik.connexoon.commercial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;

public class CommercialIntroFragment extends CommercialFragment {
	private ImageView mImage;
	private ImageView mLogo;
	private TextView mWelcome;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_intro_intro, container, false);

		mImage = (ImageView) rootView.findViewById(R.id.image);
		mLogo = (ImageView) rootView.findViewById(R.id.intro_logo);
		mWelcome = (TextView) rootView.findViewById(R.id.intro_welcome);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mImage.setImageResource(Connexoon.RTS ? R.drawable.commercial_icon_box_rts : R.drawable.commercial_icon_box);
		int kfStr = -1;
		switch (Connexoon.APP_TYPE) {
			case ACCESS:
				kfStr = R.drawable.icon_access_connection_header;
				CommercialFragment.logoRes = R.drawable.icon_access_menu_header;
				break;

			case TERRACE:
				kfStr = R.drawable.icon_terrace_connection_header;
				CommercialFragment.logoRes = R.drawable.icon_terrace_menu_header;
				break;

			case WINDOW:
			// WINDOW and WINDOW_RTS share the same header images.
			case WINDOW_RTS:
				kfStr = R.drawable.icon_window_connection_header;
				CommercialFragment.logoRes = R.drawable.icon_window_menu_header;
				break;
		}

		mLogo.setImageResource(kfStr);
		mWelcome.setTextColor(Connexoon.APP_COLOR);
		mWelcome.setAllCaps(true);
	}
}
