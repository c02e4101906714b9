/*
 * Intro slide about ambiances. onCreateView inflates the layout and keeps its four views, and
 * onActivityCreated fills them. onActivityCreated picks a device image, title and content string
 * from Connexoon.APP_TYPE, then sets the shared logo, the app color and the texts. The fill step
 * depends on onCreateView having run first, which the fragment lifecycle provides.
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

public class CommercialAmbianceFragment extends CommercialFragment {

    private ImageView mLogo;
    private ImageView mDevice;
    private TextView mTitle;
    private TextView mContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_intro_ambiance, container, false);

        mLogo = (ImageView) v.findViewById(R.id.intro_logo);
        mDevice = (ImageView) v.findViewById(R.id.intro_ambiance_device);
        mTitle = (TextView) v.findViewById(R.id.intro_ambiance_title);
        mContent = (TextView) v.findViewById(R.id.intro_ambiance_content);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // -1 means no resource chosen. ACCESS keeps title at -1, so its title view keeps whatever
        // text the layout gives it.
        int title = -1;
        int deviceRes = -1;
        int content = -1;

        // WINDOW and WINDOW_RTS share one branch and get the same image and strings.
        switch (Connexoon.APP_TYPE) {
            case ACCESS:
                deviceRes = R.drawable.commercial_access_ambiance_detail;
                title = -1;
                content = R.string.connexoon_access_starter_page5_content;
                break;
            case TERRACE:
                deviceRes = R.drawable.commercial_terrace_ambiance_detail;
                title = R.string.tahoma_view_agenda_agenda_js_dayedit_tabs_scenarios;
                content = R.string.connexoon_terrace_starter_page5_content;
                break;
            case WINDOW:
            case WINDOW_RTS:
                title = R.string.connexoon_window_starter_page6_title;
                deviceRes = R.drawable.commercial_window_ambiance_detail;
                content = R.string.connexoon_window_starter_page6_content;
                break;
            // Any other app type leaves all three values at -1, and they are still passed to
            // setImageResource and setText below.
            default:
                break;
        }

        // Set images
        mLogo.setImageResource(CommercialFragment.logoRes);
        mDevice.setImageResource(deviceRes);

        // Set Title
        mTitle.setTextColor(Connexoon.APP_COLOR);
        // Color and caps are applied even when no title resource is set, so they also affect the
        // layout's default title text.
        mTitle.setAllCaps(true);

        // Skips setText only for the -1 marker, which happens for ACCESS and unmatched types.
        if (title != -1) {
            mTitle.setText(title);
        }

        // Set content text
        mContent.setText(content);
    }
}
