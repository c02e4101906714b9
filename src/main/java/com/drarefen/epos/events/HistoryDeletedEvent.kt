/*
 * Reports a setup's deleted history, carrying only setupOID beside the base fields, all read
 * leniently from JSON.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class HistoryDeletedEvent (
    timestamp: Long,
    name: String,
    val setupOID: String
): Event(timestamp, name) {

    constructor(json: JSONObject) : this(
        timestamp = json.optLong("timestamp"),
        name = json.optString("name"),
        setupOID = json.optString("setupOID")
    )
    
}
