/*
 * Signals a reseller delegation for a setup, carrying only setupOID besides the base timestamp and
 * name, and can be built from a JSONObject.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class ResellerDelegationEvent(timestamp: Long,
                              name: String,
                              open val setupOID: String) : Event(timestamp, name) {
    constructor(json: JSONObject): this(
        timestamp = json.optLong("timestamp"),
        name = json.optString("name"),
        setupOID = json.optString("setupOID"),
    )
}
