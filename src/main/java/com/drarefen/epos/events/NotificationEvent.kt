/*
 * Groups notification events under one sealed type, so a when over NotificationEvent can cover
 * Event, Created and Deleted exhaustively. All three get setupOID from this base, which extends
 * the top-level Event for timestamp and name. Each subclass's JSON constructor reads those three
 * shared keys plus its own, with absent keys giving empty strings or 0.
 */
package com.drarefen.epos.events

import org.json.JSONObject

// The base type is qualified because the nested class NotificationEvent.Event shadows it
sealed class NotificationEvent(
        timestamp: Long,
        name: String,
        val setupOID: String) : com.drarefen.epos.events.Event(timestamp, name) {

    /**
     * Holds the content of a sent notification: partner, application, target device, provider,
     * message and user, all as strings.
     */
    class Event(
            timestamp: Long,
            name: String,
            setupOID: String,
            val partnerId: String,
            val applicationId: String,
            val deviceUdid: String,
            val provider: String,
            val message: String,
            val userId: String) : NotificationEvent(timestamp, name, setupOID) {

        constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID"),
                json.optString("partnerId"),
                json.optString("applicationId"),
                json.optString("deviceUdid"),
                json.optString("provider"),
                json.optString("message"),
                json.optString("userId")
        )
    }

    /**
     * Created and Deleted have the same fields, so only the subclass tells a push subscription's
     * creation from its removal.
     */
    class Created(
            timestamp: Long,
            name: String,
            setupOID: String,
            val pushSubscriptionOID: String) : NotificationEvent(timestamp, name, setupOID) {
        constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID"),
                json.optString("pushSubscriptionOID")
        )
    }

    class Deleted(
            timestamp: Long,
            name: String,
            setupOID: String,
            val pushSubscriptionOID: String) : NotificationEvent(timestamp, name, setupOID) {
        constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID"),
                json.optString("pushSubscriptionOID")
        )
    }
}
