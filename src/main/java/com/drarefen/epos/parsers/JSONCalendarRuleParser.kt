/*
 * Sorts calendar rules from a response into three lists by kind: weekly, specific-day and daily.
 * The input may be an object with a "calendarRuleList" array, a single rule object, or a top-level
 * array. Each array entry is a wrapper, and its nested key decides which model is built and which
 * list receives it. The lists are only appended to, so repeated parse calls accumulate.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.CalendarRuleDaily
import com.drarefen.epos.models.CalendarRuleSpecificDay
import com.drarefen.epos.models.CalendarRuleWeekly
import java.io.InputStream
import org.json.JSONArray

class JSONCalendarRuleParser : JSONDefaultParser() {

    companion object {
        val TAG = "JSONCalendarRuleParser"
    }

    val parsedCalendarWeeklyRule = ArrayList<CalendarRuleWeekly>()
    val parsedCalendarSpecificDayRule = ArrayList<CalendarRuleSpecificDay>()
    val parsedCalendarDailyRule = ArrayList<CalendarRuleDaily>()

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) {
            return false
        }
        if (hasError()) {
            return true
        }

        // With no response object the top-level array is used. If that is also null, parse returns
        // true and all three lists stay unchanged.
        val dataArray: JSONArray? =
            if (this.mResponseObject == null) {
                this.mResponseArray
            } else {
                this.mResponseObject.let { returnObject ->
                    if (returnObject.has("calendarRuleList")) {
                        returnObject.optJSONArray("calendarRuleList")
                    } else {
                        JSONArray().also {
                            it.put(this.mResponseObject)
                        }
                    }
                }
            }

        if (dataArray == null) {
            return true
        }
        dataArray.length().let { length ->
            if (length <= 0) return true
            var i = 0
            do {
                // The elvis chain tries weekly, then specific-day, then daily, and it stops at the
                // first match because the added rule is non-null. For example, an entry holding
                // both weeklyCalendarRule and dailyCalendarRule lands only in
                // parsedCalendarWeeklyRule. An entry with none of the three keys is ignored.
                dataArray.optJSONObject(i).optJSONObject("weeklyCalendarRule")?.let { selectedObject ->
                    CalendarRuleWeekly(selectedObject).also {
                        parsedCalendarWeeklyRule.add(it)
                    }
                } ?:
                dataArray.optJSONObject(i).optJSONObject("specificDayCalendarRule")?.let { selectedObject ->
                    CalendarRuleSpecificDay(selectedObject).also {
                        parsedCalendarSpecificDayRule.add(it)
                    }
                } ?:
                dataArray.optJSONObject(i).optJSONObject("dailyCalendarRule")?.let { selectedObject ->
                    CalendarRuleDaily(selectedObject).also {
                        parsedCalendarDailyRule.add(it)
                    }
                }
                ++i
            } while (i < length)
        }
        return true
    }
}
