/*
 * Signals a commissioning update for one device in a setup. The JSON constructor reads the
 * "deviceURL" key into deviceUrl.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class CommissioningUpdatedEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val deviceUrl: String
) : Event(timestamp, name) {

    constructor(json: JSONObject) : this(
        timestamp = json.optLong("timestamp"),
        name = json.optString("name"),
        setupOID = json.optString("setupOID"),
        deviceUrl = json.optString("deviceURL")
    )
}
