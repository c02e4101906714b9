/*
 * Each test runs in a fresh StandInServer session, logged in before it and logged out after it.
 * Changes go through CCalendarManager or the SDK managers, and their results arrive
 * asynchronously. So each check polls with waitFor, which repeats its supplier until it gives
 * something other than null, until the manager's cache holds the expected rule or day.
 */
package com.drarefen.epos.manager;

import static com.drarefen.epos.manager.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.lorvivik.connexoon_window_rts.manager.CCalendarManager;
import com.lorvivik.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** A weekly calendar rule created, moved to another day and deleted, as the calendar screen does, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRuleManagerTest {

    private StandInServer server;

    @Before
    public void logIn() throws Exception {
        // logIn returns the server that logOut must be given. @After runs even when the test
        // fails.
        server = StandInSession.logIn();
    }

    @After
    public void logOut() {
        StandInSession.logOut(server);
    }

    @Test
    public void weeklyRuleIsCreatedUpdatedAndDeleted() throws Exception {
        CalendarRuleManager rules = CalendarRuleManager.getInstance();
        // Calendar.MARCH is the zero-based month 2. The rule's startMonth of 3 therefore shows the
        // rule keeps months one-based.
        CCalendarManager.getInstance().creatWeeklyRule(new GregorianCalendar(2030, Calendar.MARCH, 4), null, "", 1, null);
        CalendarRuleWeekly created = waitFor(() -> rules.getAllCalendarRuleWeekly().stream().findFirst().orElse(null));
        assertEquals(4, created.getStartDay());
        assertEquals(3, created.getStartMonth());
        // No end date was given, so the end year is DATE_INFINIT.
        assertEquals(CalendarRule.DATE_INFINIT, created.getEndYear());

        // The update is made by oid. The oid found afterwards is the same, so the rule changed in
        // place and was not created again.
        CCalendarManager.getInstance().updateWeeklyRule(created.getOid(), "workday");
        assertEquals(created.getOid(), waitFor(() -> rules.getAllCalendarRuleWeekly().stream()
                .filter(it -> it.getCalendarDayOid().equals("workday")).findFirst().orElse(null)).getOid());

        CCalendarManager.getInstance().deleteAllWeekly(created);
        // The supplier gives null while the rule still exists, because waitFor only stops on a
        // value that isn't null.
        waitFor(() -> rules.getCalendarRuleByOID(created.getOid()) == null ? Boolean.TRUE : null);
        // Deleting the weekly rule leaves no rule of any kind in the manager.
        assertTrue(rules.getAllRules().isEmpty());
    }

    @Test
    public void aCalendarDayUpdateOperationEndsWithTheDayAsTheServerKeepsIt() throws Exception {
        CalendarDayManager days = CalendarDayManager.getInstance();
        CalendarDay day = new CalendarDay();
        day.setLabel("Holidays");
        day.setType(CalendarDay.DayType.WORK_DAY);
        day.setListActions(new ArrayList<>());
        days.createCalendarDay(day);
        // The day is looked up by label because its oid is only known once the server has created
        // it.
        CalendarDay created = waitFor(() -> days.getAllCalendarDay().stream().filter(it -> "Holidays".equals(it.getLabel())).findFirst().orElse(null));

        created.setLabel("Summer holidays");
        // A one-element array lets the lambda store the callback's day, since a lambda may not
        // assign a local variable.
        Object[] result = new Object[1];
        days.updateCalendarDay(created, (success, updated, error) -> result[0] = updated);
        // The label the callback gives shows that the updated day it passes is the day as the
        // server returns it after the update.
        assertEquals("Summer holidays", ((CalendarDay) waitFor(() -> result[0])).getLabel());
    }
}
