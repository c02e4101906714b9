/*
 * Carries a text notification for a setup, with a sender and its own eventTime next to the base
 * timestamp, built directly or from a JSONObject.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class RealTimeSetupNotificationEvent(timestamp: Long,
                                     name: String,
                                     open val setupOID: String,
                                     open val sender: String,
                                     open val eventTime: Int,
                                     open val text: String) : Event(timestamp, name) {
    /**
     * eventTime is read as an Int while timestamp is read as a Long; missing keys give 0 or empty
     * text.
     */
    constructor(json: JSONObject): this(
        timestamp = json.optLong("timestamp"),
        name = json.optString("name"),
        setupOID = json.optString("setupOID"),
        sender = json.optString("sender"),
        eventTime = json.optInt("eventTime"),
        text = json.optString("text"),
    )
}
