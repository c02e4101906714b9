/*
 * Fills lists of stacked history values, stack levels and device counts, plus three scalar fields,
 * from an optional JSON object during construction. A null JSON leaves the lists empty and the
 * scalars at their defaults. Each list keeps the order of its JSON array, because the add methods
 * only append.
 */
package com.drarefen.epos.models

import org.json.JSONArray
import org.json.JSONObject

class EPStackedHistoryValues constructor(json: JSONObject? = null) : EPBaseHistoryValue() {
    val values: MutableList<EPStackedHistoryValue> = mutableListOf()
    val stackLevel: MutableList<String> = mutableListOf()
    val deviceCount: MutableList<Int> = mutableListOf()
    /**
     * Int.MAX_VALUE stands for a missing method, matching the optInt fallback in the init block.
     */
    var historizationMethod = Int.MAX_VALUE
    var stateName: String = ""
    var deviceUnit: String = ""

    fun addValue(value: EPStackedHistoryValue) = values.add(value)

    fun addStackLevel(stack: String) = stackLevel.add(stack)

    fun addDeviceCount(count: Int) = deviceCount.add(count)

    init {
        json?.apply {
            // Values
            this.optJSONArray("stackedHistoryValues")?.let { stackValuesArray ->
                val count = stackValuesArray.length()
                if (count > 0) {
                    for (i in 0 until count)
                        addValue(EPStackedHistoryValue(stackValuesArray.optJSONObject(i)))
                }
            }
            // Stack levels
            this.optJSONArray("stackLevels")?.let { stackLevelsArray ->
                val count = stackLevelsArray.length()
                if (count > 0) {
                    for (i in 0 until count) {
                        val stackLevel = stackLevelsArray.optString(i)
                        addStackLevel(stackLevel)
                    }
                }
            }
            // Device counts
            this.optJSONArray("deviceCounts")?.let { deviceCountArray ->
                val count = deviceCountArray.length()
                if (count > 0) {
                    for (i in 0 until count)
                        // A non-numeric entry becomes Int.MAX_VALUE instead of being skipped, so
                        // the list keeps the array's length; for example, [3, "x"] gives [3,
                        // Int.MAX_VALUE].
                        addDeviceCount(deviceCountArray.optInt(i, Int.MAX_VALUE))
                }
            }
            historizationMethod = this.optInt("historizationMethod", Int.MAX_VALUE)
            stateName = this.optString("stateName")
            deviceUnit = this.optString("deviceUnit")
        }
    }
}
