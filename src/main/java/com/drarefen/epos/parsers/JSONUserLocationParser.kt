/*
 * Builds a UserLocation from an object answer without errorCode, copying each field as text. An
 * error answer or an array answer leaves userLocation null.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.UserLocation
import java.io.InputStream

/**
 * Reads the setup location with the keys UserLocation.toJSON writes.
 */
class JSONUserLocationParser : JSONDefaultParser() {

    var userLocation: UserLocation? = null
        private set

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) return false
        if (hasError()) return true
        mResponseObject?.let { json ->
            userLocation = UserLocation().apply {
                address = json.optString("address")
                city = json.optString("city")
                postalCode = json.optString("postalCode")
                // Latitude and longitude are kept as the strings optString gives, even when the
                // JSON holds numbers.
                latitude = json.optString("latitude")
                longitude = json.optString("longitude")
                // The JSON key is "timezone", in lower case.
                timeZone = json.optString("timezone")
                twilightAngle = json.optString("twilightAngle")
            }
        }
        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        userLocation = null
    }
}
