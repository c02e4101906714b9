package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.extension.device.toSafeJSONObject
import org.json.JSONObject

/**
 * Feature to read errors and diagnosis data
 */
interface DiagnosisFeature : OGPFeature {

    /**
     * Get Current error State, see ErrorState
     */
    val currentErrorState: ErrorState
        get() {
            // The cast assumes every implementer is a Device; any other implementer throws
            // ClassCastException here.
            return ErrorState("core:ErrorState".stateValue(this as Device).toSafeJSONObject())
        }

    /**
     * Get Current errors State, see ErrorState
     */
    val currentErrorsState: List<ErrorState>
        get() {
            val array = "core:ErrorsState".stateValue(this as Device).toSafeJSONArray()
            val result = mutableListOf<ErrorState>()
            for (i in 0 until array.length()) {
                // A non-object entry becomes an empty JSONObject, so the result always has one
                // ErrorState per array entry, with empty key and message.
                val jsonObject = array.optJSONObject(i) ?: JSONObject()
                result.add(ErrorState(jsonObject))
            }
            return result
        }

    /**
     * Gets Current signal quality state.
     */
    val currentSignalQuality: Int
        get() {
            return "core:SignalQualityState".state(this as Device).toInt()
        }

    /**
     * Key and message come from optString, so a missing field yields an empty string rather than
     * null.
     */
    data class ErrorState(
        val key: String,
        val message: String
    )  {
        /**
         * Builds an error state from JSON, falling back to "details" when "message" is empty.
         */
        constructor(jsonObject: JSONObject) : this(
            key = jsonObject.optString("key"),
            message = jsonObject.optString("message").takeIf { it.isNotEmpty() } ?: jsonObject.optString("details")
        )
    }

    companion object {

        const val FEATURE_NAME = "diagnosis"
    }
}
