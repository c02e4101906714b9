/*
 * Parses one series of history samples plus its metadata; each array entry becomes an
 * EPHistoryValue, and callers can append more through addValue.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPHistoryValues(json: JSONObject? = null) : EPBaseHistoryValue() {
    val values: MutableList<EPHistoryValue> = mutableListOf()
    var historizationMethod: Int = Int.MAX_VALUE
    var stateName: String = ""
    var deviceUnit: String = ""

    fun addValue(value: EPHistoryValue) = values.add(value)

    init {
        json?.apply {
            // A missing or non-array historyValues leaves values empty; an entry that isn't an
            // object still adds a sample with every field at its sentinel.
            optJSONArray("historyValues")?.also {array ->
                array.length().let { length ->
                    if (length > 0) (0 until length).forEach { values.add(EPHistoryValue(array.optJSONObject(it))) }
                }
            }
            historizationMethod = optInt("historizationMethod", Int.MAX_VALUE)
            stateName = optString("stateName")
            deviceUnit = optString("deviceUnit")
        }
    }
}
