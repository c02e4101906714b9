/*
 * Robolectric tests of the token login through SSOLoginManager. @Before starts a StandInServer
 * with the default setup, selects it, and opens the login form, so every test begins on the form
 * with the server running. @After stops it and any extra local HTTP server a test started.
 * tokenLoginError runs a token login with a chosen token endpoint and waits for the InitError it
 * ends with. This is how the first tests map endpoint answers to the app's own errors. The last
 * test logs in, logs out and logs in by token again, then checks that only one house screen opens.
 */
package com.lorvivik.connexoon_window_rts.activities;

import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.follow;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.submit;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.EPError;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.manager.LoginManager;
import com.lorvivik.connexoon.sso.SSOEnvironment;
import com.lorvivik.connexoon.sso.SSOLoginManager;
import com.lorvivik.connexoon.sso.SSOPreferenceManager;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.standin.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The token (SSO) login, which the app takes only on its own production servers: driven here through
 * SSOLoginManager with the stand-in's token endpoint, or a local answer, in place of the real one.
 */
@RunWith(RobolectricTestRunner.class)
public class SSOLoginTest {

    private static final String USER = "user@example.com";
    private static final String PASSWORD = "secret";

    private StandInServer server;
    /**
     * Only the test that needs a bare 401 answer creates it. It stays null otherwise, hence the
     * check in stopServers.
     */
    private HttpServer refusing;
    private LoginActivity login;

    @Before
    public void openLoginForm() throws Exception {
        server = StandInServer.withDefaultSetup(USER, PASSWORD);
        server.start(0);
        // The selected server is set before the splash is built, so the splash and the form use
        // it.
        LocalPreferenceManager.getInstance().setSelectedServer(url(server.port()));
        LocalPreferenceManager.getInstance().setWeatherServer(LoginActivityTest.NO_WEATHER_SERVICE);
        login = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }

    @After
    public void stopServers() {
        server.stop();
        if (refusing != null) refusing.stop(0);
    }

    @Test
    public void tokenErrorsGiveTheAppsOwnErrors() throws Exception {
        // The SSO preferences are initialised with the login activity before any token call reads
        // or writes them.
        SSOPreferenceManager.Companion.getInstance().init(login);
        // A wrong password at the server's token endpoint ends in errorBadCredentials.
        assertEquals(InitManager.InitError.errorBadCredentials, tokenLoginError(url(server.port()), "wrong"));

        // An account with no activated product: the endpoint answers 401 with a message only.
        refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets a 401 with only a message body, whatever the request.
        refusing.createContext("/", exchange -> {
            byte[] answer = "{\"message\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8);
            // The content length is sent first as the byte count of the answer.
            exchange.sendResponseHeaders(401, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        refusing.start();
        // The API server is still the running StandInServer. Only the token endpoint points at the
        // refusing one.
        assertEquals(InitManager.InitError.errorProductNotActivated, tokenLoginError(url(refusing.getAddress().getPort()), PASSWORD));
    }

    @Test
    public void aRefusedStoredRefreshTokenWithNoPasswordEndsNotAuthenticated() {
        SSOPreferenceManager.Companion.getInstance().init(login);
        // A refresh token still within its expiry, which the endpoint no longer takes.
        SSOPreferenceManager.Companion.getInstance().setSSOAccessToken(url(server.port()), USER, "", 0L,
                "revoked", System.currentTimeMillis() + 3_600_000L);
        // With an empty password there is nothing to fall back on once the stored refresh token is
        // refused, so the login ends in errorNotAuthenticated.
        assertEquals(InitManager.InitError.errorNotAuthenticated, tokenLoginError(url(server.port()), ""));
    }

    @Test
    public void tokenLoginAfterALogoutOpensOneHouseScreen() {
        submit(login, USER, PASSWORD, R.id.login_button);
        HouseActivity house = follow(login, HouseActivity.class);
        ListView menu = house.findViewById(R.id.menu_list);
        // Drawer position 7 is the logout entry. It asks for confirmation in an alert dialog,
        // which the next line accepts.
        menu.performItemClick(menu.getChildAt(7), 7, 7);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the logout starts the login form again, and the token login runs from that new
        // form.
        LoginActivity again = follow(house, LoginActivity.class);

        // The login manager is the listener here, so a successful token login starts the house
        // from the new form as a normal login would.
        SSOLoginManager.Companion.getInstance().startLogin(url(server.port()), "", USER, PASSWORD,
                environment(url(server.port())), again, LoginManager.Companion.getInstance());
        follow(again, HouseActivity.class);
        // Three seconds of looper time give a second start of the house time to arrive. The
        // assertion below requires none to have come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Starts a token login with a token endpoint on that server, and waits for the error it ends with. */
    private InitManager.InitError tokenLoginError(String tokenServer, String password) {
        // A one-element array lets the anonymous listener hand back the error.
        InitManager.InitError[] error = new InitManager.InitError[1];
        // The API server is always the running StandInServer. Only the token endpoint given
        // through environment changes between calls.
        SSOLoginManager.Companion.getInstance().startLogin(url(server.port()), "", USER, password, environment(tokenServer), login,
                new InitListener() {
                    @Override public void onInitSuccess() { }
                    @Override public void onInitError(InitManager.InitError initError, EPError epError) { error[0] = initError; }
                    @Override public void onProgress(InitManager.AppInitMask mask) { }
                    @Override public void onReadyToLaunch() { }
                });
        // Success never sets the array, so a login that succeeds ends in the wait's timeout.
        waitFor(() -> error[0] != null);
        return error[0];
    }

    private static SSOEnvironment environment(String tokenServer) {
        // The token endpoint is the given server plus this path. The client id and secret are
        // fixed strings.
        return new SSOEnvironment(tokenServer + "/oauth/oauth/v2/token", "client", "client-secret");
    }

    private static String url(int port) {
        // No trailing slash is added. environment appends its path starting with a slash.
        return "http://127.0.0.1:" + port;
    }
}
