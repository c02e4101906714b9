/*
 * Base for the app's fragments: it swaps fragments in and out of R.id.content_frame through the
 * hosting ConnexoonHouseActivity's FragmentManager, locks and unlocks the drawer, and builds a
 * progress dialog. While resumed, each fragment registers itself with ConnexoonHouseActivity as a
 * back listener and unregisters on pause. A subclass can hand over a sandbox overlay view with
 * setSandBoxLayout. syncSandBox and the gateway callback then show that overlay when the current
 * gateway is not alive and hide it when it is alive or local mode is on.
 */
package com.lorvivik.connexoon.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.activities.ConnexoonHouseActivity;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.utils.AnimationUtils;

/**
 * Base fragment of the Connexoon app.
 *
 */
public class ConnexoonFragment extends Fragment implements ConnexoonHouseActivity.onActivityBackListener,
        GatewayManagerListener {

    /***
     * Key used for passing the scenario object
     */
    public static final String KEY_SCENARIO_POSITION = "scenarioxyzposition";
    /**
     * Scale animation used by the if-then views.
     */
    public static final Animation animScale = AnimationUtils.loadAnimation(
            Connexoon.CONTEXT, R.anim.anim_scale_ifthen);

    /**
     * Handler available to subclasses.
     */
    protected Handler handler = new Handler();

    /**
     * Back button listener that pops the back stack.
     */
    protected View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Any failure here, including a null manager when no house activity is attached,
                // is printed and the tap is ignored.
                getSupport().popBackStackImmediate();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };
    /**
     * Used only by onGatewayEvent; created with the fragment, so its posts run on the thread that
     * built the fragment.
     */
    private Handler nHandler = new Handler();
    /**
     * Holds the dialog from the latest showProgress call; null until the first call.
     */
    private Dialog mProgressDial;
    /**
     * Stays null until setSandBoxLayout is called, and the sandbox methods check or depend on
     * that.
     */
    private View mSandboxLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("stack", getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Portrait is reapplied every time a fragment builds its view.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void attachClick() {

        ConnexoonHouseActivity act = (ConnexoonHouseActivity) getActivity();
        if (act != null) {
            // The listener registry is static, so registration is skipped when the fragment has no
            // activity.
            ConnexoonHouseActivity.registerListener(this);
        }
    }

    private void detachClick() {
        ConnexoonHouseActivity act = (ConnexoonHouseActivity) getActivity();
        if (act != null) {
            ConnexoonHouseActivity.unregisterListener(this);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so that only resumed fragments receive back events.
        detachClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        attachClick();
    }

    /**
     * Get Support.
     *
     * @return Get FragmentManager
     */
    protected FragmentManager getSupport() {
        // Returns null when there is no activity or it is not a ConnexoonHouseActivity; callers
        // with a null check then do nothing.
        try {
            return ((ConnexoonHouseActivity) getActivity()).getSupportFragmentManager();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Replace fragment.
     *
     * @param fragment       the fragment
     * @param addToBackStack the add to back stack
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        // Plain replace with no animation; the back stack entry is unnamed when added, so
        // popFragment cannot target it by tag.
        FragmentManager fragMgr = getSupport();
        FragmentTransaction fragmentTransaction = fragMgr
                .beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();
    }

    /**
     * Add Fragment.
     *
     * @param fragment the fragment
     * @param tag      the tag
     */
    public void addFragment(Fragment fragment, String tag) {
        final FragmentManager supportFragmentManager = getSupport();
        if (supportFragmentManager != null) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // The tag names both the fragment and its back stack entry, so popFragment(tag) can
            // later pop back to it.
            transaction.add(R.id.content_frame, fragment, tag).addToBackStack(tag).commit();
        }
    }

    /**
     * Pop last fragment.
     */
    public void popLastFragment() {
        FragmentManager fragmentManager = getSupport();
        int count = fragmentManager.getBackStackEntryCount();
        // Reads the name of the top back stack entry and pops through it.
        String tag = fragmentManager.getBackStackEntryAt(count - 1).getName();
        popFragment(tag);
    }

    /**
     * Pop Fragment.
     *
     * @param tag the tag
     */
    public void popFragment(String tag) {
        FragmentManager fragmentManager = getSupport();
        // With a null tag and flag 0 only the top entry is popped; with a name, every entry down
        // to and including the newest with that name is popped.
        fragmentManager.popBackStack(tag, tag == null ? 0 : FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Replace fragment.
     *
     * @param fragment           the fragment
     * @param addToBackStack     the add to back stack
     * @param fragmentAnimations the fragment animations
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack,
                                FragmentAnimationHelper.FragmentAnimation fragmentAnimations) {

        FragmentManager fragMgr = getSupport();

        if (null == fragMgr) {
            // Falls back to the manager the target fragment is already attached to; a fragment not
            // yet added has none, and the call returns.
            fragMgr = fragment.getFragmentManager();
        }
        if (null == fragMgr) {
            return;
        }

        FragmentTransaction fragmentTransaction = fragMgr
                .beginTransaction();
        FragmentAnimationHelper.setAnimationForType(fragmentAnimations, fragmentTransaction);
        fragmentTransaction.replace(R.id.content_frame, fragment);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();
    }

    /**
     * Add fragment.
     *
     * @param fragment           the fragment
     * @param tag                the tag
     * @param fragmentAnimations the fragment animations
     */
    public void addFragment(Fragment fragment, String tag,
                            FragmentAnimationHelper.FragmentAnimation fragmentAnimations) {

        FragmentManager fragMgr = getSupport();

        if (null == fragMgr) {
            // Same fallback as in the animated replace: with neither manager available nothing is
            // added.
            fragMgr = fragment.getFragmentManager();
        }
        if (null == fragMgr) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragMgr
                .beginTransaction();
        FragmentAnimationHelper.setAnimationForType(fragmentAnimations, fragmentTransaction);
        fragmentTransaction.add(R.id.content_frame, fragment, tag);
        fragmentTransaction.addToBackStack(tag);

        fragmentTransaction.commit();
    }

    @Override
    public boolean onBackPressed() {
        // Portrait is reasserted on back and false is returned; subclasses override this to return
        // their own result.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return false;
    }

    /**
     * Get Color.
     *
     * @param colorRes the color res
     * @return the color
     */
    public int getColor(int colorRes) {

        // Resolved against the application context, so it works without an attached activity.
        return Connexoon.getColor(Connexoon.CONTEXT, colorRes);
    }

    /**
     * Pop all.
     *
     * @param counter the number of back stack entries to pop
     */
    public void popAll(int counter) {

        FragmentManager fragMgr = getSupport();
        if (null == fragMgr) {
            return;
        }
        // Each popBackStack call queues one pop; a counter of 0 or less pops nothing.
        for (int i = 0; i < counter; i++) {
            fragMgr.popBackStack();
        }

    }

    /**
     * Pop back stack.
     */
    public void popBackStack() {

        FragmentManager fragMgr = getSupport();

        if (null == fragMgr) {
            return;
        }
        fragMgr.popBackStack();


    }

    /**
     * Get String from Res.
     *
     * @param id the id
     * @return the String from Res
     */
    public static String getStringFromRes(int id) {
        // Uses the application context, so it can be called statically and without an attached
        // activity.
        return Connexoon.CONTEXT.getResources().getString(id);
    }

    /**
     * Lock Navigation Drawer.
     */
    public void lockMenu() {
        try {
            ConnexoonHouseActivity activity = ((ConnexoonHouseActivity) getActivity());
            // Errors, such as a missing or different activity, are printed and ignored, as in
            // unlockMenu.
            activity.setDrawerLock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UnLock Navigation Drawer.
     */
    public void unlockMenu() {
        try {
            ConnexoonHouseActivity activity = ((ConnexoonHouseActivity) getActivity());
            activity.setDrawerUnlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard with the fragment's own view token before the view is torn down.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        super.onDestroyView();
    }

    public Dialog getProgressDialog() {
        return mProgressDial;
    }

    public void dismissProgressDialog() {
        if (mProgressDial != null) {
            mProgressDial.dismiss();
        }

    }

    public Dialog showProgress(Context context) {
        // Each call builds a new dialog and replaces the stored reference, so
        // dismissProgressDialog only dismisses the latest one. The dialog is returned unshown, and
        // the caller must call show().
        mProgressDial = new Dialog(context);
        mProgressDial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A color of 0 is fully transparent, so only the dial_prog layout is visible.
        mProgressDial.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mProgressDial.setContentView(R.layout.dial_prog);
        mProgressDial.setCancelable(false);
        return mProgressDial;
    }

    /**
     * Hide Soft Keyboard.
     *
     * @param v the view holding the window token
     */
    public void hideKeyboard(final View v) {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    /**
     * visible and invisible ignore null views so they can be called before views are bound.
     */
    protected void visible(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    protected void invisible(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
    }

    protected static boolean isStringEmpty(final String data) {
        return (data != null && StringUtils.isEmpty(data));
    }

    /**
     * Sets the view for sand box
     *
     * @param sandboxLayout the sand box view
     */
    public void setSandBoxLayout(View sandboxLayout) {
        mSandboxLayout = sandboxLayout;
    }

    /**
     * Checks if Gateway is alive or dead
     * Manages the sand box link
     *
     * @return whether the gateway is alive, true when no sand box view is set
     */
    public boolean syncSandBox() {
        boolean isAlive = false;

        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        // Cases: without an overlay it returns true; with an overlay but no gateway it returns
        // false and leaves visibility unchanged; otherwise it returns the gateway's alive flag.
        if (gateway == null || mSandboxLayout == null) {

            if (mSandboxLayout == null) {
                return true;
            }
        } else {
            isAlive = gateway.isAlive();
            mSandboxLayout.setVisibility(isAlive ? View.GONE : View.VISIBLE);
            // Local mode overrides the alive check and always hides the overlay.
            if (LocalPreferenceManager.getInstance().getLocalModeOn()) {
                mSandboxLayout.setVisibility(View.GONE);
            }
        }
        return isAlive;
    }

    /**
     * Disable sand Box Layout
     */
    public void disableLock() {
        // disableLock and enableLock require setSandBoxLayout to have been called first.
        mSandboxLayout.setVisibility(View.GONE);
    }

    /**
     * Enable sand Box Layout
     */
    public void enableLock() {
        mSandboxLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGatewayEvent() {
        if (nHandler != null) {
            // The update is posted to the handler's thread, not run on the thread that delivered
            // the event, because it changes view visibility.
            nHandler.post(new Runnable() {
                @Override
                public void run() {
                    Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
                    if (gateway != null && mSandboxLayout != null) {
                        boolean isAlive = gateway.isAlive();
                        mSandboxLayout.setVisibility(isAlive ? View.GONE : View.VISIBLE);
                    }
                    // This check sits outside the gateway test above, so in local mode the sandbox
                    // view is hidden even without a gateway.
                    if (mSandboxLayout != null && LocalPreferenceManager.getInstance().getLocalModeOn()) {
                        mSandboxLayout.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    /**
     * Sync failures leave the overlay unchanged.
     */
    @Override
    public void onGatewaySyncFailedEvent() {
        
    }
}
