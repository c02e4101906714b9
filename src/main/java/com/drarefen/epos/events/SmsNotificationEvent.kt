/*
 * Holds an SMS notification event's partner, setup, country, destination and source numbers and
 * message text, built directly or from JSON.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class SmsNotificationEvent(
    timestamp: Long,
    name: String,
    val partnerId: String,
    val setupOID: String,
    val country: String,
    val phoneNumber: String,
    val sourcePhoneNumber: String,
    val contents: String
) : Event(
    timestamp,
    name
) {

    /**
     * Absent keys give empty strings and a timestamp of 0, never an exception.
     */
    constructor(json: JSONObject) : this(
        json.optLong("timestamp"),
        json.optString("name"),
        json.optString("partnerId"),
        json.optString("setupOID"),
        json.optString("country"),
        json.optString("phoneNumber"),
        json.optString("sourcePhoneNumber"),
        json.optString("contents")
    )

}
