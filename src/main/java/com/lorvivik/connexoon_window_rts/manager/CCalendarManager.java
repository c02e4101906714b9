/*
 * Turns calendar dates into calendar rules and hands them to the shared CalendarRuleManager
 * instance, which stores them. Specific-day rules cover one date. Weekly rules span a start date
 * and an optional end date. Removing one date from a weekly rule does not edit that rule: it adds
 * a higher-priority specific day that has no day attached. Months arrive in Calendar's zero-based
 * form and are shifted to one-based before they are stored.
 */
package com.lorvivik.connexoon_window_rts.manager;

import android.util.Log;

import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.CalendarRuleWeekly;

import java.util.Calendar;

public class CCalendarManager implements EPOSManager {
    public CCalendarManager() {
    }

    public static String TAG = CCalendarManager.class.getName();
    private static CCalendarManager sInstance;
    /**
     * Always replaces the shared instance with a new one, whereas getInstance only builds one when
     * none exists.
     */
    public static CCalendarManager creatInstance() {
        sInstance = new CCalendarManager();
        return sInstance;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void clear() {
        // After this, the next getInstance call builds a fresh manager.
        sInstance = null;
    }

    public static CCalendarManager getInstance() {
        if (sInstance == null) {
            sInstance = new CCalendarManager();
        }
        return sInstance;
    }

    /**
     * Month is zero-based as in Calendar, so March passed as 2 is stored as 3. This overload marks
     * the rule final, while the overload below leaves that flag unset and attaches a local day
     * instead.
     */
    public void creatSpecifDay(int day, int month, int year, String dayoid) {
        CalendarRuleSpecificDay e = new CalendarRuleSpecificDay(day, month + 1, year, dayoid);
        e.setFinalRule(true);
        CalendarRuleManager.getInstance().createCalendarRuleSpecific(e);
    }

    public void creatSpecifDay(int day, int month, int year, String dayoid, CalendarDay calendarDay) {
        CalendarRuleSpecificDay e = new CalendarRuleSpecificDay(day, month + 1, year, dayoid);
        e.setLocalCalendarDay(calendarDay);
        CalendarRuleManager.getInstance().createCalendarRuleSpecific(e);
    }

    public void creatWeeklyRule(Calendar start, Calendar end, String dayoid, int dayPeriod, CalendarDay calendarDay) {
        createWeeklyRuleForDate(start, end, dayoid, dayPeriod, calendarDay);
    }

    private void createWeeklyRuleForDate(Calendar start, Calendar end, String dayoid,
                                         int period, CalendarDay calendarDay) {
        int day = start.get(Calendar.DAY_OF_MONTH);
        int month = start.get(Calendar.MONTH);
        int year = start.get(Calendar.YEAR);

        // An end earlier than the start only logs an error and creates no rule. A null end skips
        // this check and gives an open-ended rule.
        if (end != null && end.getTimeInMillis() < start.getTimeInMillis()) {
            Log.e(TAG, "End date should be greater than start day");
        } else {
            CalendarRuleWeekly e = new CalendarRuleWeekly(period, "");
            e.setFinalRule(false);
            e.setPeriod(1);

            e.setStartMonth(month + 1);
            e.setStartDay(day);
            e.setStartYear(year);

            if (end != null) {
                int endDay = end.get(Calendar.DAY_OF_MONTH);
                int endMonth = end.get(Calendar.MONTH);
                int endYear = end.get(Calendar.YEAR);

                e.setEndMonth(endMonth + 1);
                e.setEndDay(endDay);
                e.setEndYear(endYear);
            } else {
                // With no end date, all three end fields take DATE_INFINIT, so the rule has no
                // closing date.
                e.setEndMonth(CalendarRule.DATE_INFINIT);
                e.setEndDay(CalendarRule.DATE_INFINIT);
                e.setEndYear(CalendarRule.DATE_INFINIT);
            }
            if (calendarDay != null)
                e.setLocalCalendarDay(calendarDay);

            // The priority is applied before the rule is created, so the weekly rule is stored
            // with it already set.
            CalendarRuleManager.getInstance().setHighestPriorityForRule(e);
            CalendarRuleManager.getInstance().createCalendarRuleWeekly(e);
        }
    }

    public void updateWeeklyRule(String oid, String dayoid) {
        CalendarRule oldCalendarRuleWeekly = CalendarRuleManager.getInstance().getCalendarRuleByOID(oid);
        if (oldCalendarRuleWeekly == null) {
            return;
        }
        try {
            // The stored rule is copied, and only the copy gets the new day oid before being
            // passed for update. The cast assumes the oid names a weekly rule; any other rule type
            // throws a ClassCastException, which this catch does not handle.
            CalendarRuleWeekly oCalendarRuleWeekly = (CalendarRuleWeekly) oldCalendarRuleWeekly.clone();
            oCalendarRuleWeekly.setCalendarDayOid(dayoid);
            CalendarRuleManager.getInstance().updateCalendarRuleWeekly(oCalendarRuleWeekly);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            Log.e(TAG, "can't update");
        }
    }

    public void deleteSpecificDay(CalendarRule calendarRule) {
        CalendarRuleManager.getInstance().deleteCalendarRule(calendarRule.getOid());
    }

    public void deleteSingleWeekly(Calendar calendar, CalendarRule calendarRule) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        // Overrides the weekly rule for this single date with an empty specific day
        CalendarRuleSpecificDay e = new CalendarRuleSpecificDay(day, month + 1, year, null);
        e.setFinalRule(true);
        // One above the weekly rule's priority, so 4 becomes 5 and the empty day ranks over that
        // rule for this date only.
        e.setPriority(calendarRule.getPriority() + 1);

        CalendarRuleManager.getInstance().createCalendarRuleSpecific(e);
    }

    public void deleteAllWeekly(CalendarRule calendarRule) {
        // Deletes the whole weekly rule by its oid, the same call deleteSpecificDay makes.
        CalendarRuleManager.getInstance().deleteCalendarRule(calendarRule.getOid());
    }
}
