/*
 * Robolectric tests of the way into the app, plus the shared helpers that the other test classes
 * in this package import: server setup, form submission, following activity starts, and waitFor. A
 * test either starts a StandInServer and points the app's preferences at it, or takes the demo
 * entry. It then walks splash, login and house by reading the intent each activity started and
 * building the next activity from it. Preferences set through LocalPreferenceManager last for the
 * whole test, so a second splash in the same test reuses the stored login. The server field lets
 * @After stop whatever openLoginForm started.
 */
package com.lorvivik.connexoon_window_rts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The way in as a user takes it: splash, then the login form, then the house screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * These are the credentials the StandInServer is built with. Other test classes import them to
     * log in.
     */
    static final String USER = "user@example.com";
    static final String PASSWORD = "secret";

    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void loginWithTheServersUserReachesHouseWithItsDevices() throws Exception {
        LoginActivity login = openLoginForm(true);
        // submit fills both fields and clicks the button. The answer arrives asynchronously, and
        // follow waits for it.
        submit(login, USER, PASSWORD, R.id.login_button);

        HouseActivity house = follow(login, HouseActivity.class);
        // The house must still be open after its setup, not finishing straight away.
        assertFalse(house.isFinishing());
        // deviceLabels reads DeviceManager, so these labels come from the server's setup rather
        // than from the screen.
        assertTrue(deviceLabels().contains("Living room shutter"));
        assertTrue(deviceLabels().contains("Roof window"));
    }

    @Test
    public void reopeningTheAppAfterALoginLogsInAgainWithTheStoredLogin() throws Exception {
        LoginActivity login = openLoginForm(true);
        submit(login, USER, PASSWORD, R.id.login_button);
        follow(login, HouseActivity.class);

        // A new splash in the same test sees the login stored by the first one and goes straight
        // to the house, without the form.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        HouseActivity house = follow(splash, HouseActivity.class);
        assertFalse(house.isFinishing());
        // Devices load after the house opens, so the label is polled instead of checked at once.
        waitFor(() -> deviceLabels().contains("Roof window"));
    }

    @Test
    public void theSplashIsFinishedOnceTheStoredLoginOpensTheHouse() throws Exception {
        LoginActivity login = openLoginForm(true);
        submit(login, USER, PASSWORD, R.id.login_button);
        follow(login, HouseActivity.class);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        follow(splash, HouseActivity.class);
        // so that back on the house screen leaves the app instead of showing the splash again
        assertTrue(splash.isFinishing());
    }

    @Test
    public void stoppingTheServerTakesTheHouseBackToTheSplashWithTheCantConnectMessage() throws Exception {
        LoginActivity login = openLoginForm(true);
        submit(login, USER, PASSWORD, R.id.login_button);
        HouseActivity house = follow(login, HouseActivity.class);

        // Stopping the server while the house is open makes the app's next request get no answer.
        server.stop();
        // the splash is not built: its new login, with no answer from the stand-in, would try the
        // backup server the code names
        waitFor(() -> shadowOf(house).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent that the peek above only looked at.
        assertEquals(SplashActivity.class.getName(), shadowOf(house).getNextStartedActivity().getComponent().getClassName());
        assertTrue(house.isFinishing());
        // The toast is read after the restart of the splash, so it is the one shown for the lost
        // connection.
        assertEquals(house.getString(R.string.cantconnectkey), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheLoginError() throws Exception {
        LoginActivity login = openLoginForm(true);
        // A wrong password gets the server's bad-credentials answer.
        submit(login, USER, "wrong", R.id.login_button);

        TextView error = login.findViewById(R.id.login_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.tahoma_view_login_login_js_errors_bad_credentials), error.getText().toString());
        // The login button must be enabled again after the error so the user can retry.
        assertTrue(login.findViewById(R.id.login_button).isEnabled());
    }

    @Test
    public void demoEntryReachesHouseWithTheDemoDevices() throws Exception {
        LoginActivity login = openLoginForm(false);
        // The demo entry needs neither fields nor a server, and openLoginForm(false) leaves the
        // selected server as it was.
        submit(login, "", "", R.id.login_demo);

        HouseActivity house = follow(login, HouseActivity.class);
        assertFalse(house.isFinishing());
        assertTrue(deviceLabels().contains("Bedroom window"));
        assertTrue(deviceLabels().contains("Office blind"));
    }

    /**
     * Starts the stand-in (when asked) as the selected server and weather service (else the weather
     * service is a closed local port), then the launcher, which opens the form.
     */
    LoginActivity openLoginForm(boolean withServer) throws Exception {
        // This is set before the splash is built, so no weather call leaves the machine. With a
        // server, useStandIn then overrides it.
        LocalPreferenceManager.getInstance().setWeatherServer(NO_WEATHER_SERVICE);
        if (withServer) {
            server = StandInServer.withDefaultSetup(USER, PASSWORD);
            // start is given 0. useStandIn reads the port actually used through port().
            server.start(0);
            useStandIn(server);
        }
        // setup() takes the splash through create and resume. The splash then starts the login
        // form, which follow builds.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return follow(splash, LoginActivity.class);
    }

    /** A weather service address on this machine where nothing answers. */
    static final String NO_WEATHER_SERVICE = "http://127.0.0.1:1/";

    /** Makes the stand-in the selected server and the weather service. */
    static void useStandIn(StandInServer server) {
        // Both addresses point at the same port. The server address has no trailing slash and the
        // weather address has one.
        LocalPreferenceManager.getInstance().setSelectedServer("http://127.0.0.1:" + server.port());
        LocalPreferenceManager.getInstance().setWeatherServer("http://127.0.0.1:" + server.port() + "/");
    }

    /** Logs in at the stand-in through the launcher and the form, and builds the house screen it starts. */
    static ActivityController<HouseActivity> logInToHouse(StandInServer server) {
        useStandIn(server);
        LoginActivity login = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        submit(login, USER, PASSWORD, R.id.login_button);
        // The code waits on the login's started intent itself rather than calling follow, so it
        // can return the controller and callers can pause and resume the house.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The house is built from the intent the login started, so it receives whatever that
        // intent carries.
        return Robolectric.buildActivity(HouseActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    static void submit(LoginActivity login, String user, String password, int button) {
        ((EditText) login.findViewById(R.id.login_user)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // The caller chooses the button, login_button or login_demo. This lets the same helper
        // drive both entries.
        login.findViewById(button).performClick();
    }

    /**
     * A user who has named the home before (so the house screen opens on it) logs in at the started
     * stand-in from the launcher, as the login form does; returns the house screen.
     */
    static HouseActivity logInAsReturningUser(StandInServer server) {
        // A stored user name is what the tests treat as a returning user. It is set before logging
        // in so that the house reads it on start.
        LocalPreferenceManager.getInstance().setUserName("Sam");
        return logInToHouse(server).get();
    }

    /** The untyped RTS device of the stand-in's setup: the home opens its list over everything until it is typed. */
    static final String UNTYPED_DEVICE = "rts://1234-5678-9012/16000006";

    /** Starts the stand-in on a home whose devices are all typed (its untyped RTS device removed). */
    static StandInServer typedHome() throws Exception {
        StandInServer server = StandInServer.withDefaultSetup(USER, PASSWORD);
        // The device is removed before start, so the setup the server answers with never contains
        // it.
        server.removeDevice(UNTYPED_DEVICE);
        server.start(0);
        return server;
    }

    /** Waits for the activity to start the next one, which must be of that class, and builds it. */
    static <T extends Activity> T follow(Activity from, Class<T> next) {
        // The peek does not consume the intent, which lets the wait poll. The get below then takes
        // the intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent with no component fails here with a clear assertion instead of a
        // NullPointerException on the next line.
        assertNotNull(intent.getComponent());
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // Building from the started intent gives the new activity that intent's extras. setup()
        // runs it up to resume.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    private static List<String> deviceLabels() {
        List<String> labels = new ArrayList<>();
        // The list is taken from DeviceManager's current list, and it is empty until the app has
        // loaded devices.
        for (Device device : DeviceManager.getInstance().getDevices()) labels.add(device.getLabel());
        return labels;
    }

    /** Volley answers and delayed tasks come on the main looper: run it, moving its clock on, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // Ten seconds of real time, not looper time, bound the wait. When they run out, the test
        // fails with timed out.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the main looper's clock on by 100 ms and runs the tasks then due. A
            // task posted with a 3 s delay therefore runs after about 30 rounds, well under a
            // second of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep lets responses from network threads be posted before the
                // next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption is turned into a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
