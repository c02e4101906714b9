/*
 * Intro ambiance slide whose second logo, title, text and device image come from fragment
 * arguments instead of from the app type. newInstance stores four resource ids in a Bundle, and
 * onActivityCreated reads them back after onCreateView has looked up the five views. The first
 * logo still comes from CommercialFragment.logoRes in every case, so two logos can appear.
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

public class CommercialAmbianceRtsFragment extends CommercialFragment {

    private ImageView mLogo;
    private ImageView mLogo2;
    private ImageView mDevice;
    private TextView mTitle;
    private TextView mContent;

    private static final String KEY_LOGO = "KEY_LOGO";
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_TEXT = "KEY_TEXT";
    private static final String KEY_IMAGE = "KEY_IMAGE";

    /**
     * Builds the fragment with its arguments; pass -1 as image to keep the device drawable from
     * the layout.
     */
    public static CommercialAmbianceRtsFragment newInstance(int logoRes, int title, int text, int image) {

        CommercialAmbianceRtsFragment fragment = new CommercialAmbianceRtsFragment();
        Bundle args = new Bundle();

        args.putInt(KEY_LOGO, logoRes);
        args.putInt(KEY_TITLE, title);
        args.putInt(KEY_TEXT, text);
        args.putInt(KEY_IMAGE, image);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_intro_ambiance_rts, container, false);

        mLogo = (ImageView) v.findViewById(R.id.intro_logo);
        mLogo2 = (ImageView) v.findViewById(R.id.logo);
        mDevice = (ImageView) v.findViewById(R.id.intro_ambiance_device);
        mTitle = (TextView) v.findViewById(R.id.intro_ambiance_title);
        mContent = (TextView) v.findViewById(R.id.intro_ambiance_content);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();

        // Set images
        mLogo.setImageResource(CommercialFragment.logoRes);

        // A fragment made without newInstance has no arguments, so only the shared logo is set and
        // the rest of the layout stays as inflated.
        if (args != null) {

            // Values are read back with get and cast to Integer, then unboxed. This matches the
            // putInt calls in newInstance.
            mLogo2.setImageResource((Integer) args.get(KEY_LOGO));

            // Only the image has a -1 check; title and text are always passed to setText, so they
            // must be real string resource ids.
            if ((Integer) args.get(KEY_IMAGE) != -1) {
                mDevice.setImageResource((Integer) args.get(KEY_IMAGE));
            }

            // Set Title
            mTitle.setTextColor(Connexoon.APP_COLOR);
            mTitle.setAllCaps(true);
            mTitle.setText((Integer) args.get(KEY_TITLE));

            // Set content text
            mContent.setText((Integer) args.get(KEY_TEXT));
        }
    }
}
