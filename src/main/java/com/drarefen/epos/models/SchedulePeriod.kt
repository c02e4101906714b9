/*
 * Start and stop points of a schedule period, each split into minutes, day, month and year, parsed
 * from a JSONObject.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class SchedulePeriod(
    val startMinutes: Int,
    val startDay: Int,
    val startMonth: Int,
    val startYear: Int,
    val stopMinutes: Int,
    val stopDay: Int,
    val stopMonth: Int,
    val stopYear: Int
) {
    /**
     * Any missing or non-numeric key yields 0 through optInt.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optInt("startMinutes"),
        jsonObject.optInt("startDay"),
        jsonObject.optInt("startMonth"),
        jsonObject.optInt("startYear"),
        jsonObject.optInt("stopMinutes"),
        jsonObject.optInt("stopDay"),
        jsonObject.optInt("stopMonth"),
        jsonObject.optInt("stopYear")
    )
}
