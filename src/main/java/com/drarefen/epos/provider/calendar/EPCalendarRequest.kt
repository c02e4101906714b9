/*
 * A static calendar day API backed by the offline or online implementation chosen on each call.
 * EPAsyncCalendarDayUpdateOperation uses updateCalendarDay and keeps the id it returns.
 */
package com.drarefen.epos.provider.calendar

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.provider.IProvider

/**
 * Static entry point for calendar day requests, resolved through Factory at call time.
 */
object EPCalendarRequest {
    @JvmStatic
    fun getCalendarDays() = Factory.provide().getCalendarDays()

    @JvmStatic
    fun createCalendarDay(day: CalendarDay) = Factory.provide().createCalendarDay(day)

    @JvmStatic
    fun updateCalendarDay(day: CalendarDay) = Factory.provide().updateCalendarDay(day)

    @JvmStatic
    fun deleteCalendarDay(oid: String) = Factory.provide().deleteCalendarDay(oid)

    object Factory : IProvider<ICalendarRequest> {
        // Reads EPOSAgent.isOffLine every time, so nothing is cached between calls.
        override fun provide(): ICalendarRequest =
            if (EPOSAgent.isOffLine()) CalendarRequestOffline else CalendarRequestOnline
    }
}
