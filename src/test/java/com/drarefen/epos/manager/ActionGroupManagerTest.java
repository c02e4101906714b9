package com.drarefen.epos.manager;

import static com.drarefen.epos.manager.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.HistoryExecution;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An action group created, launched (seen on the dashboard), renamed and deleted against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActionGroupManagerTest {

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
    public void actionGroupIsCreatedLaunchedUpdatedAndDeleted() throws Exception {
        ActionGroupManager manager = ActionGroupManager.getInstance();
        Action action = new Action("rts://1234-5678-9012/16000001");
        action.addCommand(new Command("close"));
        manager.createActionGroup(new ActionGroup.Builder().name("Evening").addAction(action).build());
        // The group is found by its name, because its oid is known only after the server has
        // assigned it.
        ActionGroup created = waitFor(() -> named(manager, "Evening"));
        String oid = created.getActionGroupOID();

        manager.startScheduleActionGroup(oid, 0);
        // The launch is confirmed through the dashboard history entry that carries this group's
        // oid, and that entry must be in the COMPLETED state.
        HistoryExecution done = waitFor(() -> DashboardManager.getInstance().getAllHistoryExecutions().stream()
                .filter(it -> oid.equals(it.getActionGroupOid())).findFirst().orElse(null));
        assertEquals("Evening", done.getLabel());
        assertEquals("COMPLETED", done.getState());

        // Builder(created) starts from the existing group, so only the name changes; the oid check
        // that follows shows the group was updated rather than recreated.
        manager.updateActionGroup(new ActionGroup.Builder(created).name("Night").build());
        assertEquals(oid, waitFor(() -> named(manager, "Night")).getActionGroupOID());

        manager.deleteActionGroup(oid);
        waitFor(() -> manager.getActionGroupById(oid) == null ? Boolean.TRUE : null);
        // The name lookup must also come back empty, so no stale copy under the new name is left
        // behind.
        assertNull(named(manager, "Night"));
    }

    private static ActionGroup named(ActionGroupManager manager, String label) {
        return manager.getActionGroups().stream().filter(it -> label.equals(it.getActionGroupName())).findFirst().orElse(null);
    }
}
