/*
 * The home's location held as text fields, all empty by default and written out with JSONObject.
 * The time zone goes out under the lowercase key timezone, and the coordinates and the angle are
 * sent as strings, not numbers.
 */
package com.drarefen.epos.models

import org.json.JSONObject

/**
 * Where the user's home is: address, coordinates (as text), time zone (the server's name for it)
 * and the twilight angle used for dawn and dusk.
 */
class UserLocation {
    var address: String = ""
    var city: String = ""
    var postalCode: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var timeZone: String = ""
    var twilightAngle: String = ""

    fun toJSON(): String = JSONObject().apply {
        put("address", address)
        put("city", city)
        put("postalCode", postalCode)
        put("latitude", latitude)
        put("longitude", longitude)
        put("timezone", timeZone)
        put("twilightAngle", twilightAngle)
    }.toString()
}
