/*
 * Fired by CalendarRuleManager after it reloads its rules: the specific call with the rule oid,
 * then onCalendarRuleEvent.
 */
package com.drarefen.epos.listeners

/**
 * Listener notified when the calendar rules change.
 */
interface CalendarRuleManagerListener {
    fun onCalendarRuleEvent()

    fun onCalendarRuleCreatedEvent(calendarRuleOid: String)

    fun onCalendarRuleUpdatedEvent(calendarRuleOid: String)

    fun onCalendarRuleDeletedEvent(calendarRuleOid: String)
}
