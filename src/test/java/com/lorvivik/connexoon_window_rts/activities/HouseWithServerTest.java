/*
 * Most tests log in through logIntoHouse, which uses the server from typedHome. Two build their
 * own StandInServer from the /setup.json resource with one field changed, remove UNTYPED_DEVICE
 * and start it. Whichever server was used is kept in server and stopped after the test. The
 * helpers drive the screens: up starts a command from the home strip, checkDashboard opens the
 * dashboard through menu item 0, and stripImage reads the resource a strip cell was drawn from.
 * Screen and server answers arrive asynchronously, so every check waits with waitFor.
 */
package com.lorvivik.connexoon_window_rts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.PASSWORD;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.UNTYPED_DEVICE;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.USER;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.follow;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.logInAsReturningUser;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.typedHome;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static com.lorvivik.connexoon_window_rts.activities.ScreensTest.position;
import static com.lorvivik.connexoon_window_rts.activities.ScreensTest.shown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.extension.IntExtensionKt;
import com.drarefen.epos.manager.AccountManager;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.lorvivik.connexoon.dialog.ConnexoonDialogFragment;
import com.lorvivik.connexoon.fragments.AccountFragment;
import com.lorvivik.connexoon.fragments.ConnexoonParametersFragment;
import com.lorvivik.connexoon.fragments.DashBoardFragment;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.models.TDahsboardElement;
import com.lorvivik.connexoon.ui.external.horizontallistview.HorizontalListView;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.HomeFragment;
import com.lorvivik.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The house screen of a user of the stand-in server: the home strip's device images, the home Stop
 * button over a running command, and the dashboard's history and scheduled launches, made in the
 * session or before it.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseWithServerTest {


    /**
     * Set by each test so that stopServer can stop it. It stays null when the test started no
     * server.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        // The null check covers a test that fails before any server was started.
        if (server != null) server.stop();
    }

    @Test
    public void theStripShowsEachDeviceKindsImageForItsState() {
        HorizontalListView strip = logIntoHouse().findViewById(R.id.list);
        // The strip has no last command of these RTS devices: their unknown state, the alarm's own image.
        assertEquals(R.drawable.device_state_updownrollershutter_unknown, stripImage(strip, "Living room shutter"));
        assertEquals(R.drawable.device_state_updownwindow_unknown, stripImage(strip, "Roof window"));
        assertEquals(R.drawable.device_state_onofflight_unknown, stripImage(strip, "Kitchen light"));
        assertEquals(R.drawable.device_state_statelessalarmcontroller, stripImage(strip, "Alarm"));
    }

    @Test
    public void stopEndsTheShutterCommandStartedFromTheStrip() {
        HouseActivity house = logIntoHouse();
        // Starts an up command on the shutter. While the command runs, the Stop container becomes
        // visible.
        up(house, "Living room shutter");
        View stop = house.findViewById(R.id.btn_stop_container);
        waitFor(() -> stop.getVisibility() == View.VISIBLE);

        house.findViewById(R.id.btn_stop).performClick();
        // After Stop, the container turns INVISIBLE, not GONE.
        waitFor(() -> stop.getVisibility() == View.INVISIBLE);
        // The stand-in runs nothing any more.
        String[] running = new String[1];
        // Asks the server directly for its current executions, with no exec id, and stores the raw
        // answer text.
        IntExtensionKt.requestWithId(EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
                .startCurrentExecutionsRequestWithExecId(null), content -> {
            running[0] = content;
            return Unit.INSTANCE;
        }, (error, epError) -> Unit.INSTANCE);
        waitFor(() -> running[0] != null);
        // The empty JSON array shows that the stopped command no longer runs at the server.
        assertEquals("[]", running[0]);
    }

    @Test
    public void dashboardListsEachCommandOnceTheModesRunAndTheDelayedLaunchAlsoAtTheNextStart() {
        HouseActivity house = logIntoHouse();
        up(house, "Living room shutter");
        up(house, "Kitchen light");
        Action close = new Action("rts://1234-5678-9012/16000002");
        close.addCommand(new Command("close"));
        Action closeWindow = new Action("rts://1234-5678-9012/16000003");
        closeWindow.addCommand(new Command("close"));
        // The mode "Evening" closes two devices given by URL, so its run has two commands.
        ActionGroupManager.getInstance().createActionGroup(new ActionGroup.Builder().name("Evening").addAction(close).addAction(closeWindow).build());
        // Waits until the created mode is in the manager's cache, where its oid can be read.
        waitFor(() -> ActionGroupManager.getInstance().getActionGroups().size() == 1);
        // The mode runs now, and is launched in ten minutes.
        String oid = ActionGroupManager.getInstance().getActionGroups().get(0).getActionGroupOID();
        ActionGroupManager.getInstance().startScheduleActionGroup(oid, 0);
        // A delay of 0 runs the mode now, and 600_000 ms launches it again in ten minutes.
        ActionGroupManager.getInstance().startScheduleActionGroup(oid, 600_000);
        checkDashboard(house);

        // The app starts again: its login reads them back from the stand-in.
        checkDashboard(follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), HouseActivity.class));
    }

    @Test
    public void myAccountNamesAUserWhoseTitleTheServerGivesAsNull() throws Exception {
        // Reads the server's default setup as UTF-8 text so one field can be changed before the
        // server starts.
        JSONObject setup = new JSONObject(new String(StandInServer.class.getResourceAsStream("/setup.json").readAllBytes(),
                StandardCharsets.UTF_8));
        setup.getJSONObject("endUser").put("title", JSONObject.NULL);
        server = new StandInServer(USER, PASSWORD, setup.toString());
        server.removeDevice(UNTYPED_DEVICE);
        server.start(0);
        HouseActivity house = logInAsReturningUser(server);
        shown(house, HomeFragment.class);
        // Waits until the end user is loaded, before the account screen reads it.
        waitFor(() -> AccountManager.getInstance().getEndUser() != null);

        ListView menu = house.findViewById(R.id.menu_list);
        // Menu item 3 opens the AccountFragment.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        TextView account = shown(house, AccountFragment.class).getView().findViewById(R.id.accountName);
        // The assertion message carries the shown text, so a failure reports what was displayed.
        assertTrue(account.getText().toString(), account.getText().toString().startsWith("Mr Jane Doe"));
    }

    @Test
    public void theGatewaySyncFailedMessageStaysWhileTheGatewayIsDown() throws Exception {
        JSONObject setup = new JSONObject(new String(StandInServer.class.getResourceAsStream("/setup.json").readAllBytes(), StandardCharsets.UTF_8));
        // Only the first gateway is marked as not alive.
        setup.getJSONArray("gateways").getJSONObject(0).put("alive", false);
        server = new StandInServer(USER, PASSWORD, setup.toString());
        server.removeDevice(UNTYPED_DEVICE);
        server.start(0);
        LocalPreferenceManager.getInstance().setUserName("Sam");
        // logInToHouse returns the controller, so the test can pause and resume the activity
        // itself.
        ActivityController<HouseActivity> controller = LoginActivityTest.logInToHouse(server);
        HouseActivity house = controller.get();
        shown(house, HomeFragment.class);
        // The user leaves the app and comes back to it: the gateway is still down.
        controller.pause().resume();
        shown(house, HomeFragment.class);
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals(house.getString(R.string.core_errors_js_gatewaysyncfailed),
                ((TextView) message.findViewById(R.id.txt_dialog_device)).getText().toString());
    }

    @Test
    public void settingsLeftWithAClearedLatitudeKeepTheLocation() {
        HouseActivity house = logIntoHouse();
        ListView menu = house.findViewById(R.id.menu_list);
        // Menu item 2 opens the settings.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        ConnexoonParametersFragment settings = shown(house, ConnexoonParametersFragment.class);
        ((EditText) settings.getView().findViewById(R.id.account_txt_latitude)).setText("");
        // Leaving the settings through the back stack is what saves them. The cleared latitude
        // must not replace the stored 45.0.
        house.getSupportFragmentManager().popBackStackImmediate();
        shown(house, HomeFragment.class);
        assertEquals("45.0", EPSetupManager.getInstance().getCurrentUserLocation().getLatitude());
    }

    /**
     * Opens the dashboard: a day header, then each command once (its device, action and user, and
     * its time) and the mode's run, which opens to its two commands; the launch is under Scheduled.
     */
    private static void checkDashboard(HouseActivity house) {
        ListView menu = house.findViewById(R.id.menu_list);
        // Menu item 0 opens the dashboard.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        View dashboard = shown(house, DashBoardFragment.class).getView();
        ExpandableListView list = dashboard.findViewById(R.id.ExpandableListView_dash_all);
        // Group 0 is the day header, so at least four groups means the header plus three entries.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() >= 4);
        ExpandableListAdapter history = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        // Starts at 1 to skip the header, so the row at index i - 1 belongs to group i.
        for (int i = 1; i < history.getGroupCount(); i++) {
            rows.add(((TDahsboardElement) history.getGroup(i)).getLabel());
            // The mode's run opens to its two close commands.
            if (rows.get(i - 1).startsWith("Evening - ")) assertEquals(2, history.getChildrenCount(i));
        }
        // Exactly three rows: each command once and the mode run once, with the mode's own
        // commands and the later launch not listed on their own.
        assertEquals(3, rows.size());
        // A row reads as device, action, user and time, joined by " - ".
        assertTrue(rows.toString(), rows.stream().anyMatch(it -> it.matches("Living room shutter - Open - Sam - .+")));
        assertTrue(rows.toString(), rows.stream().anyMatch(it -> it.matches("Kitchen light - On - Sam - .+")));
        assertTrue(rows.toString(), rows.stream().anyMatch(it -> it.startsWith("Evening - ")));

        TextView all = dashboard.findViewById(R.id.txt_all);
        TextView scheduled = dashboard.findViewById(R.id.txt_sch);
        assertEquals("All", all.getText().toString());
        assertEquals("Scheduled", scheduled.getText().toString());
        scheduled.performClick();
        // The adapter is read again after the tab click, because the Scheduled list has its own.
        ExpandableListAdapter launches = list.getExpandableListAdapter();
        // Only the ten-minute launch is still pending, so it is the single group. The launch with
        // delay 0 has already run.
        waitFor(() -> launches.getGroupCount() == 1);
        assertEquals("Evening", ((ScheduledActionGroup) launches.getGroup(0)).getLabel());
    }

    /** Starts the stand-in and logs in through the form as a user whose name is kept, up to the home. */
    private HouseActivity logIntoHouse() {
        try {
            // Checked exceptions from starting the server become an AssertionError, so the callers
            // need no throws clause.
            server = typedHome();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        HouseActivity house = logInAsReturningUser(server);
        shown(house, HomeFragment.class);
        return house;
    }

    /** The drawable the strip's cell for that device shows. */
    private static int stripImage(HorizontalListView strip, String label) {
        // Builds the cell fresh from the adapter, at the position of the device's label.
        View cell = strip.getAdapter().getView(position(strip, label), null, strip);
        ImageView icon = cell.findViewById(R.id.img_grid_default);
        // Robolectric's shadow of the bitmap gives the resource id it was decoded from, which the
        // tests compare with R.drawable values.
        return shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /** Taps the device in the home strip, then the up button of the control it opens (up, or on). */
    static void up(HouseActivity house, String label) {
        HorizontalListView strip = house.findViewById(R.id.list);
        int at = position(strip, label);
        // Waits until no ConnexoonDialogFragment is showing, so the tap is not made while an
        // earlier dialog is still up.
        waitFor(() -> !ConnexoonDialogFragment.IS_SHOWING);
        strip.performItemClick(null, at, at);
        // Waits for the device's control dialog before tapping its up button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.img_rts_up).performClick();
    }
}
