package com.lorvivik.connexoon_window_rts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.logInAsReturningUser;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.typedHome;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static com.lorvivik.connexoon_window_rts.activities.ScreensTest.position;
import static com.lorvivik.connexoon_window_rts.activities.ScreensTest.shown;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.extension.IntExtensionKt;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.lorvivik.connexoon.dialog.ConnexoonDialogFragment;
import com.lorvivik.connexoon.fragments.DashBoardFragment;
import com.lorvivik.connexoon.models.TDahsboardElement;
import com.lorvivik.connexoon.ui.external.horizontallistview.HorizontalListView;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.HomeFragment;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The house screen of a user of the stand-in server: the home Stop button over a running command,
 * and the dashboard's history and scheduled launches.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseWithServerTest {


    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void stopEndsTheShutterCommandStartedFromTheStrip() {
        HouseActivity house = logIntoHouse();
        up(house, "Living room shutter");
        View stop = house.findViewById(R.id.btn_stop_container);
        waitFor(() -> stop.getVisibility() == View.VISIBLE);

        house.findViewById(R.id.btn_stop).performClick();
        waitFor(() -> stop.getVisibility() == View.INVISIBLE);
        // The stand-in runs nothing any more.
        String[] running = new String[1];
        IntExtensionKt.requestWithId(EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
                .startCurrentExecutionsRequestWithExecId(null), content -> {
            running[0] = content;
            return Unit.INSTANCE;
        }, (error, epError) -> Unit.INSTANCE);
        waitFor(() -> running[0] != null);
        assertEquals("[]", running[0]);
    }

    @Test
    public void dashboardListsEachCommandOnceAndTheDelayedLaunch() {
        HouseActivity house = logIntoHouse();
        up(house, "Living room shutter");
        up(house, "Kitchen light");
        Action close = new Action("rts://1234-5678-9012/16000002");
        close.addCommand(new Command("close"));
        ActionGroupManager.getInstance().createActionGroup(new ActionGroup.Builder().name("Evening").addAction(close).build());
        waitFor(() -> ActionGroupManager.getInstance().getActionGroups().size() == 1);
        // Launched in ten minutes.
        String oid = ActionGroupManager.getInstance().getActionGroups().get(0).getActionGroupOID();
        ActionGroupManager.getInstance().startScheduleActionGroup(oid, 600_000);

        ListView menu = house.findViewById(R.id.menu_list);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        View dashboard = shown(house, DashBoardFragment.class).getView();
        ExpandableListView list = dashboard.findViewById(R.id.ExpandableListView_dash_all);
        // A day header, then each command once: its device, action and user, and its time.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() >= 3);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            rows.add(((TDahsboardElement) list.getExpandableListAdapter().getGroup(i)).getLabel());
        }
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.stream().anyMatch(it -> it.matches("Living room shutter - Open - Sam - .+")));
        assertTrue(rows.toString(), rows.stream().anyMatch(it -> it.matches("Kitchen light - On - Sam - .+")));

        TextView all = dashboard.findViewById(R.id.txt_all);
        TextView scheduled = dashboard.findViewById(R.id.txt_sch);
        assertEquals("All", all.getText().toString());
        assertEquals("Scheduled", scheduled.getText().toString());
        scheduled.performClick();
        ExpandableListAdapter launches = list.getExpandableListAdapter();
        waitFor(() -> launches.getGroupCount() == 1);
        assertEquals("Evening", ((ScheduledActionGroup) launches.getGroup(0)).getLabel());
    }

    /** Starts the stand-in and logs in through the form as a user whose name is kept, up to the home. */
    private HouseActivity logIntoHouse() {
        try {
            server = typedHome();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        HouseActivity house = logInAsReturningUser(server);
        shown(house, HomeFragment.class);
        return house;
    }

    /** Taps the device in the home strip, then the up button of the control it opens (up, or on). */
    static void up(HouseActivity house, String label) {
        HorizontalListView strip = house.findViewById(R.id.list);
        int at = position(strip, label);
        waitFor(() -> !ConnexoonDialogFragment.IS_SHOWING);
        strip.performItemClick(null, at, at);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.img_rts_up).performClick();
    }
}
