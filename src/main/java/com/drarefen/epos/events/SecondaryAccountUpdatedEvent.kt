/*
 * Signals that a secondary account changed in a setup, identified by setupOID and userId.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class SecondaryAccountUpdatedEvent(timestamp: Long,
                                   name: String,
                                   open val setupOID: String,
                                   open val userId: String) : Event(timestamp, name) {
    /**
     * Missing keys yield empty strings and a zero timestamp instead of an exception.
     */
    constructor(json: JSONObject): this(
        timestamp = json.optLong("timestamp"),
        name = json.optString("name"),
        setupOID = json.optString("setupOID"),
        userId = json.optString("userId"),
    )
}
