/*
 * Models a device protocol becoming available or unavailable on a gateway, with both cases built
 * from JSON. Both subclasses read the same keys, so the sealed parent holds gatewayId and
 * protocolType, and a `when` over it covers both cases exhaustively.
 */
package com.drarefen.epos.events

import com.drarefen.epos.models.Protocol
import org.json.JSONObject

sealed class DeviceProtocolEvent(
    timestamp: Long,
    name: String,
    val gatewayId: String,
    val protocolType: Protocol
) : Event(timestamp, name) {
    class Available(
        timestamp: Long,
        name: String,
        gatewayId: String,
        protocolType: Protocol
    ) : DeviceProtocolEvent(timestamp, name, gatewayId, protocolType) {
        /**
         * A missing timestamp becomes 0 through optLong. A missing or non-integer protocolType
         * passes -1 to Protocol.fromId, which decides how that id maps.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            Protocol.fromId(json.optInt("protocolType", -1))
        )
    }

    class Unavailable(
        timestamp: Long,
        name: String,
        gatewayId: String,
        protocolType: Protocol
    ) : DeviceProtocolEvent(timestamp, name, gatewayId, protocolType) {
        /**
         * Uses the same key mapping as Available.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            Protocol.fromId(json.optInt("protocolType", -1))
        )
    }
}
