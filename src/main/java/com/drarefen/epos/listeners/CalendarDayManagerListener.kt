/*
 * Callbacks for changes to the calendar days; the created, updated and deleted calls carry no oid,
 * unlike the rule callbacks.
 */
package com.drarefen.epos.listeners

/**
 * Listener notified when the calendar days change.
 */
interface CalendarDayManagerListener {
    fun onCalendarCreatedEvent()

    fun onCalendarUpdatedEvent()

    fun onCalendarDeletedEvent()

    /**
     * Called after every refresh of the calendar days, after the specific callback if any.
     */
    fun onCalendarEvent()
}
