package com.lorvivik.connexoon_window_rts.activities;

import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.follow;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.logInAsReturningUser;
import static com.lorvivik.connexoon_window_rts.activities.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ui.external.togglebutton.ToggleButton;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.HomeFragment;
import com.lorvivik.connexoon_window_rts.fragments.TimeFragment;
import com.lorvivik.connexoon_window_rts.fragments.timeprotection.TimeProtection;
import com.lorvivik.connexoon_window_rts.manager.CCalendarManager;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The home's timer page against the stand-in: its switch, and a time program kept there as a
 * calendar day and its weekly rule.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeProgramsTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.withDefaultSetup("user@example.com", "secret");
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void timerSwitchTurnsOnAndOffAtTheStandIn() {
        ToggleButton toggle = timerPage(logInAsReturningUser(server)).getView().findViewById(R.id.toggle);
        boolean before = toggle.isToggleOn();
        // The first flip expects the opposite of the starting state and the second expects the
        // starting state back. For example, a switch that starts off must read on, then off, so
        // the server ends as it began.
        for (boolean on : new boolean[] {!before, before}) {
            toggle.performClick();
            // its progress stays until the gateway, read again after its event, tells of the change
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The gateway's function list and the toggle must both agree with the expected value
            // after the dialog closes.
            assertEquals(on, GatewayManager.getInstance().getCurrentGateWay().haveFunction("SCENARIO_AUTO_LAUNCHING"));
            assertEquals(on, toggle.isToggleOn());
        }
    }

    @Test
    public void programIsListedWithItsDayAfterANewLogin() {
        // Logs in first, so the calendar managers are loaded before the rule is created.
        logInAsReturningUser(server);
        // "Morning" closes a shutter at 07:30 on Mon/Wed/Fri, made as the program edit screen does
        Action close = new Action("rts://1234-5678-9012/16000001");
        close.setCommands(new ArrayList<>(List.of(new Command("close"))));
        CalendarDayActionTrigger trigger = new CalendarDayActionTrigger();
        trigger.setHours(7);
        trigger.setMinutes(30);
        // A TIME trigger at hours 7 and minutes 30 is what the listed row later shows as "07:30".
        trigger.setTriggerType(CalendarDayActionTrigger.TriggerType.TIME);
        trigger.setLocalActionGroup(new ActionGroup.Builder().name("Morning").addAction(close).build());
        CalendarDay day = new CalendarDay();
        day.setListActions(new ArrayList<>(List.of(trigger)));
        day.setLabel("Morning");
        day.setType(CalendarDay.DayType.WORK_DAY);
        day.setLocal(true);
        // The mask 1 + 4 + 16 = 21 sets three separate bits, which the row later shows as "M-W-F".
        // The rule starts from the current date and is tied to the day's oid.
        CCalendarManager.getInstance().creatWeeklyRule(Calendar.getInstance(), null, day.getOid(), 1 + 4 + 16, day);
        // Waiting for exactly one weekly rule makes sure the rule is stored before the managers
        // are cleared and the app restarts.
        waitFor(() -> CalendarRuleManager.getInstance().getAllCalendarRuleWeekly().size() == 1);

        // the app starts again: the day and the rule come back from the stand-in
        Connexoon.clearManagers();
        // Builds the splash activity and follows it until the HouseActivity opens, as a normal app
        // start does.
        HouseActivity house = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), HouseActivity.class);
        // The image_sensor view of the timer page opens the program list, a TimeProtection
        // fragment, in the content frame.
        timerPage(house).getView().findViewById(R.id.image_sensor).performClick();
        waitFor(() -> house.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TimeProtection);
        // Lets the list lay out its rows, so getChildAt(0) returns the first program rather than
        // null.
        idle();
        View row = ((ListView) house.findViewById(R.id.list)).getChildAt(0);
        assertEquals("Morning", ((TextView) row.findViewById(R.id.txt_devicetitle)).getText().toString());
        assertEquals("07:30", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("M-W-F", ((TextView) row.findViewById(R.id.daymask)).getText().toString());
    }

    /** The house's home pager turned to its third page, the timer. */
    private static TimeFragment timerPage(HouseActivity house) {
        // Waits until the home fragment is attached, clicks the third strip item, then idles so
        // the pager creates its pages before they are searched.
        waitFor(() -> home(house) != null);
        house.findViewById(R.id.strip_three).performClick();
        idle();
        for (Fragment page : home(house).getChildFragmentManager().getFragments()) {
            if (page instanceof TimeFragment) return (TimeFragment) page;
        }
        throw new AssertionError("no timer page");
    }

    /**
     * Returns null while no HomeFragment is attached, which lets waitFor keep polling instead of
     * failing.
     */
    private static HomeFragment home(HouseActivity house) {
        for (Fragment fragment : house.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) return (HomeFragment) fragment;
        }
        return null;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper over the next 500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
