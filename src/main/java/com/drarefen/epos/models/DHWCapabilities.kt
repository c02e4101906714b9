/*
 * Carries four DHW capability flags that travel in JSON as integers. The constructor and toJSON
 * share the 1/0 mapping, so a flag read as 0 or 1 is written back unchanged.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import org.json.JSONException
import org.json.JSONObject

data class DHWCapabilities(
    val energyDemandStatus: Boolean,
    val absence: Boolean,
    val relauch: Boolean,
    val rateManagement: Boolean
) : Sendable {

    constructor(json: JSONObject) : this(
        json.optInt("energyDemandStatus") == 1,
        json.optInt("absence") == 1,
        json.optInt("relauch") == 1,
        json.optInt("rateManagement")  == 1
    )

    override fun toJSON(): String {
        val result = JSONObject()
        try {
            result.put("energyDemandStatus", toJsonValue(energyDemandStatus))
            result.put("absence", toJsonValue(absence))
            result.put("relauch", toJsonValue(relauch))
            result.put("rateManagement", toJsonValue(rateManagement))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result.toString()
    }

    private fun toJsonValue(boolean: Boolean) = if (boolean) 1 else 0
}
