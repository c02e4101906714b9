/*
 * Hosts a GraphFragment created from the launching intent's extras and follows SessionManager
 * events. When the session expires, it sets Connexoon.isExpired and finishes. Any later resume of
 * this activity with that flag set starts the splash activity in a fresh task. Back presses go
 * first to one static listener shared by all instances, which can consume them. Connectivity
 * changes switch EPOS offline mode, and pause and resume report the background and foreground
 * state.
 */
package com.lorvivik.connexoon.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.SessionManagerListener;
import com.drarefen.epos.manager.SessionManager;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.graph.GraphFragment;

public class ConnexoonLandscapeActivity extends ConnexoonActivity implements SessionManagerListener {
    public static final String TAG = "ConnexoonLandscapeActivity";

    private boolean isDestroyByUser = false;
    private Fragment mFragment;
    /**
     * Static, so only one listener is held at a time across all instances; it is cleared in
     * onDestroy.
     */
    public static ConnexoonHouseActivity.onActivityBackListener mListeners = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_landscape);
        Bundle bundle = getIntent().getExtras();
        mFragment = new GraphFragment();
        mFragment.setArguments(bundle);

        // After recreation the fragment manager restores the fragment it added earlier, so a new
        // one is added only on the first creation.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();
        }
        // Paired with the unregister calls in onDestroy and sessionExpired, so the manager stops
        // calling back into a finished activity.
        SessionManager.getInstance().registerLogoutListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListeners = null;
        SessionManager.getInstance().unregisterLogoutListener(this);

        if (isDestroyByUser) {
            Connexoon.clearManagers();
        }

        isDestroyByUser = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        EPOSAgent.appIsInBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Connexoon.isExpired) {
            Intent intent = getSplashActivityIntent();
            // Clearing the task makes the splash screen the new root, so back cannot return to an
            // expired screen. The return also skips the foreground report.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }

        Log.i(TAG, "onResume");
        EPOSAgent.appIsInForeground();
    }

    @Override
    public void onConnectionStateChanged(SessionManager.InternetConnectionState connectionState) {
        // A toast appears only when the connection is lost, not when it comes back.
        if (connectionState == SessionManager.InternetConnectionState.CONNECTION_NOT_AVAILABLE) {
            Toast.makeText(this, getString(R.string.cantconnectkey), Toast.LENGTH_LONG).show();
        }

        // Goes offline only when the connection is unavailable, online again otherwise.
        EPOSAgent.setIsOffLine(connectionState == SessionManager.InternetConnectionState.CONNECTION_NOT_AVAILABLE);
    }

    @Override
    public void sessionExpired() {
        Connexoon.isExpired = true;
        // Unregisters right away so no further session events reach this activity while it
        // finishes.
        SessionManager.getInstance().unregisterLogoutListener(this);
        Log.i(TAG, "logout");
        finish();
    }

    @Override
    public void onServerStateChanged(SessionManager.ServerConnectionState serverConnectionState) {

    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only when no listener consumes the press.
        if (!notifyOnBackPressed()) super.onBackPressed();
    }

    protected Intent getSplashActivityIntent() {
        return new Intent(this, ConnexoonHouseActivity.mSplashActivity);
    }

    public static void registerListener(ConnexoonHouseActivity.onActivityBackListener listener) {
        // Registering replaces any listener already held.
        mListeners = listener;
    }

    public static void unregisterListener(ConnexoonHouseActivity.onActivityBackListener listener) {
        // Clears whatever listener is held, whichever listener is passed in.
        mListeners = null;
    }

    public static boolean notifyOnBackPressed() {
        if (mListeners != null) {
            return mListeners.onBackPressed();
        } else {
            // With no listener the press is reported as not consumed, so the default handling
            // runs.
            return false;
        }
    }

    @Override
    public void userReloged() {
    }

    @Override
    public void userIsLoggedOut(boolean googleAccountFound) {
    }
}
