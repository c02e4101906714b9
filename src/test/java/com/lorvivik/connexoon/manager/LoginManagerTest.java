package com.lorvivik.connexoon.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.events.DeviceEvent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.requests.EPRequest;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private static final String USER = "user@example.com";
    private static final String SHUTTER = "rts://1234-5678-9012/16000001";

    private StandInServer standIn;

    @After
    public void stopStandIn() {
        if (standIn != null) standIn.stop();
    }

    @Test
    public void loginLoadsTheSetupAndPollsItsEvents() throws Exception {
        Result result = login(USER, "secret", false);
        assertEquals(Boolean.TRUE, result.success);
        assertNotNull(GatewayManager.getInstance().getGatewayById("1234-5678-9012"));
        Device shutter = DeviceManager.getInstance().getDeviceByUrl(SHUTTER);
        assertEquals("Living room shutter", shutter.getLabel());

        List<Event> events = new ArrayList<>();
        PollManager.getInstance().registerEventListener(new EventListener() {
            @Override
            public void onEventReceived(Event event) {
                events.add(event);
            }

            @Override
            public void onEventReceived(EventPoll eventPoll) {
            }

            @Override
            public void onFetchError(EPRequest.Error error, int code, String details, EPError epError) {
            }
        });
        // A change made at the server reaches the app only through the event poll, which idleUntil
        // keeps running.
        standIn.changeDeviceState(SHUTTER, "core:ClosureState", "40");
        idleUntil(() -> !events.isEmpty());
        assertTrue(events.get(0) instanceof DeviceEvent.StateChanged);
        // The Device object fetched before the event now holds 40, so the event updated the cached
        // object in place.
        assertEquals("40", shutter.getValueForDeviceStateName("core:ClosureState"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Result result = login(USER, "wrong", false);
        assertEquals(Boolean.FALSE, result.success);
        assertEquals(InitManager.InitError.errorBadCredentials, result.initError);
    }

    @Test
    public void demoLoginLoadsTheDemoSetupWithoutServer() {
        Result result = login("", "", true);
        assertEquals(Boolean.TRUE, result.success);
        assertNotNull(GatewayManager.getInstance().getGatewayById("1234-5678-9012"));
        assertEquals("Living room shutter", DeviceManager.getInstance().getDeviceByUrl("rts://1234-5678-9012/16700001").getLabel());
    }

    /** Logs in as the login screen does, on the stand-in server unless in demo mode. */
    private Result login(String login, String password, boolean demo) {
        if (!demo) {
            try {
                standIn = StandInServer.withDefaultSetup(USER, "secret");
                standIn.start(0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            String url = "http://127.0.0.1:" + standIn.port();
            Connexoon.serverUrl = url;
            Connexoon.backServerUrl = url;
            LocalPreferenceManager.getInstance().setSelectedServer(url);
        }
        Result result = new Result();
        LoginManager.Companion.getInstance().startLogin(login, password, result, demo);
        // success stays null until onLoginFinished has run, whatever the outcome.
        idleUntil(() -> result.success != null);
        return result;
    }

    private static void idleUntil(BooleanSupplier condition) {
        // The ten-second limit is measured on the wall clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // the main looper's clock moves on too, for the delayed tasks (poll, login's end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks once more, so a condition met in the last round passes and a timeout fails with a
        // message.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static class Result implements LoginManager.LoginListener {
        /**
         * Boxed, so that null can mean no answer yet.
         */
        Boolean success;
        InitManager.InitError initError;

        @Override
        public void onLoginFinished(boolean success, EPError error, InitManager.InitError initError) {
            this.success = success;
            this.initError = initError;
        }

        @Override
        public void proceedStartLoginWithSso(boolean withSso) {
            // These tests expect the plain password flow and never SSO.
            assertFalse(withSso);
        }

        @Override
        public boolean proceedWithLogin() {
            // Agrees to every step the manager asks about, so the login runs through without user
            // input.
            return true;
        }

        @Override
        public boolean proceedWithLocalInit() {
            return true;
        }
    }
}
