/*
 * Holds the outcome of evaluating a condition group: a status string plus the names of devices
 * that failed or invalidated it. The JSON constructor fills both lists through the companion
 * helper.
 */
package com.drarefen.epos.models

import org.json.JSONObject
import java.util.Collections

data class ConditionGroupEvaluationStatus(
        val evaluationStatus: String,
        val failedDevices: List<String> = Collections.emptyList(),
        val invalidatingDevices: List<String> = Collections.emptyList()
) {

    companion object {
        private fun getStringListFromJsonArrayTag(jsonObject: JSONObject, tag: String): List<String> {
            // An absent or non-array tag gives an empty list, never null.
            val jsonArray = jsonObject.optJSONArray(tag) ?: return Collections.emptyList()
            return (0 until jsonArray.length()).map { jsonArray.optString(it) }

        }
    }

    constructor(jsonObject: JSONObject) : this(
            jsonObject.optString("evaluationStatus") ,
            getStringListFromJsonArrayTag(jsonObject, "failedDevices"),
            getStringListFromJsonArrayTag(jsonObject, "invalidatingDevices")
        )
}
