/*
 * Holds the sender, recipient, reply address, subject, body and personal fields of an email
 * notification for a partner and setup, read from JSON.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class EmailNotificationEvent(
    timestamp: Long,
    name: String,
    val partnerId: String,
    val setupOID: String,
    val from: String,
    val email: String,
    val replyTo: String,
    val subject: String,
    val contents: String,
    val personal: String
) : Event(timestamp, name) {
    /**
     * Each key matches its property name, and absent keys get optString's default instead of
     * throwing.
     */
    constructor(json: JSONObject) : this(
        json.optLong("timestamp"),
        json.optString("name"),
        json.optString("partnerId"),
        json.optString("setupOID"),
        json.optString("from"),
        json.optString("email"),
        json.optString("replyTo"),
        json.optString("subject"),
        json.optString("contents"),
        json.optString("personal")
    )
}
