/*
 * Hosts the signed-in part of the app: a navigation drawer plus one content frame whose fragment
 * is swapped according to a menu position, with back presses, logout and permission results
 * handled in one place. onCreate picks the first fragment and registers with the gateway and
 * session singletons, and onDestroy unregisters from them. Session expiry and loss of connectivity
 * set Connexoon.isExpired and restart the splash activity in a cleared task, and onResume repeats
 * that check. Gateway events are queued on a Handler and may show one shared, non-cancelable
 * sync-failed dialog. The shouldOpenFirstFrag flag survives recreation through the saved-instance
 * bundle and decides when FirstFragment is opened on resume.
 */
package com.lorvivik.connexoon.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.listeners.SessionManagerListener;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.SessionManager;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.fragments.AccountFragment;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.fragments.ConnexoonHomeFragment;
import com.lorvivik.connexoon.fragments.ConnexoonParametersFragment;
import com.lorvivik.connexoon.fragments.DashBoardFragment;
import com.lorvivik.connexoon.fragments.DisclaimerFragment;
import com.lorvivik.connexoon.fragments.FirstFragment;
import com.lorvivik.connexoon.fragments.HelpFragment;
import com.lorvivik.connexoon.fragments.MessageFragment;
import com.lorvivik.connexoon.fragments.SettingsFragment;
import com.lorvivik.connexoon.helper.AppRatingHelper;
import com.lorvivik.connexoon.helper.WeatherHelper;
import com.lorvivik.connexoon.manager.BoxUpdateManager;
import com.lorvivik.connexoon.manager.ConnexoonLocationManager;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.manager.PermissionManager;
import com.lorvivik.connexoon.migration.TaHomaMigrationManager;
import com.lorvivik.connexoon.sso.SSOLoginManager;
import com.lorvivik.connexoon.utils.ActivityUtils;
import com.lorvivik.connexoon.utils.DateUtils;
import com.lorvivik.connexoon.widgets.ConnexoonWidgetManager;
import com.lorvivik.connexoon.widgets.WidgetService;

/**
 * Connexoon house activity.
 */
public class ConnexoonHouseActivity extends FragmentActivity implements
    NavigationDrawerFragment.NavigationDrawerCallbacks, SessionManagerListener,
    GatewayManagerListener {
    /**
     * Listener notified when back is pressed.
     */
    static onActivityBackListener mListeners = null;
    public static boolean SHOW_MSG_FRAGMENT = false;
    public static boolean alreadyNamed = false;
    /**
     * Static, so every instance shares it; it is assigned only in onCreate, which is why each
     * drawer helper checks it for null first.
     */
    public static NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Navigation drawer view reference.
     */
    public static DrawerLayout mNavigationDrawer;
    /**
     * Used to decide extended class should use ViewPager or not.
     */
    private boolean showPager = true;
    /**
     * Splash activity class token.
     */
    protected static Class<?> mSplashActivity;

    /**
     * Flag to know if session expired event is already started.
     */
    protected boolean sessionExpiredStarted = false;

    /**
     * Created while the activity is constructed, so posted runnables run later on the main looper;
     * checkSandBox() queues its gateway sync check here.
     */
    private Handler mhandler = new Handler();
    /**
     * Starts true, becomes false when the sync-failed dialog is shown, and returns to true only
     * after a successful sandbox sync; while false, repeated sync failures from the posted check
     * do not reopen the dialog.
     */
    private boolean lastGatewayStateWasAlive = true;

    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult
     * to tell the call and camera results apart.
     */
    protected static final int PERMISSION_CALL = 100;
    protected static final int PERMISSION_CAMERA = 200;

    /**
     * The single sync-failed dialog; showGatewaySyncFailedDialog returns early while it is
     * showing, so at most one is on screen.
     */
    private Dialog sandboxDialog = null;

    /**
     * Gives a fragment first refusal on the back key: returning true consumes the press and
     * onBackPressed stops there.
     */
    public interface onActivityBackListener {
        boolean onBackPressed();
    }

    /**
     * Only one listener is held, in a static field shared by all instances, so registering
     * replaces any earlier one.
     */
    public static void registerListener(onActivityBackListener listener) {
        mListeners = listener;
    }

    /**
     * Empties the static slot, so later back presses fall through to the drawer and back stack
     * handling.
     */
    public static void unregisterListener(onActivityBackListener listener) {
        mListeners = null;
    }

    /**
     * Returns false when nothing is registered, so the default back handling runs.
     */
    public static boolean notifyOnBackPressed() {
        return mListeners != null && mListeners.onBackPressed();
    }

    /**
     * Default fragment for the content frame; selectItem starts from it and keeps it for positions
     * -1 and 200, and subclasses may override it.
     */
    protected Fragment getHomeFragement() {
        return new ConnexoonHomeFragment();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onPostCreate(android.os.Bundle)
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onConfigurationChanged(android.content.res.
     * Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Refreshes the shared locale used by DateUtils from the application resources before the
        // framework handles the change, so later date formatting follows the new locale.
        DateUtils.locale = Connexoon.CONTEXT.getResources()
            .getConfiguration().locale;
        super.onConfigurationChanged(newConfig);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Order matters: an open drawer is closed first, then a registered listener may consume
        // the press, then the back stack is used. With only one entry left, for example the home
        // fragment that onCreate adds to the back stack, the user is asked to log out instead of
        // the last fragment being popped and the frame left empty.
        if (isDrawerMenuOpen()) {
            this.closeDrawerMenu();
            return;
        } else {
            if (notifyOnBackPressed()) {
                return;
            }
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                this.showLogoutDialog();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Pops synchronously, so the previous fragment is in place when the call returns;
     * onBackPressed uses the queued popBackStack instead.
     */
    public void pop() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate so the singleton managers stop calling back
        // into a destroyed activity, and stops the weather alert.
        super.onDestroy();
        SessionManager.getInstance().unregisterLogoutListener(this);
        GatewayManager.getInstance().unregisterListener(this);
        WeatherHelper.getInstance().stopAlert();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // Connexoon.isExpired is set by sessionExpired and by a lost connection; a resumed
        // activity in that state is replaced by the splash screen with the task cleared instead of
        // refreshing anything.
        super.onResume();
        if (Connexoon.isExpired) {
            Intent splashActivityIntent = this.getSplashActivityIntent();
            splashActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(splashActivityIntent);
            finish();
        } else {
            // Each resume rechecks the current gateway, tells the agent the app is visible and may
            // show the rating screen.
            checkSandBox(true);
            EPOSAgent.appIsInForeground();
            checkAppRating();
            // shouldOpenFirstFrag is set when position 200 launched the commercial screen; on the
            // way back FirstFragment (position 100) is opened once, guarded by
            // launchedFirstFragment, and never in demo mode.
            if (shouldOpenFirstFrag && !Connexoon.isInDemoMode()
                && !launchedFirstFragment) {
                selectItem(100, true);
                launchedFirstFragment = true;
            }

            TaHomaMigrationManager.MigrateStatus migrationStatus = TaHomaMigrationManager.INSTANCE
                .getMigrationStatus();
            // Any migration status other than UNKNOWN ends the session. Otherwise a pending forced
            // check is cleared before the dialog is considered, so one request shows the migration
            // dialog at most once.
            if (migrationStatus != TaHomaMigrationManager.MigrateStatus.UNKNOWN) {
                logout();
            } else if (TaHomaMigrationManager.INSTANCE.getCheckMigrationForce()) {
                TaHomaMigrationManager.INSTANCE.setCheckMigrationForce(false);
                if (TaHomaMigrationManager.INSTANCE.supportsMigration()) {
                    TaHomaMigrationManager.INSTANCE.showMigrationDialog(this);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with appIsInForeground in onResume.
        EPOSAgent.appIsInBackground();
    }


    /**
     * Return show pager attribute value. (Set during the creation of this
     * activity)
     * 
     * @return <code>true</code> if must use ViewPager.
     */
    public boolean showPager() {
        // Set in onCreate: false only when the app type is ACCESS, true otherwise.
        return showPager;
    }

    /**
     * Utility method to close the navigation drawer menu view.
     */
    public void closeDrawerMenu() {
        if (mNavigationDrawerFragment != null) {
            mNavigationDrawerFragment.closeDrawer();
        }
    }

    /**
     * Utility method to open the navigation drawer menu view.
     */
    public void openDrawerMenu() {
        if (mNavigationDrawerFragment != null) {
            mNavigationDrawerFragment.openDrawer();
        }
    }

    /**
     * Utility method to hide the navigation drawer menu view.
     */
    public void hideDrawerMenu() {
        if (mNavigationDrawerFragment != null) {
            mNavigationDrawerFragment.hideDrawer();
        }
    }

    /**
     * Utility method query if navigation drawer menu is open or not.
     *
     * @return <code>true</code> if navigation drawer menu is open.
     */
    public Boolean isDrawerMenuOpen() {
        // Returns false when the drawer fragment has not been set yet. The result is a boxed
        // Boolean, which onBackPressed unboxes in its if test.
        if (mNavigationDrawerFragment == null) {
            return false;
        }
        return mNavigationDrawerFragment.isDrawerOpen();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reopens widget refresh, which logout blocks, then restores the saved flag before the
        // first fragment is chosen, because that choice reads it.
        super.onCreate(savedInstanceState);
        /* Allow widget refresh again */
        ConnexoonWidgetManager.BLOCK_ALL = false;

        // Only a recreated activity has a bundle; the key matches the one written in
        // onSaveInstanceState, and a missing key defaults to false.
        if (savedInstanceState != null) {
            shouldOpenFirstFrag = savedInstanceState.getBoolean("shouldOpenFirstFrag",
                    false);
        }

        ActivityUtils.setDefaultOrientation(this);

        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_drawer);
        this.sessionExpiredStarted = false;
        // The drawer fragment is declared in the layout, so it can only be found after
        // setContentView.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
            .findFragmentById(R.id.navigation_drawer);
        mNavigationDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
            mNavigationDrawer);
        // Used to decide extended class should use ViewPager or not.
        showPager = Connexoon.APP_TYPE == Connexoon.Type.ACCESS ? false : true;
        // First screen: demo mode gets the home fragment. A user with no stored user name, not
        // returning from the commercial screen and not in local mode gets FirstFragment (100).
        // Anyone else gets an optional gateway update check, the home fragment (-1) and possibly
        // the migration dialog. Every path passes pop=true, so the first fragment is on the back
        // stack.
        if (Connexoon.isInDemoMode()) {
            selectItem(-1, true);
        } else {
            if (LocalPreferenceManager.getInstance().getUserName() == null
                && !shouldOpenFirstFrag && !LocalPreferenceManager.getInstance().getLocalModeOn()) {
                selectItem(100, true);
            } else {
                if (Connexoon.BOX_UPDATE) {
                    checkGatewayUpdate();
                }
                selectItem(-1, true);
                if (TaHomaMigrationManager.INSTANCE.supportsMigration()) {
                    TaHomaMigrationManager.INSTANCE.showMigrationDialog(this);
                }
            }
        }
        // Matched by the unregister calls in onDestroy; logout also drops the session listener
        // early.
        GatewayManager.getInstance().registerListener(this);
        SessionManager.getInstance().registerLogoutListener(this);

        // The welcome dialog is shown on every creation while local mode is on, including after
        // recreation.
        if (LocalPreferenceManager.getInstance().getLocalModeOn()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.connexoon_rts_local_mode_welcome_message)
                .setTitle("Local Mode")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                .show();
        }
    }

    /* Update dialog */
    public void checkGatewayUpdate() {
        // Skipped while the agent is offline. A popup of type INFO opens UpdateInfoActivity and
        // any other popup type opens UpdateSpinnerActivity; NO_POPUP opens nothing.
        if (!EPOSAgent.isOffLine()) {
            if (BoxUpdateManager.getInstance()
                .showUpdatePopup() != BoxUpdateManager.UpdatePopup.NO_POPUP) {
                startActivity(
                    new Intent(this, (BoxUpdateManager.getInstance()
                            .showUpdatePopup() == BoxUpdateManager.UpdatePopup.INFO) ? UpdateInfoActivity.class
                            : UpdateSpinnerActivity.class));
            }
        }
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipe gestures until
     * setDrawerUnlock.
     */
    public void setDrawerLock() {
        // also prevent user to be able to scroll to right or left.
        if (mNavigationDrawer != null) {
            mNavigationDrawer.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Unlocking also clears shouldOpenFirstFrag, so later resumes stop forcing FirstFragment.
     */
    public void setDrawerUnlock() {
        shouldOpenFirstFrag = false;
        if (mNavigationDrawer != null) {
            mNavigationDrawer.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void checkInteractiveNotification() {
        if (mNavigationDrawerFragment != null) {
            mNavigationDrawerFragment.checkInteractiveNotification();
        }
    }

    /**
     * Per instance and not saved in the bundle, so a recreated activity may open FirstFragment
     * again on resume if shouldOpenFirstFrag was restored as true.
     */
    private boolean launchedFirstFragment = false;

    /**
     * Fades the tapped row from 0.2 to full opacity over 200 ms; setFillAfter keeps the final
     * alpha, then the position is opened and added to the back stack.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position, AdapterView<?> parent,
        View child) {
        AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(200);
        anim.setStartOffset(0);
        anim.setFillAfter(true);
        if (child != null) {
            child.startAnimation(anim);
        }
        selectItem(position, true);
    }

    /**
     * Maps a drawer position to a content fragment. Positions 0 to 4 are refused with a dialog in
     * local mode and nothing changes; 5 and 6 open help and disclaimer; 7 asks to log out; -1
     * keeps the home fragment; 100 uses FirstFragment; 200 launches CommercialActivity and still
     * commits the home fragment. Any other value finishes the activity.
     */
    public void selectItem(final int position, final boolean pop) {
        Fragment fragment = getHomeFragement();
        String title = null;
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        // Example: position 0 with local mode off replaces the home fragment with
        // DashBoardFragment, while with local mode on the dialog is shown and the method returns
        // before any transaction, so the current fragment stays.
        if (position == 0) {
            if (!LocalPreferenceManager.getInstance().getLocalModeOn()) {
                fragment = new DashBoardFragment();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.connexoon_rts_local_mode_feature_deny_message)
                    .setTitle("Local Mode")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
                return;
            }
        } else if (position == 1) {
            if (!LocalPreferenceManager.getInstance().getLocalModeOn()) {
                fragment = new MessageFragment();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.connexoon_rts_local_mode_feature_deny_message)
                    .setTitle("Local Mode")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
                return;
            }
        } else if (position == 2) {
            if (!LocalPreferenceManager.getInstance().getLocalModeOn()) {
                fragment = getParameterFragment();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.connexoon_rts_local_mode_feature_deny_message)
                    .setTitle("Local Mode")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
                return;
            }
        } else if (position == 3) {
            if (!LocalPreferenceManager.getInstance().getLocalModeOn()) {
                fragment = new AccountFragment();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.connexoon_rts_local_mode_feature_deny_message)
                    .setTitle("Local Mode")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
                return;
            }
        } else if (position == 4) {
            if (!LocalPreferenceManager.getInstance().getLocalModeOn()) {
                fragment = new SettingsFragment();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.connexoon_rts_local_mode_feature_deny_message)
                    .setTitle("Local Mode")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
                return;
            }
        } else if (position == 5) {
            // Help and disclaimer have no local-mode check, so they stay available offline from
            // the cloud.
            fragment = new HelpFragment();
        } else if (position == 6) {
            fragment = new DisclaimerFragment();
        } else if (position == 7) {
            // Only the confirmation dialog is shown here; the real logout runs when the user
            // answers yes.
            closeDrawerMenu();
            logOutRequest();
            return;
        } else if (position == -1 || position == 100 || position == 200) {
            // do nothing, fragments not on top of menu item list
        } else {
            // Example: position 8 matches no branch, so the activity finishes and no fragment is
            // committed.
            finish();
            closeDrawerMenu();
            return;
        }
        // Checked after the chain, which let 100 through, so FirstFragment replaces the home
        // fragment and the drawer is closed first.
        if (position == 100) {
            closeDrawerMenu();
            fragment = new FirstFragment();
        }
        // The flag tells onResume to open FirstFragment once the user comes back from the
        // commercial screen.
        if (position == 200) {
            shouldOpenFirstFrag = true;
            Intent i = new Intent(this, CommercialActivity.class);
            startActivity(i);
        }
        // Guards against a null fragment, for instance from an overridden factory method, before a
        // transaction is built.
        if (fragment == null) {
            return;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager
            .beginTransaction();
        // Menu navigation slides in and out; the initial home (-1) and FirstFragment (100) screens
        // appear without animation, while 200 still gets the slide.
        if (position != -1 && position != 100) {
            transaction.setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // Back-stack entries are what onBackPressed counts when it decides between popping and
        // asking to log out.
        if (pop) {
            transaction.addToBackStack(null);
        }
        // commit is asynchronous, so the new fragment is not yet in content_frame when this method
        // returns.
        transaction
            .replace(R.id.content_frame, fragment).commit();
    }

    private void goShop() {
        // The scheme is prefixed here, so the string resource holds the address without it.
        String url = "http://" + Connexoon.CONTEXT.getString(R.string.connexoon_eshop_link);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Overridable factory for position 2, used only when local mode is off.
     */
    protected Fragment getParameterFragment() {
        return new ConnexoonParametersFragment();
    }

    /**
     * Shows the logout confirmation dialog.
     */
    private void logOutRequest() {
        showLogoutDialog();
    }

    /**
     * Launch logout requests.
     * 
     * <p>
     * Must perform a logout request to the server.
     */
    protected void onLogOut() {
        // Drops the cached weather state and asks the request manager to start the server logout.
        WeatherHelper.resetInstance();
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
            .startLogoutRequest();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#setTitle(java.lang.CharSequence)
     */
    @Override
    public void setTitle(CharSequence title) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarefen.epos.listeners.SessionManagerListener#sessionExpired()
     */
    @Override
    public void sessionExpired() {
        // Setting the shared flag first means any instance resumed later also goes to the splash
        // screen; the clear-task flags remove this activity's task from history.
        Connexoon.isExpired = true;
        Intent splashActivityIntent = this.getSplashActivityIntent();
        splashActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(splashActivityIntent);
        finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarefen.epos.listeners.SessionManagerListener#userIsLoggedOut(
     * boolean)
     */
    @Override
    public void userIsLoggedOut(boolean succeeded) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarefen.epos.listeners.SessionManagerListener#userReloged()
     */
    @Override
    public void userReloged() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.drarefen.epos.listeners.SessionManagerListener#
     * onServerStateChanged
     * (com.drarefen.epos.manager.SessionManager.ServerConnectionState)
     */
    @Override
    public void onServerStateChanged(SessionManager.ServerConnectionState state) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.drarefen.epos.listeners.SessionManagerListener#
     * onConnectionStateChanged(com.drarefen.epos.manager.SessionManager.
     * InternetConnectionState)
     */
    @Override
    public void onConnectionStateChanged(SessionManager.InternetConnectionState state) {
        // Losing the connection is handled like an expired session: the agent is marked offline, a
        // toast is shown and the splash screen replaces the task. Regaining it only clears the
        // offline flag, with no navigation.
        if (state == SessionManager.InternetConnectionState.CONNECTION_NOT_AVAILABLE) {
            Toast.makeText(this, this.getString(R.string.cantconnectkey),
                Toast.LENGTH_LONG).show();
            EPOSAgent.setIsOffLine(true);
            Connexoon.isExpired = true;
            Intent splashActivityIntent = this.getSplashActivityIntent();
            splashActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(splashActivityIntent);
            finish();
        } else if (state == SessionManager.InternetConnectionState.CONNECTION_AVAILABLE) {
            EPOSAgent.setIsOffLine(false);
        }
    }

    /**
     * Method called when a gateway event is detected.
     */
    @Override
    public void onGatewayEvent() {
        // Gateway events only queue a sync check.
        checkSandBox();
    }

    /**
     * Runs on the handler, so the lookup of the content fragment happens after the current
     * callback returns. The check needs a ConnexoonFragment in content_frame and a non-empty user
     * name. Example: a first failure shows the dialog and sets the flag false; after OK, a second
     * failure shows nothing; a success dismisses any dialog and resets the flag, so the next
     * failure shows it again.
     */
    private void checkSandBox() {
        mhandler.post(new Runnable() {
                @Override
                public void run() {
                    String userName = ConfigManager.getInstance()
                        .getUserName();
                    ConnexoonFragment lcf = (ConnexoonFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.content_frame);
                    if (lcf != null && !StringUtils.isEmpty(userName)) {
                        boolean sync = lcf.syncSandBox();
                        if (!sync) {
                            if (lastGatewayStateWasAlive) {
                                showGatewaySyncFailedDialog();
                            }
                        } else {
                            if (sandboxDialog != null
                                && sandboxDialog.isShowing()) {
                                sandboxDialog.dismiss();
                            }
                            lastGatewayStateWasAlive = true;
                        }
                    }
                }
            });
    }

    /**
     * Used on resume: unlike the posted check, a dead gateway here always tries to show the
     * dialog, whatever lastGatewayStateWasAlive holds, and a live one dismisses it; the queued
     * sandbox sync check then runs as well.
     */
    private void checkSandBox(boolean isResumed) {
        Gateway gw = GatewayManager.getInstance().getCurrentGateWay();
        if (gw != null && !gw.isAlive()) {
            showGatewaySyncFailedDialog();
        } else if (gw != null && gw.isAlive()
            && sandboxDialog != null
            && sandboxDialog.isShowing()) {
            sandboxDialog.dismiss();
        }
        checkSandBox();
    }

    /**
     * Method called when a gateway event synchronized failed event is
     * detected.
     */
    @Override
    public void onGatewaySyncFailedEvent() {
        // A sync failure goes through the same queued check, which asks the fragment to sync again
        // before deciding on the dialog.
        checkSandBox();
    }

    /**
     * Method called when a gateway synchronized failed event is detected.
     */
    public void showGatewaySyncFailedDialog() {
        // Never shown in local mode, and not stacked over one already showing. Marking the gateway
        // as not alive here makes the posted check stay silent until a sync succeeds.
        if (LocalPreferenceManager.getInstance().getLocalModeOn()) {
            return;
        }
        if (sandboxDialog != null && sandboxDialog.isShowing()) {
            return;
        }
        lastGatewayStateWasAlive = false;
        sandboxDialog = new Dialog(this);
        // Not cancelable, so back and outside taps do not close it; only the OK button or a later
        // successful sync dismisses it.
        sandboxDialog.setCancelable(false);
        sandboxDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        sandboxDialog.getWindow().setBackgroundDrawable(d);
        sandboxDialog.setContentView(R.layout.dialog_onebutton);
        TextView txt = (TextView) sandboxDialog
            .findViewById(R.id.txt_dialog_device);
        Button btnOk = (Button) sandboxDialog
            .findViewById(R.id.button_register);

        // actually this dialog is triggered by gateway sync
        txt.setText(R.string.core_errors_js_gatewaysyncfailed);
        btnOk.setText(getString(R.string.config_common_js_ok));
        View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sandboxDialog.dismiss();
                }
            };
        btnOk.setOnClickListener(onClickListener);
        sandboxDialog.show();
    }

    /**
     * Written to the saved-instance bundle and read back in onCreate; set by position 200 and
     * cleared by setDrawerUnlock.
     */
    private boolean shouldOpenFirstFrag = false;

    /**
     * Return splash launcher activity intent.
     * 
     * <p>
     * <strong>This method should be override to return your application's main
     * activity intent.</strong>
     *
     * @return Splash activity class intent.
     */
    protected Intent getSplashActivityIntent() {
        // Target of every expiry and disconnection restart; subclasses may return another
        // activity.
        return new Intent(this, ConnexoonSplashActivity.class);
    }

    /**
     * Widget refresh is blocked before any session state is torn down, and onCreate lifts the
     * block again. Demo mode is turned off, SSO tokens are cleared for both server URLs under the
     * stored login, and stored preference entries are removed.
     */
    private void logout() {
        // Prevent refresh widget call when logout procedure is in progress
        ConnexoonWidgetManager.BLOCK_ALL = true;

        onLogOut();
        // Indicate that this is now no more the demo user
        if (Connexoon.isInDemoMode()) {
            Connexoon.setDemoMode(false);
        }

        // Clear the SSO Tokens
        SSOLoginManager.Companion.getInstance()
            .clearTokensForLogin(Connexoon.serverUrl,
                LocalPreferenceManager.getInstance().getLogin());
        SSOLoginManager.Companion.getInstance()
            .clearTokensForLogin(Connexoon.backServerUrl,
                LocalPreferenceManager.getInstance().getLogin());

        // Delete infos in local preferences
        if (!Connexoon.isInDemoMode()) {
            LocalPreferenceManager.getInstance().removeKey("lqdoqsginConx");
            LocalPreferenceManager.getInstance().removeKey("paswxswokqrdConx");
            LocalPreferenceManager.getInstance().removeKey("Login_rememberConx");
        }
        // Unregistering before the logout request means this activity no longer receives
        // SessionManager callbacks, such as sessionExpired, while the logout runs.
        SessionManager.getInstance().unregisterLogoutListener(this);

        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
            .startLogoutRequest();

        WeatherHelper.resetInstance();

        // Finishing without starting another activity; onDestroy then removes the gateway listener
        // and stops the weather alert.
        finish();
    }

    /**
     * Cancelable, so back or an outside tap dismisses it like No; only Yes runs logout.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
            .setMessage(R.string.deconnexionmessagekey);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(R.string.config_common_js_yes,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    logout();
                }
            });

        alertDialogBuilder.setNegativeButton(R.string.config_common_js_no,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    return;
                }
            });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public boolean isCallPermission() {
        return this.isPermission(android.Manifest.permission.CALL_PHONE);
    }

    public boolean isCameraPermission() {
        return this.isPermission(android.Manifest.permission.CAMERA);
    }

    public boolean isPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionManager.getInstance().isPermissionPresent(this, permission)) {
                return true;
            } else {
                if (this.isAlreadyHandled(permission)) {
                    return !PermissionManager.getInstance().isDenied(permission);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * requestPermissions exists from API 23 only, so callers must check the SDK level first; the
     * answer comes back in onRequestPermissionsResult with PERMISSION_CALL.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestCallPermission() {
        this.requestPermissions(new String[] {
                android.Manifest.permission.CALL_PHONE
            }, PERMISSION_CALL);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestCameraPermission() {
        this.requestPermissions(new String[] {
                android.Manifest.permission.CAMERA
            },
            PERMISSION_CAMERA);
    }

    /**
     * True when the permission is granted or when PermissionManager has already recorded the
     * user's denial for it.
     */
    public boolean isAlreadyHandled(String permission) {
        // check if permission is present
        if (PermissionManager.getInstance().isPermissionPresent(this, permission)) {
            return true;
        } else {
            // check if permission has been already handled by the user
            return PermissionManager.getInstance().isDenied(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        // Empty arrays, as when the request is interrupted, are ignored. Each request here asks
        // for a single permission, so only the first entry is read and recorded through setDenied.
        super.onRequestPermissionsResult(requestCode, permissions,
            grantResults);
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }

        if (requestCode == PERMISSION_CALL) {
            PermissionManager.getInstance().setDenied(permissions[0],
                grantResults[0]);
            int access = grantResults[0];
        } else if (requestCode == PERMISSION_CAMERA) {
            PermissionManager.getInstance().setDenied(permissions[0],
                grantResults[0]);
            int access = grantResults[0];
        } else if (requestCode == 727) {
            // location permission request
            ConnexoonLocationManager instance = ConnexoonLocationManager
                .getInstance();
            // The grant result is turned into an activity result code for the location manager;
            // when the manager does not handle that code, it is told the connection failed.
            PermissionManager.getInstance().setDenied(permissions[0],
                grantResults[0]);
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (!instance.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)) {
                    instance.onConnectionFailed(null);
                }
            } else {
                if (!instance.onActivityResult(requestCode, Activity.RESULT_OK, null)) {
                    instance.onConnectionFailed(null);
                }
            }
        }
    }

    /**
     * Separate handler, also on the main looper, used only to queue widget refreshes.
     */
    private Handler mHandler = new Handler();

    /**
     * Queues a start of WidgetService with the refresh-all extra set to true.
     */
    public void refreshWidgets() {
        mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent updateIntent = new Intent(ConnexoonHouseActivity.this,
                            WidgetService.class);
                    updateIntent
                        .putExtra(WidgetService.KEY_REFRESH_ALL_UI, true);
                    ConnexoonHouseActivity.this.startService(updateIntent);
                }
            });
    }

    /**
     * Adds the fragment under the tag help with no container view and without the back stack, so
     * onBackPressed never pops it.
     */
    public void showHelp(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, "help");
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The location manager sees every result first; the framework default runs only when the
        // manager reports it did not handle the request code.
        if (!ConnexoonLocationManager.getInstance().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated activity still opens FirstFragment after returning from the
        // commercial screen.
        outState.putBoolean("shouldOpenFirstFrag", shouldOpenFirstFrag);
        super.onSaveInstanceState(outState);
    }

    private void checkAppRating() {
        // Never shown offline; otherwise AppRatingHelper decides whether the rating screen opens
        // on this resume.
        if (EPOSAgent.isOffLine()) {
            return;
        }
        if (AppRatingHelper.showAppRating()) {
            Intent intent = new Intent(this, AppRatingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Empty hook for subclasses that set up push notifications.
     */
    protected void initPushNotification() {
        // nothing to do here.
    }
}
