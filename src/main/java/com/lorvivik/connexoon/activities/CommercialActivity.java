/*
 * Builds a swipeable set of introductory slides whose content and order depend on
 * Connexoon.APP_TYPE, then styles a circle page indicator and may show a demo-mode dialog. Every
 * fragment is created once in onCreate and kept in mPagerFragments. The inner adapter serves those
 * same instances by index and registers each instantiated page with the JazzyViewPager. Back
 * presses are ignored, and finishActivity is the only exit this class provides.
 */
package com.lorvivik.connexoon.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.commercial.CommercialAmbianceFragment;
import com.lorvivik.connexoon.commercial.CommercialAmbianceRtsFragment;
import com.lorvivik.connexoon.commercial.CommercialCheckhomeFragment;
import com.lorvivik.connexoon.commercial.CommercialDevicesFragment;
import com.lorvivik.connexoon.commercial.CommercialFramesFragment;
import com.lorvivik.connexoon.commercial.CommercialGeolocFragment;
import com.lorvivik.connexoon.commercial.CommercialIntroFragment;
import com.lorvivik.connexoon.commercial.CommercialPilotageFragment;
import com.lorvivik.connexoon.commercial.CommercialSensorFragment;
import com.lorvivik.connexoon.commercial.CommercialWidgetFragment;
import com.lorvivik.connexoon.ui.external.jazzyviewpager.JazzyViewPager;
import com.lorvivik.connexoon.utils.ActivityUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommercialActivity extends FragmentActivity {

    private JazzyViewPager mPager;
    private CirclePageIndicator mIndicator;
    /**
     * The single source for the adapter's count and items, so it must be filled before the adapter
     * is attached.
     */
    private List<Fragment> mPagerFragments = new ArrayList<Fragment>();
    private InfoSliderPageAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setDefaultOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info);

        mPager = (JazzyViewPager) findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        //Adding all the fragments for the pager slider
        mPagerFragments.clear();
        // These four slides always come first, whatever the app type.
        mPagerFragments.add(new CommercialIntroFragment());
        mPagerFragments.add(new CommercialWidgetFragment());
        mPagerFragments.add(new CommercialDevicesFragment());
        mPagerFragments.add(new CommercialPilotageFragment());

        //Show the sensor slide doesn't apply for access or windows rts
        if (Connexoon.APP_TYPE != Connexoon.Type.ACCESS && Connexoon.APP_TYPE != Connexoon.Type.WINDOW_RTS) {
            mPagerFragments.add(new CommercialSensorFragment());
        }

        //RTS ambiance fragment is in two part for the app
        if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
            //First part of the ambiance slide
            CommercialAmbianceRtsFragment rtsAmbianceFragment1 = CommercialAmbianceRtsFragment.newInstance(R.drawable.commercial_window_view_modes,
                    R.string.connexoon_window_starter_page6_title, R.string.connexoon_window_rts_starter_page5_content, R
                            .drawable.commercial_window_ambiance_detail_mode);
            mPagerFragments.add(rtsAmbianceFragment1);

            //Second part of the ambiance slide
            CommercialAmbianceRtsFragment rtsAmbianceFragment2 = CommercialAmbianceRtsFragment.newInstance(R.drawable.commercial_window_view_mood, R.string.connexoon_window_rts_starter_page6_title,
                    R.string.connexoon_window_rts_starter_page6_content, R.drawable.commercial_window_ambiance_detail_mood);
            mPagerFragments.add(rtsAmbianceFragment2);
        } else {
            mPagerFragments.add(new CommercialAmbianceFragment());
        }

        //Geo location slide only shown for view access
        if (Connexoon.APP_TYPE == Connexoon.Type.ACCESS) {
            mPagerFragments.add(new CommercialGeolocFragment());
        }

        //Checkhome slide is not shown for window rts
        if (Connexoon.APP_TYPE != Connexoon.Type.WINDOW_RTS) {
            mPagerFragments.add(new CommercialCheckhomeFragment());
        }

        // ACCESS skips every frames slide. WINDOW ends with TIME, SUN, THERMIC and WINDOW, for 11
        // slides in all; TERRACE ends with MUSIC, SUN and THERMIC, for 10; any other type ends
        // with SUN and THERMIC, for 9.
        if (Connexoon.APP_TYPE != Connexoon.Type.ACCESS) {

            if (Connexoon.APP_TYPE == Connexoon.Type.TERRACE) {
                mPagerFragments.add(new CommercialFramesFragment(CommercialFramesFragment.FramesType.MUSIC, false));
            }

            //Using a view of type time
            if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW) {
                mPagerFragments.add(new CommercialFramesFragment(CommercialFramesFragment.FramesType.TIME, false));
            }

            if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
                mPagerFragments.add(new CommercialFramesFragment(CommercialFramesFragment.FramesType.TIME, true));
            }

            if (Connexoon.APP_TYPE != Connexoon.Type.WINDOW_RTS) {
                mPagerFragments.add(new CommercialFramesFragment(CommercialFramesFragment.FramesType.SUN, false));
                // The second argument is true only for TERRACE.
                mPagerFragments.add(new CommercialFramesFragment(CommercialFramesFragment.FramesType.THERMIC, Connexoon.APP_TYPE == Connexoon.Type.TERRACE));

                //Access mode for windows
                if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW) {
                    mPagerFragments.add(new CommercialFramesFragment(CommercialFramesFragment.FramesType.WINDOW, true));
                }
            }
        }

        //Set page adapter
        mPagerAdapter = new InfoSliderPageAdapter(getSupportFragmentManager());

        mPager.setAdapter(mPagerAdapter);
        // The pager must already have its adapter when it is handed to the indicator, so these two
        // calls must stay in this order.
        mIndicator.setViewPager(mPager);

        //Change the color for the scrolling view
        float density = getResources().getDisplayMetrics().density;
        // Sizes are scaled from dp to pixels; at a density of 2.0 the dot radius is 6px and the
        // stroke is 2px.
        mIndicator.setRadius(3f * density);
        mIndicator.setPageColor(Color.parseColor("#EAEBEA"));

        mIndicator.setFillColor(Connexoon.APP_COLOR);
        mIndicator.setStrokeColor(Color.parseColor("#EAEBEA"));
        mIndicator.setStrokeWidth(1f * density);


        // The dialog opens over the first slide, and its button only closes the dialog.
        if (Connexoon.isInDemoMode()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.connexoon_rts_window_demo_mode_welcome_message)
                    .setTitle("Demo Mode")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Blocking back keeps the user on the slides until finishActivity is called.
     */
    @Override
    public void onBackPressed() {
        //do nothing, no back
    }

    public void finishActivity() {
        // Calls the superclass behaviour directly, which skips the no-op override above and so
        // finishes the activity.
        super.onBackPressed();
    }

    /**
     * Backed by the shared mPagerFragments list instead of creating new fragments on request.
     */
    private class InfoSliderPageAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

        public InfoSliderPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in onCreate, so a page requested again is the same
            // fragment object.
            return mPagerFragments.get(position);
        }

        @Override
        public int getCount() {
            return mPagerFragments.size();
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            // Registers each created page with the pager under its position, so the pager can look
            // it up by index.
            mPager.setObjectForPosition(obj, position);
            return obj;
        }

        @Override
        public int getIconResId(int index) {
            // Every index gets the same icon.
            return R.drawable.ic_launcher;
        }
    }
}
