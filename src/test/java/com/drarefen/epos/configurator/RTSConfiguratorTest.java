package com.drarefen.epos.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.local.EPLoginCredential;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/** RTS devices paired and unpaired through RTSConfigurator, as the add and delete wizards do, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RTSConfiguratorTest {

    private static final String GATEWAY = "1234-5678-9012";

    private StandInServer server;
    private final Listener listener = new Listener();

    @Before
    public void logIn() throws Exception {
        server = StandInServer.withDefaultSetup("user@example.com", "secret");
        server.start(0);
        // as the login screen's LoginManager does first
        Connexoon.clearManagers();
        final Boolean[] success = new Boolean[1];
        InitManager.getInstance().registerListener(new InitListener() {
            @Override public void onInitSuccess() { success[0] = true; }
            @Override public void onInitError(InitManager.InitError error, EPError epError) { success[0] = false; }
            @Override public void onProgress(InitManager.AppInitMask mask) { }
            @Override public void onReadyToLaunch() { }
        });
        InitManager.getInstance().startLogin(new EPLoginCredential.UserIdPassword("user@example.com", "secret")
                .serverUrl("http://127.0.0.1:" + server.port())
                .initMask(ConnexoonW.DefaultInitMask()));
        assertTrue("logged in", waitFor(() -> success[0]));
    }

    @After
    public void stop() {
        // polling stops, and the init requester leaves this test's request manager
        Connexoon.clearManagers();
        server.stop();
    }

    @Test
    public void addedDeviceIsCreatedOnAFreeChannelAndPaired() throws Exception {
        RTSConfigurator.getInstance().addRTSDevice(GATEWAY, RTSDeviceType.UpDownSwingingShutter, "Kitchen shutter", listener);
        Device device = waitFor(() -> listener.created);
        assertEquals("rts://" + GATEWAY + "/16000009", device.getDeviceUrl());
        assertEquals("Kitchen shutter", device.getLabel());
        assertSame(device, DeviceManager.getInstance().getDeviceByUrl(device.getDeviceUrl()));
    }

    @Test
    public void deviceUnpairedThenDeletedLeavesTheSetup() throws Exception {
        Device device = DeviceManager.getInstance().getDeviceByUrl("rts://" + GATEWAY + "/16000003");
        RTSConfigurator.getInstance().prepareDeviceToDelete(device, listener);
        assertSame(device, waitFor(() -> listener.readyToDelete));
        DeviceManager.getInstance().deleteDevice(device.getDeviceUrl());
        waitFor(() -> DeviceManager.getInstance().getDeviceByUrl(device.getDeviceUrl()) == null ? Boolean.TRUE : null);
    }

    @Test
    public void unknownGatewayGivesNoChannel() throws Exception {
        RTSConfigurator.getInstance().addRTSDevice("0000-0000-0000", RTSDeviceType.UpDownRollerShutter, "Shutter", listener);
        waitFor(() -> listener.error);
        assertNull(listener.created);
    }

    /** Runs the main looper (about 10 s at most) until the value is there; fails without it. */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        for (int i = 0; i < 200; i++) {
            // the main looper's clock moves on too, for the next event fetch
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T found = value.call();
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Associates once ready, as the add wizard's page does. */
    private static class Listener implements RTConfiguratorListener {
        Device created;
        Device readyToDelete;
        String error;

        @Override public void onRTDeviceCreated(Device device) { created = device; }
        @Override public void onRTDeviceReadyToAssociate(RTGenericConfigurator configurator) { configurator.associate(); }
        @Override public void onRTDeviceReadyToDelete(Device device) { readyToDelete = device; }
        @Override public void onRTError(String error) { this.error = String.valueOf(error); }
    }
}
