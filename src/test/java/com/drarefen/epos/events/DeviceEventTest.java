/*
 * Builds a StateChanged event straight from its JSON and checks its common fields and its states.
 * Then it checks the text lookup of the state enums.
 */
package com.drarefen.epos.events;

import static org.junit.Assert.assertEquals;

import com.drarefen.epos.device.EPOSDevicesStates.AtlanticProductTypeState;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import org.json.JSONObject;
import org.junit.Test;

public class DeviceEventTest {

    @Test
    public void stateChangedEventCarriesTheStatesOfItsJson() throws Exception {
        // The event's states are read from the "staticDeviceStateCondition" array, which here
        // holds one entry.
        DeviceEvent.StateChanged event = new DeviceEvent.StateChanged(new JSONObject(
                "{\"name\":\"DeviceStateChangedEvent\",\"timestamp\":1700000000000,"
                        + "\"deviceURL\":\"rts://1234-5678-9012/16711935\",\"setupOID\":\"setup-1\","
                        + "\"staticDeviceStateCondition\":[{\"name\":\"core:OnOffState\",\"type\":3,\"value\":\"on\"}]}"));

        assertEquals("DeviceStateChangedEvent", event.getName());
        assertEquals(1700000000000L, event.getTimestamp());
        assertEquals("rts://1234-5678-9012/16711935", event.getDeviceUrl());
        assertEquals(1, event.getStates().size());
        DeviceState state = event.getStates().get(0);
        assertEquals("core:OnOffState", state.getName());
        // The numeric type 3 is read as STRING.
        assertEquals(CommandParameter.Type.STRING, state.getType());
        assertEquals(OnOffState.ON, OnOffState.fromString(state.getValue()));
    }

    @Test
    public void stateValuesMatchIgnoringCaseAndFallBackToUnknown() {
        // Matching ignores case, so "OFF" gives OFF. Text that matches nothing, and null, give
        // UNKNOWN instead of throwing.
        assertEquals(OnOffState.OFF, OnOffState.fromString("OFF"));
        assertEquals(OnOffState.UNKNOWN, OnOffState.fromString("half"));
        assertEquals(OnOffState.UNKNOWN, OnOffState.fromString(null));
        // The camel-case text the server sends maps to the upper-case constant.
        assertEquals(AtlanticProductTypeState.ELECTRIC_WATER_HEATING_SYSTEM, AtlanticProductTypeState.fromString("electricWaterHeatingSystem"));
    }
}
