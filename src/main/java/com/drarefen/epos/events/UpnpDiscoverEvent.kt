package com.drarefen.epos.events

import org.json.JSONObject

/**
 * Private constructor limits subclasses to Complete and Failed, so a discovery result is always
 * one of the two, both tied to a gatewayId.
 */
abstract class UpnpDiscoverEvent private constructor(
    timestamp: Long,
    name: String,
    val gatewayId: String,
) : Event(timestamp, name) {

    /**
     * The event is sent after requesting a UPnP discovery to a gateway.
     *
     * @param[gatewayId] OID of the gateway queried.
     */
    class Complete(
        timestamp: Long,
        name: String,
        gatewayId: String,
    ) : UpnpDiscoverEvent(timestamp, name, gatewayId) {
        /**
         * Completion carries no results, only which gateway finished; a missing gatewayId becomes
         * an empty string.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId")
        )
    }

    /**
     * The event is sent if an error occurred during UPnP discovery.
     *
     * @param[gatewayId] OID of the gateway queried.
     * @param[failureType] Type of error.
     */
    class Failed(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val failureType: String,
    ) : UpnpDiscoverEvent(timestamp, name, gatewayId) {
        /**
         * An absent failureType becomes an empty string, so a failure is still reported without a
         * reason.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("failureType")
        )
    }
}
