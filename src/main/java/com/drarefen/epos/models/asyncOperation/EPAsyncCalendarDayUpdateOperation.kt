/*
 * Starts an update of one calendar day. startOperation sends EPCalendarRequest.updateCalendarDay
 * and keeps the day's oid as currentObjectId, so that only a CalendarDayUpdatedEvent about that
 * day completes the operation.
 */
package com.drarefen.epos.models.asyncOperation

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.provider.calendar.EPCalendarRequest

class EPAsyncCalendarDayUpdateOperation(uuid: String, calendarDay: CalendarDay,
                                        listener: EPAsyncSingleOperationListener) : EPAsyncCalendarDayOperation(uuid, calendarDay, listener) {

    override fun startOperation() {
        super.startOperation()
        (objectToHandle as CalendarDay).let { day ->
            currentObjectId = day.oid
            // The update's request id is stored in createObjectReqId, the field the base class
            // keeps for the request that starts the operation.
            createObjectReqId = EPCalendarRequest.updateCalendarDay(day)
        }
    }

    override fun getWaitingEvents(): List<String> = listOf("CalendarDayUpdatedEvent")
}
