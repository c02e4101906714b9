package com.lorvivik.connexoon_window_rts.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.drarefen.epos.manager.StandInSession.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.StandInSession;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.alldevices.views.DimmerHueSatOrCTLightView;
import com.lorvivik.connexoon.alldevices.views.StatelessAlarmControllerView;
import com.lorvivik.connexoon.dialog.DeviceDetailDialog;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.device.window.WDimmerHueSatOrCTLight;
import com.lorvivik.connexoon_window_rts.device.window.WDimmerHueSaturationLight;
import com.lorvivik.connexoon_window_rts.device.window.WDimmerLight;
import com.lorvivik.connexoon_window_rts.device.window.WHueBridge;
import com.lorvivik.connexoon_window_rts.device.window.WLuminanceSensor;
import com.lorvivik.connexoon_window_rts.device.window.WOnOffLight;
import com.lorvivik.connexoon_window_rts.device.window.WStatelessAlarmController;
import com.lorvivik.connexoon_window_rts.device.window.WTemperatureSensor;
import com.lorvivik.connexoon_window_rts.device.window.WUpDownExteriorScreen;
import com.lorvivik.connexoon_window_rts.device.window.WUpDownRollerShutter;
import com.lorvivik.connexoon_window_rts.device.window.WUpDownExteriorVenetianBlind;
import com.lorvivik.connexoon_window_rts.device.window.WUpDownWindow;
import com.lorvivik.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Device control against the stand-in server: the devices of its setup as the app's factory builds
 * them, and a command whose new state comes back through the events.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {

    private static final String ROLLER_SHUTTER = "rts://1234-5678-9012/16000001";
    /**
     * Both lights are child URLs of the bridge URL ending in 16000009, which the factory test
     * expects to be built as WHueBridge.
     */
    private static final String DIMMER = "hue://1234-5678-9012/16000009/1";
    private static final String COLOUR_LIGHT = "hue://1234-5678-9012/16000009/2";
    private static final String BLIND = "rts://1234-5678-9012/16000005";
    private static final String ALARM = "rts://1234-5678-9012/16000008";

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
        // Each URL of the setup must map to its window class. A wrong mapping shows up here as a
        // class mismatch, not as a null.
        assertEquals(WUpDownRollerShutter.class, devices.getDeviceByUrl(ROLLER_SHUTTER).getClass());
        assertEquals(WUpDownWindow.class, devices.getDeviceByUrl("rts://1234-5678-9012/16000003").getClass());
        assertEquals(WUpDownExteriorScreen.class, devices.getDeviceByUrl("rts://1234-5678-9012/16000004").getClass());
        assertEquals(WUpDownExteriorVenetianBlind.class, devices.getDeviceByUrl("rts://1234-5678-9012/16000005").getClass());
        assertEquals(WOnOffLight.class, devices.getDeviceByUrl("io://1234-5678-9012/16000006").getClass());
        assertEquals(WDimmerLight.class, devices.getDeviceByUrl(DIMMER).getClass());
        assertEquals(WStatelessAlarmController.class, devices.getDeviceByUrl("rts://1234-5678-9012/16000008").getClass());
        assertEquals(WHueBridge.class, devices.getDeviceByUrl("hue://1234-5678-9012/16000009").getClass());
        assertEquals(WLuminanceSensor.class, devices.getDeviceByUrl("io://1234-5678-9012/16000010").getClass());
        assertEquals(WTemperatureSensor.class, devices.getDeviceByUrl("io://1234-5678-9012/16000011").getClass());
        // the unknown RTS device has no window class
        assertEquals(1, devices.getUnknownDevices().size());
    }

    @Test
    public void hueDimmerAndColourLightAreAppliedAndComeBackFromTheirStateEvents() throws Exception {
        // their detail dialogs keep the OK that applies them
        for (String url : new String[] {DIMMER, COLOUR_LIGHT}) {
            // Built with both flags true, each dialog must keep its OK button visible.
            DeviceDetailDialog dialog = new DeviceDetailDialog(RuntimeEnvironment.getApplication(), url, true, true);
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_ok).getVisibility());
        }
        WDimmerLight dimmer = (WDimmerLight) DeviceManager.getInstance().getDeviceByUrl(DIMMER);
        WDimmerHueSaturationLight colour = (WDimmerHueSaturationLight) DeviceManager.getInstance().getDeviceByUrl(COLOUR_LIGHT);
        dimmer.applySetIntensity(20, 0, "dim");
        colour.applySetHueSaturationBrightnessIntensity(200, 80, 60, 0, "colour");
        // Waits until both intensity 20 and hue 200 have come back. The on state, saturation 80
        // and intensity 60 checked next come from those same two commands.
        waitFor(() -> dimmer.getCurrentIntensity() == 20 && colour.getCurrentHue() == 200 ? Boolean.TRUE : null);
        assertEquals(EPOSDevicesStates.OnOffState.ON, dimmer.getCurrentOnOffState());
        assertEquals(80, colour.getCurrentSaturation());
        assertEquals(60, colour.getCurrentIntensity());
    }

    @Test
    public void colourTemperatureOfAModeActionIsSentBackUnchanged() throws Exception {
        // The lamp is built from a JSON object rather than taken from the device manager, so this
        // test relies on no server state for that URL.
        WDimmerHueSatOrCTLight lamp = new WDimmerHueSatOrCTLight(new JSONObject().put("deviceURL", "hue://1234-5678-9012/16000009/4")
                .put("widget", "DimmerHueSatOrCTLight").put("label", "Desk lamp"));
        Action warm = new Action(lamp.getDeviceUrl());
        warm.addCommand(DeviceCommandUtils.getCommandForLightTemperature(2700));
        warm.addCommand(DeviceCommandUtils.getCommandForIntensity(50));
        DimmerHueSatOrCTLightView view = new DimmerHueSatOrCTLightView(RuntimeEnvironment.getApplication(), false);
        view.initializeWithAction(lamp, warm);
        // The view's first command must carry "2700" as a string. This shows that the view keeps
        // the action's colour temperature rather than replacing it.
        assertEquals("2700", view.getCommand().get(0).getParameters().get(0).getValue());
    }

    @Test
    public void alarmArmsZoneAThenAllOffAndKeepsItsZones() throws Exception {
        WStatelessAlarmController alarm = (WStatelessAlarmController) DeviceManager.getInstance().getDeviceByUrl(ALARM);
        // A non-empty result from setAlarmState is required before the test waits for the zones to
        // change.
        assertFalse(alarm.setAlarmState("alarmOn", "A", "zone A").isEmpty());
        waitFor(() -> "A".equals(alarm.getCurrentZones()) ? Boolean.TRUE : null);
        // Turning the alarm off with an empty zone string must bring the current zones back to
        // empty.
        assertFalse(alarm.setAlarmState("alarmOff", "", "off").isEmpty());
        waitFor(() -> alarm.getCurrentZones().isEmpty() ? Boolean.TRUE : null);
    }

    @Test
    public void alarmCoverTappedOverAZoneInAModeEditorArmsEveryZone() {
        // the editor's dialog (not direct) steers the alarm as in a scenario, where zones can't be picked one by one
        DeviceDetailDialog dialog = new DeviceDetailDialog(RuntimeEnvironment.getApplication(), ALARM, false, false);
        dialog.show();
        // Showing the dialog and idling lays out its views, so getLeft, getTop, getX and getY hold
        // real positions.
        shadowOf(Looper.getMainLooper()).idle();
        StatelessAlarmControllerView view = (StatelessAlarmControllerView) ((ViewGroup) dialog.findViewById(R.id.layout_view)).getChildAt(0);
        View cover = dialog.findViewById(R.id.img_rts);
        View zoneA = dialog.findViewById(R.id.img_button_a);
        // The touch falls one pixel inside zone A's top-left corner. Subtracting the cover's x and
        // y turns that point into the cover's coordinates, so the ACTION_UP lands on the cover
        // just above zone A.
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                zoneA.getLeft() + 1 - cover.getX(), zoneA.getTop() + 1 - cover.getY(), 0));
        assertEquals(view.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmon), view.getLabelActionGroup());
        Command command = view.getCommand().get(0);
        assertEquals("alarmOn", command.getCommandName());
        // All three zones are armed even though only zone A was under the tap.
        assertEquals("A,B,C", command.getParameters().get(0).getValue());
    }

    @Test
    public void blindTiltButtonsTurnItsSlatsAtTheStandIn() throws Exception {
        Device blind = DeviceManager.getInstance().getDeviceByUrl(BLIND);
        DeviceDetailDialog dialog = new DeviceDetailDialog(RuntimeEnvironment.getApplication(), BLIND, true, true);
        // The orientation state must become 55 after the positive high tilt button and then 52
        // after the negative medium one, each value read back from the server.
        dialog.findViewById(R.id.img_rts_pos_tilt_high).performClick();
        waitFor(() -> "55".equals(blind.findStateWithName("core:SlateOrientationState").getValue()) ? Boolean.TRUE : null);
        dialog.findViewById(R.id.img_rts_neg_tilt_medium).performClick();
        waitFor(() -> "52".equals(blind.findStateWithName("core:SlateOrientationState").getValue()) ? Boolean.TRUE : null);
    }

    @Test
    public void rollerShutterOpensThroughItsStateEventAndEndsUp() throws Exception {
        WUpDownRollerShutter shutter = (WUpDownRollerShutter) DeviceManager.getInstance().getDeviceByUrl(ROLLER_SHUTTER);
        // After the open command, the test waits for the open state and the "up" state to arrive,
        // then checks that the closure state reads "0".
        shutter.setToUp("open");
        waitFor(() -> "open".equals(shutter.findStateWithName("core:OpenClosedState").getValue())
                && shutter.findStateWithName("up") != null ? Boolean.TRUE : null);
        assertEquals("0", shutter.findStateWithName("core:ClosureState").getValue());
    }

}
