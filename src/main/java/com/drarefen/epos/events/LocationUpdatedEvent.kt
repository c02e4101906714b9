/*
 * Carries a location update for a setup: postal address, timezone, coordinates, dawn and dusk
 * offsets and twilight settings. It hands timestamp and name to the base Event and can be built
 * from values or from a JSON payload.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class LocationUpdatedEvent(
        timestamp: Long,
        name: String,
        val setupOID: String,
        val city: String,
        val country: String,
        val postalCode: String,
        val timezone: String,
        val addressLine1: String,
        val addressLine2: String,
        val dawnOffset: Int,
        val duskOffset: Int,
        val longitude: Double,
        val latitude: Double,
        val twilightMode: String,
        val twilightCity: String,
        val twilightAngle: String,
) : Event(timestamp, name) {

    /**
     * Every field is read with an opt getter, so a missing key never throws. Strings become empty,
     * ints and the timestamp become 0, and longitude or latitude become NaN, so test them with
     * isNaN().
     */
    constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("city"),
            json.optString("country"),
            json.optString("postalCode"),
            json.optString("timezone"),
            json.optString("addressLine1"),
            json.optString("addressLine2"),
            json.optInt("dawnOffset"),
            json.optInt("duskOffset"),
            json.optDouble("longitude"),
            json.optDouble("latitude"),
            json.optString("twilightMode"),
            json.optString("twilightCity"),
            json.optString("twilightAngle"),
    )
}
