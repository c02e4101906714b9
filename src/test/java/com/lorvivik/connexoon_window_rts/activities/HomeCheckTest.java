/*
 * Exercises the home check (condition groups) on a returning user's HomeFragment against the
 * server typedHome builds. The test first enables the "Lights" condition in edit mode and saves
 * it, then expects the condition manager to hold one condition. Next it switches two lights on at
 * the server and waits until the app sees the second one. It then runs the check and expects the
 * failure text, with two devices in its details. modesPage finds the modes page among
 * HomeFragment's child fragments.
 */
package com.lorvivik.connexoon_window_rts.activities;

import static org.junit.Assert.assertEquals;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.logInAsReturningUser;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.typedHome;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static com.lorvivik.connexoon_window_rts.activities.ScreensTest.shown;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarefen.epos.manager.ConditionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.lorvivik.connexoon.conditionGroups.ConditionGroupFragment;
import com.lorvivik.connexoon.conditionGroups.FailedDevicesListFragment;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.HomeFragment;
import com.lorvivik.connexoon_window_rts.fragments.WidgetFragment;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home check against the stand-in server: the check made in edit mode, then the check of the
 * home with the lights left on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCheckTest {

    private StandInServer server;

    @After
    public void stopServer() {
        // server stays null when typedHome fails, so it is only stopped if it exists.
        if (server != null) server.stop();
    }

    @Test
    public void lightsOffCheckMadeInEditModeListsTheLightsLeftOn() throws Exception {
        server = typedHome();
        HouseActivity house = logInAsReturningUser(server);
        View modes = modesPage(shown(house, HomeFragment.class));

        // In edit mode the round button opens the checks: "Lights: Off?", then OK.
        modes.findViewById(R.id.imgbtn_edit).performClick();
        modes.findViewById(R.id.widget_home).performClick();
        ConditionGroupFragment checks = shown(house, ConditionGroupFragment.class);
        ListView rows = checks.getView().findViewById(R.id.list_condition);
        View lights = null;
        // Only rows already laid out as children are searched. If no row has the title "Lights",
        // lights stays null and the click below throws.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if ("Lights".contentEquals(((TextView) row.findViewById(R.id.cgtitle1)).getText())) lights = row;
        }
        // The toggle is clicked first, then the first option within the same row.
        lights.findViewById(R.id.cgtoggle1).performClick();
        lights.findViewById(R.id.csoption1).performClick();
        checks.getView().findViewById(R.id.txt_ok).performClick();
        // The modes page is looked up again from the HomeFragment shown after OK, so later clicks
        // go to the view on screen.
        modes = modesPage(shown(house, HomeFragment.class));
        // Exactly one condition is saved: the one just chosen.
        assertEquals(1, ConditionGroupManager.getInstance().getConditions().size());

        // Both lights switched on at home: the check fails and its details list them.
        server.changeDeviceState("io://1234-5678-9012/16000006", "core:OnOffState", "on");
        server.changeDeviceState("hue://1234-5678-9012/16000009/1", "core:OnOffState", "on");
        // Only the second change is awaited, the last one sent, before the check runs.
        waitFor(() -> "on".equals(DeviceManager.getInstance().getDeviceByUrl("hue://1234-5678-9012/16000009/1")
                .findStateWithName("core:OnOffState").getValue()));
        modes.findViewById(R.id.imgbtn_edit).performClick();
        modes.findViewById(R.id.widget_home).performClick();
        TextView result = house.findViewById(R.id.txt_condition_text);
        // The result text is polled, because the check's result arrives after the click returns.
        waitFor(() -> house.getString(R.string.connexoon_conditiongrou_failure).contentEquals(result.getText()));
        house.findViewById(R.id.btn_condition_detail).performClick();
        FailedDevicesListFragment failed = shown(house, FailedDevicesListFragment.class);
        // Two entries means both switched-on devices were reported.
        assertEquals(2, ((ListView) failed.getView().findViewById(R.id.list_faileddevices)).getAdapter().getCount());
    }

    /**
     * Returns the view of the first WidgetFragment child and throws an AssertionError when
     * HomeFragment has none.
     */
    private static View modesPage(HomeFragment home) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof WidgetFragment) return page.getView();
        }
        throw new AssertionError("no modes page");
    }
}
