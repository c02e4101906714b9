/*
 * Builds a setup quota update from JSON; keys that are absent yield 0 or an empty string instead
 * of throwing.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class SetupQuotaUpdatedEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val quotaId: String,
    val currentValue: Int
) : Event(
    timestamp,
    name
) {

    constructor(json: JSONObject) : this(
        json.optLong("timestamp"),
        json.optString("name"),
        json.optString("setupOID"),
        json.optString("quotaId"),
        json.optInt("currentValue")
    )

}
