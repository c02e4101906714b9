/*
 * Holds a date, a time of day and a summertime flag. The JSON constructor and toJSON use the same
 * keys, so a value written by toJSON reads back equal.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import org.json.JSONObject

data class HolidayDay(
        var day: Int = 0,
        var month: Int = 0,
        var year: Int = 0,
        var hour: Int = 0,
        var minute: Int = 0,
        var second: Int = 0,
        var isSummertime: Boolean = false
) : Sendable {

    /**
     * Absent keys read as 0, or as false for summertime, which matches the defaults of the primary
     * constructor.
     */
    constructor(jsonObject: JSONObject) : this(
            jsonObject.optInt("day"),
            jsonObject.optInt("month"),
            jsonObject.optInt("year"),
            jsonObject.optInt("hour"),
            jsonObject.optInt("minute"),
            jsonObject.optInt("second"),
            jsonObject.optBoolean("summertime")
    )

    /**
     * Every field is an Int or a Boolean, so the values need no quoting or escaping.
     */
    override fun toJSON(): String {
        var builder = "{"
        builder += "\"minute\":$minute,"
        builder += "\"second\":$second,"
        builder += "\"month\":$month,"
        builder += "\"year\":$year,"
        builder += "\"hour\":$hour,"
        builder += "\"day\":$day"
        builder += ","
        // The key is summertime, not isSummertime, matching what the JSON constructor reads.
        builder += "\"summertime\":$isSummertime"
        builder += "}"
        return builder
    }

}
