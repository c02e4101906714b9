/*
 * Represents create, update and delete events for one calendar day as a sealed hierarchy under
 * Event, each identified by both setupOID and calendarDayOID. Created and Updated hold the same
 * label, metadata and type fields and read the same JSON keys, so the subclass chosen by the
 * caller, not the payload, decides which one a message becomes. Deleted carries only the
 * identifiers.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class CalendarDayEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val calendarDayOID: String
) : Event(timestamp, name) {

    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        calendarDayOID: String,
        val label: String,
        val metadata: String,
        val type: String
    ) : CalendarDayEvent(timestamp, name, setupOID, calendarDayOID) {
        /**
         * A payload of only {"calendarDayOID":"c1"} still builds an event: timestamp becomes 0 and
         * name, setupOID, label, metadata and type all become "".
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            calendarDayOID = json.optString("calendarDayOID"),
            label = json.optString("label"),
            metadata = json.optString("metadata"),
            type = json.optString("type")
        )
    }

    class Updated(
        timestamp: Long,
        name: String,
        setupOID: String,
        calendarDayOID: String,
        val label: String,
        val metadata: String,
        val type: String
    ) : CalendarDayEvent(timestamp, name, setupOID, calendarDayOID) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            calendarDayOID = json.optString("calendarDayOID"),
            label = json.optString("label"),
            metadata = json.optString("metadata"),
            type = json.optString("type")
        )
    }

    /**
     * Deleted reads only the four shared keys, so any label, metadata or type in its payload is
     * ignored.
     */
    class Deleted(
        timestamp: Long,
        name: String,
        setupOID: String,
        calendarDayOID: String
    ) : CalendarDayEvent(timestamp, name, setupOID, calendarDayOID) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            calendarDayOID = json.optString("calendarDayOID")
        )
    }

}
