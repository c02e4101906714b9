/*
 * Steps shared by the create and update operations for a calendar day. Events are matched by their
 * calendarDayOid. Once the awaited event arrives, the whole list of days is requested and its id
 * kept in getObjectReqId, and parseObject turns the returned bytes into the single day being
 * sought.
 */
package com.drarefen.epos.models.asyncOperation

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.provider.calendar.EPCalendarRequest
import org.json.JSONArray

/**
 * Shared part of the calendar day create and update operations: after the awaited event, all
 * calendar days are fetched and the one whose oid is currentObjectId is kept.
 */
abstract class EPAsyncCalendarDayOperation(uuid: String,
                                           calendarDay: CalendarDay,
                                           listener: EPAsyncSingleOperationListener)
    : EPAsyncSingleOperation(uuid, calendarDay, listener) {

    override fun getObjectId(event: EventPoll?): String? = event?.calendarDayOid

    override fun getOperation() {
        // Requests every calendar day, since parseObject picks the wanted one from the list.
        getObjectReqId = EPCalendarRequest.getCalendarDays()
    }

    override fun parseObject(data: ByteArray): Any? {
        // Example: a UTF-8 array of three days whose second day has the oid currentObjectId
        // returns that second day. No match, or an empty array, returns null, and entries that are
        // not objects are skipped. Text that is not a JSON array throws a JSONException.
        val days = JSONArray(String(data, Charsets.UTF_8))
        return (0 until days.length()).mapNotNull { days.optJSONObject(it) }
            .map { CalendarDay(it) }
            .firstOrNull { it.oid == currentObjectId }
    }
}
