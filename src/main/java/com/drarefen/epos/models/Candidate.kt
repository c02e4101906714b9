/*
 * Builds a candidate from JSON, taking the mac from a nested properties object.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class Candidate(val properties: Property, val label: String, val id: String) {

    data class Property(val mac: String)

    companion object {
        fun fromJson(jsonObject: JSONObject): Candidate {
            // A missing properties object or mac key leaves the mac empty.
            val property = Property(jsonObject.optJSONObject("properties")?.optString("mac") ?: "")
            return Candidate(property, jsonObject.optString("label"), jsonObject.optString("id"))
        }
    }
}
