/*
 * Shows the widget intro page. onCreateView inflates the widget layout and binds the logo, title,
 * description and widget image. onActivityCreated then fills them for Connexoon.APP_TYPE, taking
 * the logo from the inherited logoRes and colouring the title with Connexoon.APP_COLOR. Each of
 * the four app types listed maps to its own title, body text and ambiance picture.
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

public class CommercialWidgetFragment extends CommercialFragment {

	private ImageView mLogo;
	private TextView mContent;
	private ImageView mWidget;
	private TextView mtitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_intro_widget, container,
				false);
		mLogo = (ImageView) view.findViewById(R.id.intro_logo);
		mtitle = (TextView) view.findViewById(R.id.intro_widget_title);
		mContent = (TextView) view
				.findViewById(R.id.intro_widget_descriptiion);
		mWidget = (ImageView) view.findViewById(R.id.intro_widget_widget);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		int titleRes = -1;
		int contentRes = -1;
		int ambianceRes = -1;
		// WINDOW_RTS reuses the WINDOW title but has its own text and ambiance picture. The braces
		// around its statements only form a block, and the break after them still ends the case.
		switch (Connexoon.APP_TYPE) {
		case ACCESS:
			titleRes = R.string.connexoon_access_starter_page2_title;
			contentRes = R.string.connexoon_access_starter_page2_content;
			ambianceRes = R.drawable.commercial_access_ambiance;
			break;
		case TERRACE:
			titleRes = R.string.connexoon_terrace_starter_page2_title;
			contentRes = R.string.connexoon_terrace_starter_page2_content;
			ambianceRes = R.drawable.commercial_terrace_ambiance;
			break;
		case WINDOW:
			titleRes = R.string.connexoon_window_starter_page2_title;
			contentRes = R.string.connexoon_window_starter_page2_content;
			ambianceRes = R.drawable.commercial_window_ambiance;
			break;
			
		case WINDOW_RTS:
		{
			titleRes = R.string.connexoon_window_starter_page2_title;
			contentRes = R.string.connexoon_window_rts_starter_page2_content;
			ambianceRes = R.drawable.commercial_window_ambiance_rts;
		}
			break;
		default:
			break;
		}
		mLogo.setImageResource(logoRes);
		mtitle.setTextColor(Connexoon.APP_COLOR);
		mtitle.setText(titleRes);
		mContent.setText(contentRes);
		// ambianceRes stays -1 only when no case matched, for example an APP_TYPE outside the four
		// listed. The check then keeps whatever picture the layout itself sets.
		if (ambianceRes != -1) {
			mWidget.setImageResource(ambianceRes);
		}
	}
}
