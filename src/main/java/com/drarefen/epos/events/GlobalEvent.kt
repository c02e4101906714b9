/*
 * Models a setup-wide event whose JSON constructor fills absent keys with 0 or an empty string,
 * except eventTime, which must be present.
 */
package com.drarefen.epos.events

import org.json.JSONException
import org.json.JSONObject

class GlobalEvent (
    timestamp: Long,
    name: String,
    val setupOID: String,
    val eventId: String,
    val eventTime: Int,
    val type: Int,
    val subType: Int,
    val metadata: String
): Event(timestamp, name) {

    /**
     * getInt throws JSONException when "eventTime" is missing or cannot be read as a number,
     * unlike the opt readers used for every other field.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(
        timestamp = json.optLong("timestamp"),
        name = json.optString("name"),
        setupOID = json.optString("setupOID"),
        eventId = json.optString("eventId"),
        eventTime = json.getInt("eventTime"),
        type = json.optInt("type"),
        subType = json.optInt("subType"),
        metadata = json.optString("metadata")
    )
}
