/*
 * setAnimationForType puts the four slide animations of the chosen type on a transaction; like any
 * setCustomAnimations call, it affects only operations added after it.
 */
package com.lorvivik.connexoon.device.helper;

import androidx.fragment.app.FragmentTransaction;

import com.lorvivik.connexoon.R;

/**
 * Transition animations of the fragment transactions.
 */
public class FragmentAnimationHelper {

    public enum FragmentAnimation {
        /**
         * The new fragment comes in from the right; going back, the old one comes in from the left.
         */
        LEFTRIGHT_RIGHTLEFT
    }

    public static void setAnimationForType(FragmentAnimation animation, FragmentTransaction transaction) {
        if (animation == FragmentAnimation.LEFTRIGHT_RIGHTLEFT) {
            // The first two animate the forward step; the last two run when the transaction is
            // popped from the back stack.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
