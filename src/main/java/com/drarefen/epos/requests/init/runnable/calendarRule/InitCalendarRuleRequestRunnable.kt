/*
 * Starts the calendar rule request through the provider that the EPCalendarRequest factory
 * supplies; its request id goes to the listener.
 */
package com.drarefen.epos.requests.init.runnable.calendarRule

import com.drarefen.epos.provider.calendar.EPCalendarRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitCalendarRuleRequestRunnable :
    InitRequestRunnable(EPInitMask.CalendarRule) {
    override fun processTask(): Int = EPCalendarRequest.Factory.provide().getCalendarRules()
}
