/*
 * Deletes one calendar day by its oid, then waits for the deleted event whose calendarDayOid names
 * that day. The handled object is the oid string itself, so startOperation casts it and uses it
 * both as the id to match and as the argument to the delete call.
 */
package com.drarefen.epos.models.asyncOperation

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.provider.calendar.EPCalendarRequest

/**
 * Deletes the calendar day whose oid is handled; it succeeds with no object once the deleted
 * event has come, as there is nothing left to fetch.
 */
class EPAsyncCalendarDayDeleteOperation(uuid: String, calendarDayOid: String,
                                        listener: EPAsyncSingleOperationListener) : EPAsyncSingleOperation(uuid, calendarDayOid, listener) {

    override fun startOperation() {
        super.startOperation()
        // The cast holds because the constructor passes the oid string as the handled object.
        currentObjectId = objectToHandle as String
        createObjectReqId = EPCalendarRequest.deleteCalendarDay(objectToHandle)
    }

    /**
     * A null event gives null, so it names no day.
     */
    override fun getObjectId(event: EventPoll?): String? = event?.calendarDayOid

    override fun getWaitingEvents(): List<String> = listOf("CalendarDayDeletedEvent")

    override fun getOperation() {
        notifySuccess(null)
    }

    /**
     * Nothing is parsed, because no fetch is ever requested.
     */
    override fun parseObject(data: ByteArray): Any? = null
}
