/*
 * Reports a device found behind a gateway, with its address and subsystem count, built from values
 * or from JSON.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class NewDeviceFoundEvent(
        timestamp: Long,
        name: String,
        val gatewayId: String,
        val address: String,
        val subsystemCount: Int) : Event(timestamp, name) {

    /**
     * A missing subsystemCount reads as 0, the same as a real count of zero.
     */
    constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("address"),
            json.optInt("subsystemCount")
    )
}
