package com.drarefen.epos.manager;

import static com.drarefen.epos.manager.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;

import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A sensor's history values, as the graph screen asks them, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SensorHistoryValuesManagerTest {

    private static final String SENSOR = "io://1234-5678-9012/16000011";
    private static final String STATE = "core:TemperatureState";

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
    public void historyValuesOfASensorStateAreRead() throws Exception {
        SensorHistoryValuesManager manager = SensorHistoryValuesManager.getInstance();
        // The range runs from epoch 0 to one minute past now, so every stored value falls inside
        // it.
        manager.startGetHistoryValues(SENSOR, 0, System.currentTimeMillis() + 60000, STATE);
        // An empty list counts as not yet arrived and is turned into null, so waitFor keeps going.
        List<DeviceStateHistoryValue> values = waitFor(() -> manager.getHourlyListForDevice(SENSOR, STATE).isEmpty()
                ? null : manager.getHourlyListForDevice(SENSOR, STATE));
        assertEquals(1, values.size());
        assertEquals(20.5f, values.get(0).getValue(), 0.001f);
    }
}
