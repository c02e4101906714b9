package com.lorvivik.connexoon_window_rts.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.drarefen.epos.manager.StandInSession.waitFor;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.StandInSession;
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
        server = StandInSession.logIn();
    }

    @After
    public void logOut() {
        StandInSession.logOut(server);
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
        // the sensors and the unknown RTS device have no window class: they are the setup's other devices
        assertNull(devices.getDeviceByUrl("io://1234-5678-9012/16000010"));
        assertEquals(3, devices.getUnknownDevices().size());
    }

    @Test
    public void dimmerIntensityComesBackFromTheDeviceStateEvent() throws Exception {
        WDimmerLight dimmer = (WDimmerLight) DeviceManager.getInstance().getDeviceByUrl(DIMMER);
        dimmer.applySetIntensity(40, 0, "dim");
        waitFor(() -> dimmer.getCurrentIntensity() == 40 ? Boolean.TRUE : null);
        assertEquals(EPOSDevicesStates.OnOffState.ON, dimmer.getCurrentOnOffState());
    }

    @Test
    public void rollerShutterOpensThroughItsStateEventAndEndsUp() throws Exception {
        WUpDownRollerShutter shutter = (WUpDownRollerShutter) DeviceManager.getInstance().getDeviceByUrl(ROLLER_SHUTTER);
        shutter.setToUp("open");
        waitFor(() -> "open".equals(shutter.findStateWithName("core:OpenClosedState").getValue())
                && shutter.findStateWithName("up") != null ? Boolean.TRUE : null);
        assertEquals("0", shutter.findStateWithName("core:ClosureState").getValue());
    }

}
