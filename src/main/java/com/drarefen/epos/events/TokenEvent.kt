package com.drarefen.epos.events

import org.json.JSONObject

/**
 * Private constructor limits subclasses to the nested token events, and each one carries the
 * gatewayId of the gateway that handled the request.
 */
abstract class TokenEvent private constructor(
    timestamp: Long,
    name: String,
    val gatewayId: String,
) : Event(timestamp, name) {
    /**
     * The event is sent once the token creation by the gateway has been successful and contains the token UUID [tokenUUID] associated to the user.
     *
     * @param[requestId] Identifier of the creation request.
     * @param[tokenUUID] User token UUID.
     */
    class Created(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val requestId: String,
        val tokenUUID: String,
    ) : TokenEvent(timestamp, name, gatewayId) {
        /**
         * Missing keys become an empty string or 0, so the event is always built from partial
         * JSON.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("requestId"),
            json.optString("tokenUUID")
        )
    }

    /**
     * The event is sent once the token UUID [tokenUUID] deletion by the gateway has been successful.
     *
     * @param[tokenUUID] User token UUID.
     */
    class Removed(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val tokenUUID: String,
    ) : TokenEvent(timestamp, name, gatewayId) {
        /**
         * Reads the same keys as the other token events, apart from requestId, which this event
         * does not carry.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("tokenUUID")
        )
    }

    /**
     * The event is sent if the token creation by the gateway failed and contains the type of the failure [failureType].
     *
     * @param[failureType] Failure reason.
     */
    class CreationFailed(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val requestId: String,
        val failureType: String,
    ) : TokenEvent(timestamp, name, gatewayId) {
        /**
         * requestId lets a failure be matched to the creation request that caused it, like
         * Created.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("requestId"),
            json.optString("failureType")
        )
    }

    /**
     * The event is sent if the token UUID [tokenUUID] deletion failed and contains the type of the failure [failureType].
     *
     * @param[tokenUUID] User token UUID.
     * @param[failureType] Failure reason.
     */
    class DeletionFailed(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val tokenUUID: String,
        val failureType: String,
    ) : TokenEvent(timestamp, name, gatewayId) {
        /**
         * Both identifiers fall back to an empty string when absent.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("tokenUUID"),
            json.optString("failureType")
        )
    }
}
