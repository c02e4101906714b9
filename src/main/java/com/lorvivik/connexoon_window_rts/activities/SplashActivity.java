/*
 * Runs the splash screen that routes the user at launch. It shows the window logo, syncs the log,
 * and runs the EPOS setup after the base pre-login setup. If the user is logged in, it prepares
 * the mood icons and managers and opens HouseActivity. Otherwise it opens LoginActivity. Every
 * route finishes the splash screen.
 */
package com.lorvivik.connexoon_window_rts.activities;

import android.content.Intent;
import android.os.Bundle;

import com.lorvivik.connexoon.Logger;
import com.lorvivik.connexoon.activities.ConnexoonSplashActivity;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.connexoon_window_rts.Initialiser;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.manager.CameraImageManager;
import com.lorvivik.connexoon_window_rts.manager.WindowMoodManager;

public class SplashActivity extends ConnexoonSplashActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLogo(R.drawable.icon_window_connection_header);
        Logger.INSTANCE.syncAirLog(getApplicationContext());
    }

    @Override
    protected void startActivity() {
        // The same preparation steps as LoginActivity.startActivity, in the same order.
        ConnexoonW.setDefaultIcons();
        WindowMoodManager.getInstance().initialize();
        CameraImageManager.getInstance().initialize();
        // Like startMainActivity, this path finishes the splash activity.
        startActivity(new Intent(SplashActivity.this, HouseActivity.class));
        finish();
    }


    @Override
    protected void startMainActivity() {
        // Goes to the login screen; the splash screen is removed from the back stack.
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    protected void initBeforeLogin() {
        super.initBeforeLogin();
        // Runs after the superclass setup and passes the activity as context.
        ConnexoonW.initEPOS(this);
    }

    @Override
    public boolean proceedWithLoginn()
    {
        // Initialiser runs with false before the superclass decides whether login proceeds.
        Initialiser.INSTANCE.init(this.getApplicationContext(), false);
        return super.proceedWithLoginn();
    }


    @Override
    public void proceedStartLoginWithSso(final boolean useSso)
    {
        // Only runs Initialiser with the SSO flag; the superclass method is not called.
        Initialiser.INSTANCE.init(getApplicationContext(), useSso);

    }
}
