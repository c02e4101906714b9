/*
 * Holds a place's city, country, postal code, zone flag and coordinates, read from a JSON object.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class LocationUtils(val city: String,
                         var country: String,
                         var postalCode: String,
                         var secondaryZone: Boolean,
                         var latitude: Double,
                         var longitude: Double) {

    /**
     * Missing strings become empty and a missing secondaryZone becomes false. optDouble gives NaN
     * for absent or non-numeric coordinates, not 0.
     */
    constructor(jsonObject: JSONObject) : this(
            jsonObject.optString("city"),
            jsonObject.optString("country"),
            jsonObject.optString("postalCode"),
            jsonObject.optBoolean("secondaryZone"),
            jsonObject.optDouble("latitude"),
            jsonObject.optDouble("longitude")
    )
}
