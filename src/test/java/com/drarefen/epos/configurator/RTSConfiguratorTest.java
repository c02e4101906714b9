package com.drarefen.epos.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static com.drarefen.epos.manager.StandInSession.waitFor;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.extension.device.DeviceCommandExtKt;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.StandInSession;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/** RTS devices paired and unpaired through RTSConfigurator, as the add and delete wizards do, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RTSConfiguratorTest {

    private static final String GATEWAY = "1234-5678-9012";

    private StandInServer server;
    /**
     * JUnit 4 creates a new test instance for each test, so this listener's fields start null
     * every time.
     */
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
        // assertSame shows the created device is the same object DeviceManager holds, not merely
        // an equal one.
        assertSame(device, DeviceManager.getInstance().getDeviceByUrl(device.getDeviceUrl()));
    }

    @Test
    public void addedShutterAndLightAreTestedAtTheStandInThenNamed() throws Exception {
        for (RTSDeviceType type : new RTSDeviceType[] {RTSDeviceType.UpDownRollerShutter, RTSDeviceType.OnOffLight}) {
            // Each type gets a fresh listener, so the second pass cannot see the first device in
            // created.
            Listener added = new Listener();
            RTSConfigurator.getInstance().addRTSDevice(GATEWAY, type, type.toString(), added);
            Device device = waitFor(() -> added.created);
            // the wizard's Test step, then its naming step
            String test = DeviceCommandExtKt.applyTest(device, null);
            final boolean[] tested = new boolean[1];
            // The listener is registered under the execution id that applyTest returned, and it
            // records only completion, so a failed test run shows up as a timeout.
            ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
                @Override public void onExecutionChangeState(String id, String eposId, EPExecutionState state) { }
                @Override public void onExecutionCompleted(String id, String eposId) { tested[0] = true; }
                @Override public void onExecutionFailed(String id, String eposId, String failure, List<FailedCommand> failed, EPError error) { }
            }, test);
            // waitFor stops only on a non-null value, so the flag is turned into TRUE or null.
            waitFor(() -> tested[0] ? Boolean.TRUE : null);
            DeviceManager.getInstance().updateDeviceLabel(device.getDeviceUrl(), "Kitchen " + type);
            // The label is read back from the same Device object, so this passes only once the
            // rename has reached that object.
            waitFor(() -> ("Kitchen " + type).equals(device.getLabel()) ? Boolean.TRUE : null);
        }
    }

    @Test
    public void deviceUnpairedThenDeletedLeavesTheSetup() throws Exception {
        // 16000003 is a device already present in the default setup.
        Device device = DeviceManager.getInstance().getDeviceByUrl("rts://" + GATEWAY + "/16000003");
        RTSConfigurator.getInstance().prepareDeviceToDelete(device, listener);
        // The ready callback must hand back the very device that was prepared.
        assertSame(device, waitFor(() -> listener.readyToDelete));
        DeviceManager.getInstance().deleteDevice(device.getDeviceUrl());
        // Deletion finishes asynchronously, so the test polls until DeviceManager no longer knows
        // the URL.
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
        /**
         * Associates at once, just as the wizard page does after its ready step.
         */
        @Override public void onRTDeviceReadyToAssociate(RTGenericConfigurator configurator) { configurator.associate(); }
        @Override public void onRTDeviceReadyToDelete(Device device) { readyToDelete = device; }
        /**
         * String.valueOf turns a null message into the text "null", so waitFor still sees a value
         * and stops.
         */
        @Override public void onRTError(String error) { this.error = String.valueOf(error); }
    }
}
