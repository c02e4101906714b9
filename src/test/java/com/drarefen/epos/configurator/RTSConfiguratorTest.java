package com.drarefen.epos.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static com.drarefen.epos.manager.StandInSession.waitFor;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.StandInSession;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** RTS devices paired and unpaired through RTSConfigurator, as the add and delete wizards do, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RTSConfiguratorTest {

    private static final String GATEWAY = "1234-5678-9012";

    private StandInServer server;
    private final Listener listener = new Listener();

    @Before
    public void logIn() throws Exception {
        server = StandInSession.logIn();
    }

    @After
    public void logOut() {
        StandInSession.logOut(server);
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
