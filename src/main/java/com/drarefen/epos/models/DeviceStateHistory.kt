/*
 * Holds a device state's recorded history, parsed from JSON into value entries, a historization
 * method code and a unit. Missing fields default through optInt and optString.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class DeviceStateHistory(
    val historyValue: List<DeviceStateHistoryValue>,
    val historizationMethod: Int,
    val deviceUnit: String
) {
    constructor(json: JSONObject) : this(
        parseHistoryValues(json),
        json.optInt("historizationMethod"),
        json.optString("deviceUnit")
    )

    companion object {

        private fun parseHistoryValues(json: JSONObject): List<DeviceStateHistoryValue> {
            // A missing or non-array "historyValues" yields an empty list.
            val jsonValues = json.optJSONArray("historyValues") ?: return listOf()

            return mutableListOf<DeviceStateHistoryValue>().apply {
                for (index in 0 until jsonValues.length()) {
                    // Built through its JSON constructor; entries are skipped when no such constructor exists
                    val history = try {
                        // optJSONObject passes null for non-object entries, and only
                        // NoSuchMethodException is caught, so other failures from newInstance
                        // propagate.
                        DeviceStateHistoryValue::class.java.getConstructor(JSONObject::class.java).newInstance(jsonValues.optJSONObject(index))
                    } catch (e: NoSuchMethodException) {
                        null
                    }

                    if (history != null) {
                        add(history)
                    }
                }
            }

        }

    }
}
