/*
 * Represents the outcome of a discovery run on a gateway, either completed or failed, parsed from
 * JSON. The sealed parent carries gatewayId, the raw integer protocolType and ref for both
 * outcomes. Only Failed adds a field, failureType.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class DiscoverEvent(
    timestamp: Long,
    name: String,
    val gatewayId: String,
    val protocolType: Int,
    val ref: String
) : Event(timestamp, name) {
    class Complete(
        timestamp: Long,
        name: String,
        gatewayId: String,
        protocolType: Int,
        ref: String
    ) : DiscoverEvent(timestamp, name, gatewayId, protocolType, ref) {
        /**
         * protocolType is read with optInt and no fallback, so a missing key becomes 0, unlike the
         * -1 used in DeviceProtocolEvent.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optInt("protocolType"),
            json.optString("ref")
        )
    }

    class Failed(
        timestamp: Long,
        name: String,
        gatewayId: String,
        protocolType: Int,
        ref: String,
        val failureType: String
    ) : DiscoverEvent(timestamp, name, gatewayId, protocolType, ref) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optInt("protocolType"),
            json.optString("ref"),
            json.optString("failureType")
        )
    }
}
