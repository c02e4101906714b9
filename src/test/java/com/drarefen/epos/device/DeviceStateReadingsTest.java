/*
 * Each test builds a device class from a JSON device with a single state, made by device(), and
 * checks what the device's getter reads back from that state.
 */
package com.drarefen.epos.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarefen.epos.device.overkiz.DimmerCIEColorSpaceXYLight;
import com.drarefen.epos.device.overkiz.DimmerOnOff;
import com.drarefen.epos.device.overkiz.MotionSensor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** What the SDK's device classes read from the states a device reports, under the names the server gives them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStateReadingsTest {

    @Test
    public void onOffOccupancyAndIntensitiesAreReadFromTheDeviceStates() throws Exception {
        // Type 3 with the text "on" reads as ON. DeviceEventTest shows type 3 read as STRING.
        DimmerOnOff dimmer = new DimmerOnOff(device("io://1234-5678-9012/1", 3, "core:OnOffState", "on"));
        assertEquals(EPOSDevicesStates.OnOffState.ON, dimmer.getCurrentOnOffState());

        // a person present is the numeric value 100
        MotionSensor sensor = new MotionSensor(device("io://1234-5678-9012/2", 1, "core:OccupancyState", 100));
        assertTrue(sensor.hasDetectedMotion());
        assertEquals(EPOSDevicesStates.MotionState.PERSON_IN, sensor.getMotionState());

        // The supported intensities come as a JSON array written inside a string, "[0,50,100]".
        // The getter turns it into a list of ints.
        DimmerCIEColorSpaceXYLight light = new DimmerCIEColorSpaceXYLight(
                device("zigbee://1234-5678-9012/3", 3, "core:supportedIntensities", "[0,50,100]"));
        assertEquals(List.of(0, 50, 100), light.getSupportedIntensities());
    }

    /**
     * Builds {"deviceURL", "label", "states": [{"name", "type", "value"}]}. The value is put as
     * given, so an Integer stays numeric in the JSON and a String stays a string.
     */
    private static JSONObject device(String url, int type, String state, Object value) throws Exception {
        return new JSONObject().put("deviceURL", url).put("label", "Device")
                .put("states", new JSONArray().put(new JSONObject().put("name", state).put("type", type).put("value", value)));
    }
}
