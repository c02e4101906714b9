/*
 * Holds a plant's id and name, written out as a JSON string and read back from a JSONObject.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import org.json.JSONObject

data class Plant(
    val id: String,
    val name: String
) : Sendable {
    override fun toJSON(): String = JSONObject().let {
        it.put("id", id)
        it.put("name", name)
        it.toString()
    }

    companion object {
        /**
         * Missing keys become empty strings via optString.
         */
        @JvmStatic
        fun createFromJSON(json: JSONObject): Plant = Plant(
            json.optString("id"),
            json.optString("name")
        )
    }
}
