/*
 * The daily rule adds no fields; its empty extra text is dropped by the filter in toJSON, so it
 * sends only the common fields under dailyCalendarRule.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class CalendarRuleDaily(jsonObject: JSONObject?) : CalendarRule(jsonObject) {

    override fun getJSONName(): String = "dailyCalendarRule"

    override fun getJSONAdditionalParameter(): String = ""
}
