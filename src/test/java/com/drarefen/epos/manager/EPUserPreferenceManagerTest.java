/*
 * Logs in to a fresh StandInServer before the test and out after it. It starts two preference
 * creations back to back, so both are in flight at once, and checks that each success callback
 * gets the preference its own call created.
 */
package com.drarefen.epos.manager;

import static com.drarefen.epos.manager.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;

import com.drarefen.epos.models.UserPreference;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

/** User preferences created at the stand-in, as the app's rating and blind settings do. */
@RunWith(RobolectricTestRunner.class)
public class EPUserPreferenceManagerTest {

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
    public void twoCreationsInFlightAreEachToldOfTheirOwnPreference() throws Exception {
        String[] created = new String[2];
        for (int i = 0; i < 2; i++) {
            // A copy of i that the lambda can capture, because i itself changes.
            int index = i;
            EPUserPreferenceManager.getInstance().createUserPreference(new UserPreference("", "pref" + i, "value" + i),
                    preference -> {
                        created[index] = preference.getName();
                        // The callbacks are Kotlin function types that return Unit, so the Java
                        // lambdas must return Unit.INSTANCE.
                        return Unit.INSTANCE;
                    }, error -> Unit.INSTANCE);
        }
        // Both callbacks may come back in either order. The wait ends only once both slots are
        // filled.
        waitFor(() -> created[0] != null && created[1] != null ? Boolean.TRUE : null);
        assertEquals("pref0", created[0]);
        assertEquals("pref1", created[1]);
    }
}
