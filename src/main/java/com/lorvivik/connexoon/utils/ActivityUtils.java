/*
 * Small helpers that turn off overscroll effects on a view and fix an activity to portrait or
 * landscape orientation.
 */
package com.lorvivik.connexoon.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

public class ActivityUtils {

    public static void disableOverScroll(View view) {
        // A null view is ignored.
        if (view != null) {
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public static void setDefaultOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setLandscapeOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

}
