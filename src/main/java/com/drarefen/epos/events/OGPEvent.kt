/*
 * Reports a typed value for a device under a setup, built from values or from JSON.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class OGPEvent(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val deviceUrl: String,
        val type: String,
        val value: Any?) : Event(timestamp, name) {

    /**
     * The device address comes from the key deviceURL. Value keeps whatever opt returns, null when
     * the key is absent, so callers must check its runtime type.
     */
    constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("deviceURL"),
            json.optString("type"),
            json.opt("value")
    )
}
