/*
 * Before each test, the managers are cleared and a login with an empty user name and password is
 * run to its end. After each test they are cleared again, so no rule or setup value carries over
 * to the next test.
 */
package com.drarefen.epos.manager;

import static com.drarefen.epos.manager.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;

import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.EPError;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.manager.LoginManager;
import com.lorvivik.connexoon_window_rts.manager.CCalendarManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The SDK offline, in demo mode: what its demo providers keep, and what it falls back on. */
@RunWith(RobolectricTestRunner.class)
public class DemoModeTest {

    @Before
    public void logInToTheDemo() throws Exception {
        Connexoon.clearManagers();
        // waitFor stops on any value that isn't null, so a failed login stores FALSE and fails the
        // assertion at once instead of waiting.
        Boolean[] done = new Boolean[1];
        LoginManager.Companion.getInstance().startLogin("", "", new LoginManager.LoginListener() {
            @Override public void onLoginFinished(boolean success, EPError error, InitManager.InitError initError) { done[0] = success; }
            @Override public void proceedStartLoginWithSso(boolean withSso) { }
            @Override public boolean proceedWithLogin() { return true; }
            @Override public boolean proceedWithLocalInit() { return true; }
        }, true);
        assertEquals(Boolean.TRUE, waitFor(() -> done[0]));
    }

    @After
    public void logOut() {
        Connexoon.clearManagers();
    }

    @Test
    public void aSpecificDayRuleIsKeptWhenCreatedAndWhenUpdated() throws Exception {
        CalendarRuleManager rules = CalendarRuleManager.getInstance();
        // Creates a rule for 24 December 2030 that points to the calendar day "holiday".
        CCalendarManager.getInstance().creatSpecifDay(24, Calendar.DECEMBER, 2030, "holiday");
        CalendarRuleSpecificDay created = waitFor(() -> rules.getAllCalendarRuleSpecificDay().stream().findFirst().orElse(null));
        assertEquals(24, created.getDay());

        // The change is made on a clone and handed to updateCalendarRuleSpecific, so what is read
        // back below comes through the manager.
        CalendarRuleSpecificDay changed = (CalendarRuleSpecificDay) created.clone();
        changed.setCalendarDayOid("workday");
        rules.updateCalendarRuleSpecific(changed);
        // Waits until the rule under the same oid points to "workday".
        waitFor(() -> "workday".equals(rules.getCalendarRuleByOID(created.getOid()).getCalendarDayOid()) ? Boolean.TRUE : null);
        // The update replaces the rule instead of adding a second one, so one specific-day rule is
        // left.
        assertEquals(1, rules.getAllCalendarRuleSpecificDay().size());
    }

    @Test
    public void withNoDawnOrDuskReadDawnIsInTheMorningAndDuskInTheEvening() {
        EPSetupManager setup = EPSetupManager.getInstance();
        // With dawn and dusk set to null, the getters still give times: 7 in the morning and 20 in
        // the evening.
        setup.setDawnTime(null);
        setup.setDuskTime(null);
        assertEquals(7, setup.getDawnTime().getHours());
        assertEquals(20, setup.getDuskTime().getHours());
    }
}
