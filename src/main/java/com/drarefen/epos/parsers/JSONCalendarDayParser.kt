/*
 * Turns a response into CalendarDay models and accepts three shapes: an object holding a
 * "calendarDayList" array, a single calendar-day object, or a top-level array. The chosen array is
 * walked in order. Each object entry is appended to the private list that calendarDays exposes
 * read-only.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.CalendarDay
import java.io.InputStream
import org.json.JSONArray

class JSONCalendarDayParser : JSONDefaultParser() {

    private val parsedList = ArrayList<CalendarDay>()

    val calendarDays: List<CalendarDay>
        get() = parsedList

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream))  {
            return false
        }
        if (hasError()) {
            return true
        }

        // Order matters here. The list key is checked first, so {"calendarDayList":[a,b]} yields
        // two days, while an object without that key is wrapped as a one-element array. If the key
        // holds a non-array value, optJSONArray gives null and parse returns true with nothing
        // added.
        val dataArray: JSONArray = when {
            this.mResponseObject?.has("calendarDayList") == true -> {
                this.mResponseObject.optJSONArray("calendarDayList")
            }
            this.mResponseObject != null -> {
                JSONArray().also {
                    it.put(this.mResponseObject)
                }
            }
            else -> this.mResponseArray
        } ?: return true


        dataArray.length().let { length ->
            if (length <= 0) return true
            var i = 0
            do {
                // Entries that are not JSON objects are skipped rather than failing the parse.
                dataArray.optJSONObject(i)?.let { selectedObject ->
                    CalendarDay(selectedObject).also { parsedList.add(it) }
                }
                ++i
            } while (i < length)
        }

        return true
    }
}
