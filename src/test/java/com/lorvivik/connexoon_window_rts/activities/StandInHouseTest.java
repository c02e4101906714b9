package com.lorvivik.connexoon_window_rts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.follow;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.StandInSession;
import com.github.mikephil.charting.charts.AxisChart;
import com.lorvivik.connexoon.activities.ConnexoonLandscapeActivity;
import com.lorvivik.connexoon.adapters.IfThenDeviceAdapter;
import com.lorvivik.connexoon.fragments.FirstFragment;
import com.lorvivik.connexoon.ui.external.horizontallistview.HorizontalListView;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.HomeFragment;
import com.lorvivik.connexoon_window_rts.fragments.ScenarioEditFragment;
import com.lorvivik.connexoon_window_rts.fragments.WidgetFragment;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The house screen of the stand-in's user: its home strip and its pages. */
@RunWith(RobolectricTestRunner.class)
public class StandInHouseTest {

    /**
     * Assigned inside house() on each test's login and read by logOut, so the session closed is
     * always the one that test opened.
     */
    private StandInServer server;

    @After
    public void logOut() {
        // Runs after every test, so the next test does not inherit this test's logged-in session
        // or its managers.
        StandInSession.logOut(server);
    }

    @Test
    public void eachSensorOfTheStripDrawsItsHistoryForEachPeriod() throws Exception {
        HouseActivity house = house();
        HorizontalListView strip = house.findViewById(R.id.list);
        // the temperature in degrees Celsius, the luminance as its level (350 lux draws as 50000)
        assertGraph(house, strip, "Living temperature", 20.5f, "20.5 \u2103");
        // 50000 is the largest drawn value, while the last-measure text still shows the lux
        // reading.
        assertGraph(house, strip, "Garden light sensor", 50000f, "350.0 lux");
    }

    /**
     * Taps the strip item with the given label, follows the graph activity it opens, then clicks
     * the day, week, month and year buttons in turn. After each click it waits for that period's
     * chart to hold entries and checks the chart's largest value against drawn, within 0.01. It
     * ends by checking that the text view reads the last-measure string, a space, then last.
     */
    private static void assertGraph(HouseActivity house, HorizontalListView strip, String label, float drawn, String last) {
        int position = ScreensTest.position(strip, label);
        // The same index is passed as both position and id, and no view is given.
        strip.performItemClick(null, position, position);
        ConnexoonLandscapeActivity graph = follow(house, ConnexoonLandscapeActivity.class);
        for (int period : new int[]{R.id.graph_day, R.id.graph_week, R.id.graph_month, R.id.graph_year}) {
            graph.findViewById(period).performClick();
            // Only the day period draws on the line chart; the week, month and year periods draw
            // on the bar chart.
            AxisChart<?> chart = graph.findViewById(period == R.id.graph_day ? R.id.line_chart : R.id.bar_chart);
            // The chart data arrives after the click. Requiring at least one entry keeps getYMax
            // from reading an empty or missing data set.
            waitFor(() -> chart.getData() != null && chart.getData().getEntryCount() > 0);
            assertEquals(drawn, chart.getData().getYMax(), 0.01f);
        }
        assertEquals(graph.getString(R.string.tahoma_view_sensor_view_historyview_js_lastmeasure) + " " + last,
                ((TextView) graph.findViewById(R.id.text)).getText().toString());
    }

    /**
     * Saves the top-left mode unchanged from its editor, waits for the home to return, then taps
     * that tile outside edit mode, which launches the mode. The banner must show the started text,
     * whose mode name ends with the first-login user name, and it must be gone after three seconds
     * of main-looper time.
     */
    @Test
    public void launchingAModeFromItsTileShowsItsBannerForThreeSeconds() throws Exception {
        HouseActivity house = house();
        // the first mode, saved as its editor opens it (with its preset actions), then launched from its tile
        edit(house, R.id.widget_edit_top_left).getView().findViewById(R.id.txt_ok).performClick();
        // Waits until the editor's OK has swapped the home back into the content frame; a tile tap
        // made earlier would not reach the modes page.
        waitFor(() -> house.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        modes(house).findViewById(R.id.widget_top_left).performClick();

        View banner = house.findViewById(R.id.scenarioframe);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Mode Window RTS - At home - Alex started", ((TextView) house.findViewById(R.id.txt_scenario)).getText().toString());
        // Moves the main-looper clock forward by three seconds, which runs the delayed work that
        // hides the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // gone again, so that taps reach the tiles under it
        assertEquals(View.GONE, banner.getVisibility());
    }

    /**
     * Stores the top-left mode first and keeps its oid. Clearing every device of the still
     * unstored top-right mode and pressing OK must only raise the ambiance warning, which is
     * dismissed before backing out. Clearing the stored top-left mode and pressing OK must then
     * return home, with its group gone from the ActionGroupManager.
     */
    @Test
    public void okOnAModeClearedOfEveryDeviceDeletesAStoredModeAndWarnsOnANewOne() throws Exception {
        HouseActivity house = house();
        edit(house, R.id.widget_edit_top_left).getView().findViewById(R.id.txt_ok).performClick();
        // Waiting for exactly one group proves the save reached the manager before get(0) reads
        // its oid.
        waitFor(() -> ActionGroupManager.getInstance().getActionGroups().size() == 1);
        String oid = ActionGroupManager.getInstance().getActionGroups().get(0).getActionGroupOID();
        waitFor(() -> house.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);

        clearEveryDevice(edit(house, R.id.widget_edit_top_right));
        assertEquals(house.getString(R.string.connexoon_common_ambiance_warning),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Leaves the unsaved top-right editor. ScreensTest.idle then lets that transaction settle
        // before the modes page is looked up again.
        house.onBackPressed();
        ScreensTest.idle();

        clearEveryDevice(edit(house, R.id.widget_edit_top_left));
        waitFor(() -> house.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        // A null lookup by the kept oid shows that the stored mode was deleted rather than saved
        // empty.
        assertNull(ActionGroupManager.getInstance().getActionGroupById(oid));
    }

    /** Opens the editor of a mode's tile on the modes page. */
    private static ScenarioEditFragment edit(HouseActivity house, int tile) {
        // The edit button is clicked first, so the tile click that follows opens the editor
        // instead of launching the mode.
        View modes = modes(house);
        modes.findViewById(R.id.imgbtn_edit).performClick();
        modes.findViewById(tile).performClick();
        // Waits until the editor fragment is shown and returns it.
        return ScreensTest.shown(house, ScenarioEditFragment.class);
    }

    /** Taps each device of the editor that has an action, which takes the action off, then OK. */
    private static void clearEveryDevice(ScenarioEditFragment editor) {
        // Each pass reads the device URL of the first remaining action and scans the adapter from
        // index 0 for the row with that URL. Clicking that row is what removes the action, so the
        // loop ends only once getActions() is empty. The scan relies on every action's device
        // being a row of the adapter.
        ListView list = editor.getView().findViewById(R.id.list_scenario);
        IfThenDeviceAdapter devices = (IfThenDeviceAdapter) list.getAdapter();
        while (!devices.getActions().isEmpty()) {
            String url = devices.getActions().get(0).getDeviceUrl();
            int position = 0;
            while (!devices.getItem(position).getDeviceUrl().equals(url)) position++;
            list.performItemClick(null, position, position);
        }
        // OK is pressed only after the last action is gone, so the editor always handles a mode
        // with no devices.
        editor.getView().findViewById(R.id.txt_ok).performClick();
    }

    /** The modes page of the home. */
    private static View modes(HouseActivity house) {
        // The modes page is taken to be the first WidgetFragment among the home's child fragments.
        // If there is none, the AssertionError fails the test.
        for (Fragment page : ScreensTest.shown(house, HomeFragment.class).getChildFragmentManager().getFragments()) {
            if (page instanceof WidgetFragment) return page.getView();
        }
        throw new AssertionError("no modes page");
    }

    /** Logs in to the stand-in through the login form, as the app starts, up to the home page. */
    private HouseActivity house() throws Exception {
        // Keeps the server in the field before logging in, so logOut has it even if a later step
        // fails.
        server = LoginActivityTest.typedHome();
        HouseActivity house = LoginActivityTest.logInToHouse(server).get();
        // a first login asks the user's name (the modes are named after it) and place, then opens the home
        View first = ScreensTest.shown(house, FirstFragment.class).getView();
        ((EditText) first.findViewById(R.id.username)).setText("Alex");
        ((EditText) first.findViewById(R.id.first_txt_latitude)).setText("45.0");
        ((EditText) first.findViewById(R.id.first_txt_longitude)).setText("5.0");
        // Validates only after all three fields are filled; the home is then awaited before the
        // activity is handed back.
        first.findViewById(R.id.validate).performClick();
        ScreensTest.shown(house, HomeFragment.class);
        return house;
    }
}
