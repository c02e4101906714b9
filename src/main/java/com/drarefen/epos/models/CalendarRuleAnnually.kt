/*
 * Annual calendar rule that reads a day and month from JSON and serialises them under the
 * annuallyCalendarRule name.
 */
package com.drarefen.epos.models

import com.drarefen.epos.utils.JSONUtils
import org.json.JSONObject

data class CalendarRuleAnnually(private val jsonObject: JSONObject) : CalendarRule(jsonObject) {
    private val day: Int = jsonObject.optInt("day")
    private val month: Int = jsonObject.optInt("month")

    protected override fun getJSONName(): String {
        return "annuallyCalendarRule"
    }

    /**
     * Emits the day fragment and then the month fragment; absent keys were read as 0.
     */
    protected override fun getJSONAdditionalParameter(): String {
        var result: String = ""
        result += JSONUtils.formatParam("day", day, true)
        result += JSONUtils.formatParam("month", month, false)
        return result
    }
}
