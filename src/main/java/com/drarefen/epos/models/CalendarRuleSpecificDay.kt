/*
 * A rule for a single date, read from JSON or built from a day, month and year; day, month and
 * year are sent after the common fields.
 */
package com.drarefen.epos.models

import com.drarefen.epos.utils.JSONUtils
import org.json.JSONObject

/**
 * A rule for a single date; month runs from 1 to 12.
 */
class CalendarRuleSpecificDay(jsonObject: JSONObject?) : CalendarRule(jsonObject) {
    var day: Int = jsonObject?.optInt("day") ?: 0
    var month: Int = jsonObject?.optInt("month") ?: 0
    var year: Int = jsonObject?.optInt("year") ?: 0

    /**
     * this(null) first runs the base class and field initializers with every default, and the
     * values assigned here then overwrite them. A null calendarDayOid becomes empty.
     */
    constructor(day: Int, month: Int, year: Int, calendarDayOid: String?) : this(null) {
        this.day = day
        this.month = month
        this.year = year
        this.calendarDayOid = calendarDayOid ?: ""
    }

    override fun getJSONName(): String = "specificDayCalendarRule"

    /**
     * Only year is passed false, since the base class requires that this text not end with a
     * comma.
     */
    override fun getJSONAdditionalParameter(): String =
        JSONUtils.formatParam("day", day, true) +
                JSONUtils.formatParam("month", month, true) +
                JSONUtils.formatParam("year", year, false)
}
