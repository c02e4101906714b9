package com.lorvivik.connexoon.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Helpers that adjust a view's look and state; every method works on the view passed in and keeps
 * no state of its own.
 */
public class FragmentUtils {

    /**
     * Disable an Android View
     * @param view    : the view
     * @param isCurrentDeviceDisabled :   boolean
     */
    public static void disableView(final View view, final boolean isCurrentDeviceDisabled) {
        if(isCurrentDeviceDisabled){
            // A quarter opacity shows the view as greyed out; the alpha is reset to full whenever
            // the view is enabled again.
            view.setAlpha(.25f);
            view.setEnabled(false);
        }else{
            view.setAlpha(1.0f);
            view.setEnabled(true);
        }
    }


    /**
     * Animate cross fade for a view, and make the other disappear with animation
     * @param view the view to show
     * @param hideView the view to hide
     */
    public static void animateCrossFade(final View view, final View hideView) {
        if (view == null || hideView == null) {
            return;
        }

        // Start fully transparent before making it visible, so the view does not flash at full
        // opacity for a frame.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        view.animate().alpha(1f)
                .setDuration(200)
                .setListener(null);

        // Both fades last 200 ms and run together.
        hideView.animate().alpha(0f)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE is set only after the fade ends, so the view frees its layout space
                        // without popping out mid-animation.
                        hideView.setVisibility(View.GONE);
                    }
                });

    }
}
