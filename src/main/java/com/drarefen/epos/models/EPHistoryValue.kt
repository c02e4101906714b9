/*
 * Parses one history sample from JSON, using MAX_VALUE sentinels and empty strings to mark fields
 * the object lacked.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPHistoryValue(json: JSONObject? = null) : EPBaseHistoryValue() {
    var value: Double = Double.MAX_VALUE
    var valueString: String = ""
    var samples: Int = Int.MAX_VALUE
    var date: Long = Long.MAX_VALUE
    var duration: Double = Double.MAX_VALUE
    var min: Double = Double.MAX_VALUE
    var max: Double = Double.MAX_VALUE
    var isVirtual: Boolean = false

    /**
     * With null json, every field keeps its sentinel.
     */
    init {
        json?.apply {
            value = optDouble("value", Double.MAX_VALUE)
            valueString = optString("value", "")
            samples = optInt("samples", Int.MAX_VALUE)
            date = optLong("when", Long.MAX_VALUE)
            duration = optDouble("duration", Double.MAX_VALUE)
            // min and max fall back to value, so {"value": 4} gives min = max = 4.0; with none of
            // the three keys, both stay MAX_VALUE.
            min = optDouble("min", optDouble("value", Double.MAX_VALUE))
            max = optDouble("max", optDouble("value", Double.MAX_VALUE))
            isVirtual = optBoolean("virtual", false)
        }
    }
}
