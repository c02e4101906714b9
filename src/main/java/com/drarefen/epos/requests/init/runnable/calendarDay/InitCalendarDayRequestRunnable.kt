/*
 * Starts the calendar day request; the id EPCalendarRequest returns goes to the listener through
 * the base run.
 */
package com.drarefen.epos.requests.init.runnable.calendarDay

import com.drarefen.epos.provider.calendar.EPCalendarRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitCalendarDayRequestRunnable :
    InitRequestRunnable(EPInitMask.CalendarDay) {
    override fun processTask(): Int = EPCalendarRequest.getCalendarDays()
}
