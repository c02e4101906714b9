package com.lorvivik.connexoon.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.EPError;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ConnexoonServer;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.manager.FeaturesManagerConnexoonManager;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.manager.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Login form: user id, password, server, and the demo entry. A successful login opens the app
 * through startActivity; a failed one shows the error under the form.
 */
public abstract class ConnexoonLoginActivity extends ConnexoonActivity
        implements LoginManager.LoginListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

    private ImageView mLogo;
    private EditText mLogin;
    private EditText mPassword;
    private Spinner mServer;
    private Button mLoginButton;
    private Button mDemoButton;
    private TextView mError;
    private ProgressBar mProgress;

    private final List<String> mServers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connexoon_login);

        mLogo = (ImageView) findViewById(R.id.login_logo);
        mLogin = (EditText) findViewById(R.id.login_user);
        mPassword = (EditText) findViewById(R.id.login_password);
        mServer = (Spinner) findViewById(R.id.login_server);
        mLoginButton = (Button) findViewById(R.id.login_button);
        mDemoButton = (Button) findViewById(R.id.login_demo);
        mError = (TextView) findViewById(R.id.login_error);
        mProgress = (ProgressBar) findViewById(R.id.login_progress);

        LocalPreferenceManager preferences = LocalPreferenceManager.getInstance();
        String login = preferences.getLogin();
        if (login != null) {
            mLogin.setText(login);
        }

        // The stored server stays selected, also when it is none of the known ones.
        mServers.addAll(Arrays.asList(ConnexoonServer.getAllServer()));
        String selected = preferences.getSelectedServer();
        if (selected == null) {
            selected = Connexoon.serverUrl;
        }
        if (!mServers.contains(selected)) {
            mServers.add(selected);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mServers);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mServer.setAdapter(adapter);
        mServer.setSelection(mServers.indexOf(selected));
        selectServer(selected);
        mServer.setOnItemSelectedListener(this);

        mLoginButton.setOnClickListener(this);
        mDemoButton.setOnClickListener(this);

        initEPOS();
    }

    protected void setLogo(int resId) {
        mLogo.setImageResource(resId);
    }

    /**
     * Called when the form opens; subclasses initialise the SDK here.
     */
    public void initEPOS() {
    }

    /**
     * Opens the app once logged in.
     */
    protected abstract void startActivity();

    /**
     * Called after a successful login with the account's user id.
     */
    protected void initCrashlyticsWithLogin(String login, boolean useSso) {
    }

    private void selectServer(String server) {
        int position = Arrays.asList(ConnexoonServer.getAllServer()).indexOf(server);
        if (position >= 0) {
            ConnexoonServer.getServerForPosition(position);
        }
        Connexoon.serverUrl = server;
        Connexoon.backServerUrl = ConnexoonServer.getBackUpServerForRegularServer(server);
        LocalPreferenceManager.getInstance().setSelectedServer(server);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectServer(mServers.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        String login = mLogin.getText().toString().trim();
        String password = mPassword.getText().toString();

        if (v.getId() == R.id.login_demo) {
            // A demo session is never logged in again automatically.
            LocalPreferenceManager.getInstance().removeKey(LocalPreferenceManager.KEY_LOGIN_AUTOCONECT);
            startLogin(login, password, true);
        } else if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
            showError(getString(R.string.login_error_empty));
        } else {
            startLogin(login, password, false);
        }
    }

    private void startLogin(String login, String password, boolean isDemo) {
        showError(null);
        setWaiting(true);
        LoginManager.Companion.getInstance().startLogin(login, password, this, isDemo);
    }

    private void setWaiting(boolean waiting) {
        mProgress.setVisibility(waiting ? View.VISIBLE : View.GONE);
        mLoginButton.setEnabled(!waiting);
        mDemoButton.setEnabled(!waiting);
        mServer.setEnabled(!waiting);
    }

    private void showError(String message) {
        mError.setText(message);
        mError.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoginFinished(boolean success, EPError error, InitManager.InitError initError) {
        setWaiting(false);
        if (!success) {
            showError(getErrorMessage(initError));
            return;
        }
        if (!Connexoon.isInDemoMode()) {
            if (!FeaturesManagerConnexoonManager.getInstance().isGatewayCompatibleWithApp(Connexoon.BOX_TYPE)) {
                showError(getString(R.string.login_error_incompatible_gateway));
                return;
            }
            LocalPreferenceManager preferences = LocalPreferenceManager.getInstance();
            preferences.saveCrypte(LocalPreferenceManager.KEY_LOGIN_AUTOCONECT, "true");
            initCrashlyticsWithLogin(preferences.getLogin(), preferences.isSSOActive(Connexoon.serverUrl));
        }
        startActivity();
    }

    private String getErrorMessage(InitManager.InitError initError) {
        if (initError == null) {
            return getString(R.string.tahoma_view_login_login_js_errors_unknown_error);
        }
        switch (initError) {
            case errorBadCredentials:
                return getString(R.string.tahoma_view_login_login_js_errors_bad_credentials);
            case errorAccountLock:
                return getString(R.string.login_error_account_locked);
            case errorProductNotActivated:
                return getString(R.string.login_error_product_not_activated);
            case errorNotAuthenticated:
                return getString(R.string.login_error_not_authenticated);
            case errorServer:
                return getString(R.string.login_error_server);
            default:
                return getString(R.string.tahoma_view_login_login_js_errors_unknown_error);
        }
    }

    @Override
    public void proceedStartLoginWithSso(boolean withSso) {
    }

    @Override
    public boolean proceedWithLogin() {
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
