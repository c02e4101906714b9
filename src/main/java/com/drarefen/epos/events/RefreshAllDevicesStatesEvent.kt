/*
 * Reports the outcome of refreshing all device states on one gateway for one protocol type. The
 * abstract base holds gatewayId and protocolType; Completed adds nothing and Failed adds
 * failureType, and each maps the same JSON keys in its JSONObject constructor.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * The private constructor leaves Completed and Failed as the only possible subclasses.
 */
abstract class RefreshAllDevicesStatesEvent private constructor(timestamp: Long,
                                            name: String,
                                            val gatewayId: String,
                                            val protocolType: Int) : Event(timestamp, name) {
    class Completed(timestamp: Long,
                    name: String,
                    gatewayId: String,
                    protocolType: Int) : RefreshAllDevicesStatesEvent(timestamp, name, gatewayId, protocolType) {
        constructor(json: JSONObject): this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            gatewayId = json.optString("gatewayId"),
            protocolType = json.optInt("protocolType"),
        )
    }

    class Failed(timestamp: Long,
                 name: String,
                 gatewayId: String,
                 protocolType: Int,
                 open val failureType: String) : RefreshAllDevicesStatesEvent(timestamp, name, gatewayId, protocolType) {
        /**
         * A missing failureType key leaves the field as an empty string rather than null.
         */
        constructor(json: JSONObject): this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            gatewayId = json.optString("gatewayId"),
            protocolType = json.optInt("protocolType"),
            failureType = json.optString("failureType"),
        )
    }
}
