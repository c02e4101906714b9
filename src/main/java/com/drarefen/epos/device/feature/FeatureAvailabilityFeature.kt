/*
 * Reads a device's list of unavailable features from a JSON-valued state and turns each array
 * entry into an UnAvailableFeature record. The getter casts the implementer to Device, so only
 * Device implementations can use it.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import org.json.JSONArray
import org.json.JSONObject

interface FeatureAvailabilityFeature : OGPFeature {

    /**
     * Builds a fresh list on each access, keeping array order; an empty array gives an empty list.
     */
    val unavailableFeatures: List<UnAvailableFeature>
        get() {
            val myJSONArray: JSONArray = "core:UnavailableFeaturesState".stateValue(this as Device).toSafeJSONArray()
            val result = ArrayList<UnAvailableFeature>()
            for (i in 0 until myJSONArray.length()) {
                val oneUnavailableFeatureObj =
                    myJSONArray.optJSONObject(i) ?: JSONObject() // entries that are not objects are read as empty
                result.add(UnAvailableFeature(oneUnavailableFeatureObj))
            }
            return result
        }

    companion object {
        const val FEATURE_NAME = "featureAvailability"
    }

    /**
     * Records built from JSON carry only feature and cause, read with optString; commands and
     * states are always empty lists here.
     */
    data class UnAvailableFeature(val feature: String, val commands: List<String>, val states: List<String>, val cause: String) {
        constructor(jsonObject: JSONObject) : this(
            feature = jsonObject.optString("feature"),
            commands = emptyList(),
            states = emptyList(),
            cause = jsonObject.optString("cause")
        )
    }
}
