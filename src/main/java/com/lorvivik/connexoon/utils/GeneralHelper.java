/*
 * Shows or hides a stop view so it matches whether DeviceHelper reports an active execution,
 * fading it in or out. The check is posted to one shared static Handler, so the change runs later
 * on that handler's thread, not inside the caller.
 */
package com.lorvivik.connexoon.utils;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.helper.DeviceHelper;

/**
 * General helper methods
 */
public class GeneralHelper {

    /**
     * A Handler built with no Looper binds to the Looper of the thread that first loads this
     * class, and every posted check runs there.
     */
    private static Handler mHandler = new Handler();

    /**
     * Both animations are loaded once, when the class loads, from Connexoon.CONTEXT, so that
     * context must be set first; the same two Animation objects are reused on every call.
     */
    private static Animation SHOW_ANIM = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.fade_in);
    private static Animation HIDE_ANIM = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.fade_out);

    /**
     * Checks if there is an active execution pending and display or hide the actual stop button
     * @param mStop view
     */
    public static void checkForActiveExecution(final View mStop) {

        if (mStop == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (DeviceHelper.isActiveExecution()) {
                    // Acts only on a change of state: a view already in the target state is not
                    // animated again, and a GONE view is never shown.
                    if (mStop.getVisibility() == View.INVISIBLE) {
                        mStop.setVisibility(View.VISIBLE);
                        mStop.startAnimation(SHOW_ANIM);
                    }
                } else {
                    if (mStop.getVisibility() == View.VISIBLE) {
                        mStop.setVisibility(View.INVISIBLE);
                        mStop.startAnimation(HIDE_ANIM);
                    }
                }
            }
        });
    }

}
