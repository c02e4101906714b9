/*
 * On creation the splash sets its layout and posts startAutoLogin to the next turn of the main
 * thread. startAutoLogin first calls initBeforeLogin, then reads the stored login, password and
 * auto-connect flag from LocalPreferenceManager. When it has all three it sets the backup server
 * URL and starts a LoginManager login with this activity as listener. LoginManager answers through
 * onLoginFinished and the proceed callbacks below.
 */
package com.lorvivik.connexoon.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.EPError;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ConnexoonServer;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.manager.FeaturesManagerConnexoonManager;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.manager.LoginManager;

/**
 * Launcher: logs in again with the stored credentials of the last successful login and opens the
 * app (startActivity); without them, or when that login fails, opens the login screen
 * (startMainActivity).
 */
public abstract class ConnexoonSplashActivity extends ConnexoonActivity implements LoginManager.LoginListener {

    /**
     * Bound to the main looper, so the posted login runs on the UI thread; onDestroy clears it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView mLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connexoon_splash);
        mLogo = (ImageView) findViewById(R.id.splash_logo);

        // Posted so that the subclass's onCreate has finished before the login starts.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startAutoLogin();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, including the posted
        // startAutoLogin, so a splash closed before its first turn starts no login.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only valid after onCreate, since mLogo is null until findViewById has run.
     */
    protected void setLogo(int resId) {
        mLogo.setImageResource(resId);
    }

    /**
     * Called before the stored credentials are read; subclasses initialise the SDK here.
     */
    protected void initBeforeLogin() {
    }

    /**
     * Opens the app once logged in.
     */
    protected abstract void startActivity();

    /**
     * Opens the login screen.
     */
    protected abstract void startMainActivity();

    private void startAutoLogin() {
        initBeforeLogin();

        LocalPreferenceManager preferences = LocalPreferenceManager.getInstance();
        String login = preferences.getLogin();
        String password = preferences.getLoginPassword();
        // The flag counts as on only when it equals the string "true"; null or any other value
        // sends the user to the login screen. TextUtils.isEmpty treats a null and an empty login
        // or password alike.
        if (!"true".equals(preferences.getCrypte(LocalPreferenceManager.KEY_LOGIN_AUTOCONECT))
                || TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
            startMainActivity();
            return;
        }

        String server = preferences.getSelectedServer();
        // With no selected server, Connexoon.backServerUrl keeps whatever value it already had.
        if (server != null) {
            Connexoon.backServerUrl = ConnexoonServer.getBackUpServerForRegularServer(server);
        }
        // Returns at once; the result arrives later through onLoginFinished on this activity.
        LoginManager.Companion.getInstance().startLogin(login, password, this, false);
    }

    @Override
    public void onLoginFinished(boolean success, EPError error, InitManager.InitError initError) {
        // A successful login still leads to the login screen when the gateway is not compatible
        // with Connexoon.BOX_TYPE. Neither error nor initError is read here.
        if (success && FeaturesManagerConnexoonManager.getInstance().isGatewayCompatibleWithApp(Connexoon.BOX_TYPE)) {
            startActivity();
        } else {
            startMainActivity();
        }
    }

    @Override
    public void proceedStartLoginWithSso(boolean withSso) {
    }

    @Override
    public boolean proceedWithLogin() {
        // Delegates to proceedWithLoginn, which subclasses override; the default lets the login go
        // on.
        return proceedWithLoginn();
    }

    /**
     * @return whether the login may go on; subclasses prepare the SDK first
     */
    public boolean proceedWithLoginn() {
        return true;
    }

    @Override
    public boolean proceedWithLocalInit() {
        return true;
    }
}
