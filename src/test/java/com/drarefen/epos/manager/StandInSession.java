package com.drarefen.epos.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.local.EPLoginCredential;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.standin.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The SDK's tests: a stand-in server logged into through InitManager, and waiting on the main looper. */
public final class StandInSession {

    private StandInSession() {
    }

    /**
     * Starts the stand-in and logs in as the app does, from cleared managers (the SDK's
     * singletons outlive a test); {@link #logOut} after the test.
     */
    public static StandInServer logIn() throws Exception {
        StandInServer server = StandInServer.withDefaultSetup("user@example.com", "secret");
        // The actual port is read back later through port() to build the login URL.
        server.start(0);
        logIn(server);
        return server;
    }

    /** Logs in again, from cleared managers, to a stand-in already started. */
    public static void logIn(StandInServer server) throws Exception {
        Connexoon.clearManagers();
        // done[0] marks any outcome and done[1] marks success only, so an error ends the wait but
        // fails the assertion that follows.
        final boolean[] done = new boolean[2];
        InitManager.getInstance().registerListener(new InitListener() {
            @Override public void onInitSuccess() { done[0] = true; done[1] = true; }
            @Override public void onInitError(InitManager.InitError error, EPError epError) { done[0] = true; }
            @Override public void onProgress(InitManager.AppInitMask mask) { }
            @Override public void onReadyToLaunch() { }
        });
        InitManager.getInstance().startLogin(new EPLoginCredential.UserIdPassword("user@example.com", "secret")
                .serverUrl("http://127.0.0.1:" + server.port())
                .initMask(ConnexoonW.DefaultInitMask()));
        // A login that never answers ends in waitFor's timeout.
        waitFor(() -> done[0] ? Boolean.TRUE : null);
        assertTrue("logged in", done[1]);
    }

    /** Ends the session as a logout does (the event poll stops), then the stand-in. */
    public static void logOut(StandInServer server) {
        Connexoon.clearManagers();
        server.stop();
    }

    /**
     * Runs the main looper (about 10 s at most) until the value is there; fails without it. Its
     * clock moves on with the real one, so the event poll it schedules runs.
     */
    public static <T> T waitFor(Callable<T> value) throws Exception {
        // 200 rounds, each with a 50 ms real sleep, make the limit of about 10 s.
        for (int i = 0; i < 200; i++) {
            // Advancing the looper runs the posted callbacks before the value is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T found = value.call();
            if (found != null) return found;
            // The real sleep gives the server threads time to answer between rounds.
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
