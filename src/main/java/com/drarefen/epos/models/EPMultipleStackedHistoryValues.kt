/*
 * Collects stacked history series from a JSON array, one per entry, in order.
 */
package com.drarefen.epos.models

import org.json.JSONArray

class EPMultipleStackedHistoryValues(json: JSONArray? = null) : EPBaseHistoryValue() {
    val values: MutableList<EPStackedHistoryValues> = mutableListOf()

    fun addValue(value: EPStackedHistoryValues) = values.add(value)

    init {
        json?.apply {
            // Entries that aren't objects are passed on as null to EPStackedHistoryValues.
            length().let { length ->
                if (length > 0) (0 until length).forEach { addValue(EPStackedHistoryValues(optJSONObject(it))) }
            }
        }
    }
}
