package com.drarefen.epos.manager;

import static com.drarefen.epos.manager.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DawnDuskTime;
import com.drarefen.epos.models.UserLocation;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a login loads of the setup: location, dawn and dusk, the setup itself and the action groups. */
@RunWith(RobolectricTestRunner.class)
public class EPSetupManagerTest {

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
    public void loginLoadsTheLocationDawnDuskSetupAndTheActionGroupsMadeBefore() throws Exception {
        Action action = new Action("rts://1234-5678-9012/16000001");
        action.addCommand(new Command("close"));
        ActionGroupManager.getInstance().createActionGroup(new ActionGroup.Builder().name("Good night").addAction(action).build());
        // Waits until the group exists before logging in again, so the reload has it to load.
        waitFor(() -> named("Good night"));

        StandInSession.logIn(server);
        // There is no wait here, because the group must already be loaded when logIn returns.
        assertNotNull(named("Good night"));
        EPSetupManager setup = EPSetupManager.getInstance();
        assertNotNull(setup.getCurrentSetup());
        // The location, dawn and dusk may still arrive after login reports success, so each one is
        // polled.
        UserLocation location = waitFor(setup::getCurrentUserLocation);
        // The coordinates are compared as strings.
        assertEquals("45.0", location.getLatitude());
        assertEquals("5.0", location.getLongitude());
        DawnDuskTime dawn = waitFor(setup::getDawnTime);
        assertEquals(7, dawn.getHours());
        assertEquals(45, dawn.getMinutes());
        assertEquals(17, waitFor(setup::getDuskTime).getHours());
    }

    private static ActionGroup named(String label) {
        return ActionGroupManager.getInstance().getActionGroups().stream()
                .filter(it -> label.equals(it.getActionGroupName())).findFirst().orElse(null);
    }
}
