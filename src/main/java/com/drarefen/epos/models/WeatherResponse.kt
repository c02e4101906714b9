/*
 * The weather answer, holding its parsed parts. Weather and Main read their few numbers from their
 * own JSON objects, and a missing key gives the type's maximum value rather than 0. A missing temp
 * becomes Float.POSITIVE_INFINITY, because Double.MAX_VALUE is beyond Float's range. The other
 * part classes keep nothing from their JSON.
 */
package com.drarefen.epos.models

import org.json.JSONObject

/**
 * The weather service's answer for the home's position. Each part is read from its own JSON
 * object of the answer.
 */
class WeatherResponse(
    val coordinate: Coordinate,
    val weather: List<Weather>,
    val base: String,
    val main: Main,
    val wind: Wind,
    val clouds: Cloud,
    val rain: Rain,
    val dt: Long,
    val sys: Sys,
    val id: Int,
    val name: String,
    val cod: Int
) {
    /**
     * One weather condition; id is the service's condition code.
     */
    class Weather(json: JSONObject) {
        val id: Int = json.optInt("id", Int.MAX_VALUE)
    }

    class Main(json: JSONObject) {
        val temp: Float = json.optDouble("temp", Double.MAX_VALUE).toFloat()
        val pressure: Int = json.optInt("pressure", Int.MAX_VALUE)
        val humidity: Int = json.optInt("humidity", Int.MAX_VALUE)
    }

    class Coordinate(json: JSONObject)

    class Wind(json: JSONObject)

    class Cloud(json: JSONObject)

    class Rain(json: JSONObject)

    class Sys(json: JSONObject)
}
