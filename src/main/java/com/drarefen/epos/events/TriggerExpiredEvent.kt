package com.drarefen.epos.events

import org.json.JSONObject

/**
 * The event is sent if a trigger has expired.
 *
 * @param[setupOID] OID of the setup which trigger has expired.
 * @param[triggerId] ID of the expired trigger.
 */
class TriggerExpiredEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val triggerId: String,
) : Event(timestamp, name) {
    /**
     * Absent fields become an empty string and a timestamp of 0, without throwing.
     */
    constructor(json: JSONObject) : this(
        json.optLong("timestamp"),
        json.optString("name"),
        json.optString("setupOID"),
        json.optString("triggerId"),
    )
}
