/*
 * Carries one entry of a setup's notification event log, with its id, time, level, text and
 * originator, built from values or from JSON.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class NotificationEventLogEvent(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val eventId: String,
        val eventTime: Int,
        val level: Int,
        val text: String,
        val originatorType: String,
        val originatorRef: String) : Event(timestamp, name) {
    /**
     * Unlike the Long timestamp, eventTime is read as an Int; an absent eventTime or level becomes
     * 0.
     */
    constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("eventId"),
            json.optInt("eventTime"),
            json.optInt("level"),
            json.optString("text"),
            json.optString("originatorType"),
            json.optString("originatorRef")
    )
}
