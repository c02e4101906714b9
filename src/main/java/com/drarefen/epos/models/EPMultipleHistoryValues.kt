/*
 * Collects several history series from a JSON array, one EPHistoryValues per entry, in array
 * order.
 */
package com.drarefen.epos.models

import org.json.JSONArray

class EPMultipleHistoryValues(json: JSONArray? = null) : EPBaseHistoryValue() {
    val values: MutableList<EPHistoryValues> = mutableListOf()

    fun add(value: EPHistoryValues) = values.add(value)

    init {
        // A null array leaves the list empty.
        json?.apply {
            length().let { length ->
                if (length > 0) (0 until length).forEach { values.add(EPHistoryValues(optJSONObject(it))) }
            }
        }
    }
}
