/*
 * Stands in for the calendar server: each create, update or delete schedules a task that, after
 * DELAY, rewrites the day or rule lists held by CalendarDayManager or CalendarRuleManager and then
 * fires their listeners. Every method returns 0 at once, before the change happens, so callers
 * learn of the result only through those listeners. An update removes any entry with the same oid
 * and appends the new one, so an unknown oid acts as an insert and the entry moves to the end. The
 * batch methods call the single methods, so each item gets its own task and its own notifications.
 */
package com.drarefen.epos.provider.calendar

import com.drarefen.epos.extension.scheduleTimerTask
import com.drarefen.epos.manager.CalendarDayManager
import com.drarefen.epos.manager.CalendarRuleManager
import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.models.CalendarRule
import com.drarefen.epos.models.CalendarRuleDaily
import com.drarefen.epos.models.CalendarRuleSpecificDay
import com.drarefen.epos.models.CalendarRuleWeekly
import com.drarefen.epos.utils.StringUtils

internal object CalendarRequestOffline : ICalendarRequest {
    // Delay in milliseconds before an offline change is applied
    private const val DELAY = 3000L

    override fun createCalendarDay(day: CalendarDay): Int {
        scheduleTimerTask(DELAY) {
            // The oid is assigned inside the task, so the caller's object has no new id until the
            // delay passes; that same object is what gets stored.
            day.oid = StringUtils.createUID()

            val days = CalendarDayManager.getInstance().getAllCalendarDay()
            days.add(day)

            CalendarDayManager.getInstance().let {
                // The list is stored before the events fire, so listeners that read the manager
                // see the change.
                it.setDayList(days)
                it.notifyCalendarCreatedEvent()
                it.notifyListeners()
            }
        }
        return 0
    }

    override fun updateCalendarDay(day: CalendarDay): Int {

        scheduleTimerTask(DELAY) {

            // Example: with days A, B, C and an update of B, the list becomes A, C, B'; if no day
            // has that oid, the day is simply appended.
            val days = CalendarDayManager.getInstance().getAllCalendarDay().filter { it.oid != day.oid }
                    .toMutableList()
            days.add(day)

            CalendarDayManager.getInstance().let {
                it.setDayList(days)
                it.notifyCalendarUpdatedEvent()
                it.notifyListeners()
            }
        }
        return 0
    }

    override fun deleteCalendarDay(oid: String): Int {

        scheduleTimerTask(DELAY) {

            // Deleting an oid that matches nothing still stores the unchanged days and fires the
            // deleted event.
            val days = CalendarDayManager.getInstance().getAllCalendarDay().filter { it.oid != oid }
            CalendarDayManager.getInstance().let {
                it.setDayList(days)
                it.notifyCalendarDeletedEvent()
                it.notifyListeners()
            }
        }
        return 0
    }

    override fun createRule(rule: CalendarRule): Int {
        scheduleTimerTask(DELAY) {
            // Listeners below receive this generated oid, while the method itself returns 0 before
            // it exists.
            rule.oid = StringUtils.createUID()

            // A rule of any other subtype (annual) is stored nowhere, yet the created listeners still
            // fire with its new oid.
            when (rule) {
                is CalendarRuleWeekly -> {
                    val rules = CalendarRuleManager.getInstance().getAllCalendarRuleWeekly().toMutableList()
                    rules.add(rule)
                    CalendarRuleManager.getInstance().setWeeklyRules(rules)
                }

                is CalendarRuleDaily -> {
                    // If the daily list is null, the rule is not added, setDailyRules receives
                    // null, and the created events still fire.
                    val rules = CalendarRuleManager.getInstance().getAllCalendarRuleDaily()?.toMutableList()
                    rules?.add(rule)
                    CalendarRuleManager.getInstance().setDailyRules(rules)
                }

                is CalendarRuleSpecificDay -> {
                    val rules = CalendarRuleManager.getInstance().getAllCalendarRuleSpecificDay().toMutableList()
                    rules.add(rule)
                    CalendarRuleManager.getInstance().setSpecificRules(rules)
                }
            }

            CalendarRuleManager.getInstance().let {
                it.notifyCalendarRuleCreatedListener(rule.oid)
                it.notifyCalendarRuleEventListener()
            }
        }
        return 0
    }

    override fun updateRule(rule: CalendarRule): Int {
        scheduleTimerTask(DELAY) {
            // Each branch drops the old rule with the same oid and appends the new one; a rule of
            // any other subtype changes no list but still reaches the updated listeners below.
            when (rule) {
                is CalendarRuleWeekly -> {
                    val rules = CalendarRuleManager.getInstance().getAllCalendarRuleWeekly()
                            .filter { it.oid != rule.oid }.toMutableList()
                    rules.add(rule)
                    CalendarRuleManager.getInstance().setWeeklyRules(rules)
                }
                is CalendarRuleDaily -> {
                    // A null daily list stays null, so the update is lost while the listeners
                    // still fire.
                    val rules = CalendarRuleManager.getInstance().getAllCalendarRuleDaily()
                            ?.filter { it.oid != rule.oid }?.toMutableList()
                    rules?.add(rule)
                    CalendarRuleManager.getInstance().setDailyRules(rules)
                }
                is CalendarRuleSpecificDay -> {
                    val rules = CalendarRuleManager.getInstance().getAllCalendarRuleSpecificDay()
                            .filter { it.oid != rule.oid }.toMutableList()
                    rules.add(rule)
                    CalendarRuleManager.getInstance().setSpecificRules(rules)
                }
            }
            CalendarRuleManager.getInstance().let {
                it.notifyCalendarRuleUpdatedListener(rule.oid)
                it.notifyCalendarRuleEventListener()
            }
        }

        return 0
    }

    override fun deleteRule(oid: String): Int {
        scheduleTimerTask(DELAY) {
            // Weekly, daily and specific-day rules with this oid are filtered out.
            val weekly = CalendarRuleManager.getInstance().getAllCalendarRuleWeekly()
                    .filter { it.oid != oid }
            // A null daily list stays null; the other two lists are written back even when nothing
            // matched.
            val daily = CalendarRuleManager.getInstance().getAllCalendarRuleDaily()
                    ?.filter { it.oid != oid }?.toMutableList()
            val specificDays = CalendarRuleManager.getInstance().getAllCalendarRuleSpecificDay()
                    .filter { it.oid != oid }

            CalendarRuleManager.getInstance().let {
                // All three lists are stored before the deleted and event listeners fire.
                it.setWeeklyRules(weekly)
                it.setDailyRules(daily)
                it.setSpecificRules(specificDays)
                CalendarRuleManager.getInstance().notifyCalendarRuleDeletedListener(oid)
                it.notifyCalendarRuleEventListener()
            }
        }
        return 0
    }

    override fun createRules(ruleSet: List<CalendarRule>): Int {
        // Each rule gets its own delayed task, so listeners fire once per rule rather than once
        // for the batch, and the 0 returned waits for none of them.
        ruleSet.forEach {
            createRule(it)
        }
        return 0
    }

    override fun updateRules(ruleSet: List<CalendarRule>): Int {
        ruleSet.forEach {
            updateRule(it)
        }
        return 0
    }

    override fun deleteRules(oidList: List<String>): Int {
        // Each oid is deleted in its own task, with its own notifications.
        oidList.forEach {
            deleteRule(it)
        }
        return 0
    }
}
