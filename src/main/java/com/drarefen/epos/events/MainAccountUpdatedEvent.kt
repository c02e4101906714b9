/*
 * Records a main-account change for a setup, built from values or from JSON; missing keys yield an
 * empty setupOID and zero timestamp.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class MainAccountUpdatedEvent(
        timestamp: Long,
        name: String,
        val setupOID: String) : Event(timestamp, name) {
    constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID")
    )
}
