package com.lorvivik.connexoon_window_rts.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.local.EPLoginCredential;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.connexoon_window_rts.device.window.WDimmerLight;
import com.lorvivik.connexoon_window_rts.device.window.WHueBridge;
import com.lorvivik.connexoon_window_rts.device.window.WOnOffLight;
import com.lorvivik.connexoon_window_rts.device.window.WStatelessAlarmController;
import com.lorvivik.connexoon_window_rts.device.window.WUpDownExteriorScreen;
import com.lorvivik.connexoon_window_rts.device.window.WUpDownRollerShutter;
import com.lorvivik.connexoon_window_rts.device.window.WUpDownExteriorVenetianBlind;
import com.lorvivik.connexoon_window_rts.device.window.WUpDownWindow;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Device control against the stand-in server: the devices of its setup as the app's factory builds
 * them, and a command whose new state comes back through the events.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {

    private static final String ROLLER_SHUTTER = "rts://1234-5678-9012/16000001";
    private static final String DIMMER = "io://1234-5678-9012/16000007";

    private StandInServer server;

    @Before
    public void logIn() throws Exception {
        // as the app's LoginManager does before each login
        Connexoon.clearManagers();
        server = StandInServer.withDefaultSetup("user@example.com", "secret");
        server.start(0);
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
        waitFor(() -> done[0]);
        assertTrue("logged in", done[1]);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void factoryBuildsEachDeviceOfTheSetupAsItsWindowClass() {
        DeviceManager devices = DeviceManager.getInstance();
        assertEquals(WUpDownRollerShutter.class, devices.getDeviceByUrl(ROLLER_SHUTTER).getClass());
        assertEquals(WUpDownWindow.class, devices.getDeviceByUrl("rts://1234-5678-9012/16000003").getClass());
        assertEquals(WUpDownExteriorScreen.class, devices.getDeviceByUrl("rts://1234-5678-9012/16000004").getClass());
        assertEquals(WUpDownExteriorVenetianBlind.class, devices.getDeviceByUrl("rts://1234-5678-9012/16000005").getClass());
        assertEquals(WOnOffLight.class, devices.getDeviceByUrl("io://1234-5678-9012/16000006").getClass());
        assertEquals(WDimmerLight.class, devices.getDeviceByUrl(DIMMER).getClass());
        assertEquals(WStatelessAlarmController.class, devices.getDeviceByUrl("rts://1234-5678-9012/16000008").getClass());
        assertEquals(WHueBridge.class, devices.getDeviceByUrl("hue://1234-5678-9012/16000009").getClass());
        // the sensors have no window class: they are the setup's other devices
        assertNull(devices.getDeviceByUrl("io://1234-5678-9012/16000010"));
        assertEquals(2, devices.getUnknownDevices().size());
    }

    @Test
    public void dimmerIntensityComesBackFromTheDeviceStateEvent() throws Exception {
        WDimmerLight dimmer = (WDimmerLight) DeviceManager.getInstance().getDeviceByUrl(DIMMER);
        dimmer.applySetIntensity(40, 0, "dim");
        waitFor(() -> dimmer.getCurrentIntensity() == 40);
        assertEquals(EPOSDevicesStates.OnOffState.ON, dimmer.getCurrentOnOffState());
    }

    @Test
    public void rollerShutterOpensThroughItsStateEventAndEndsUp() throws Exception {
        WUpDownRollerShutter shutter = (WUpDownRollerShutter) DeviceManager.getInstance().getDeviceByUrl(ROLLER_SHUTTER);
        shutter.setToUp("open");
        waitFor(() -> "open".equals(shutter.findStateWithName("core:OpenClosedState").getValue())
                && shutter.findStateWithName("up") != null);
        assertEquals("0", shutter.findStateWithName("core:ClosureState").getValue());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the looper's clock too: the event poll's next fetch is a delayed post
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
