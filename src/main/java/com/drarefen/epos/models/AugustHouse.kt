/*
 * Builds a house and its locks from JSON; a missing locks array yields an empty list.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class AugustHouse(val id: String, val name: String, val locks: List<Lock>) {
    /**
     * Null lock entries are read from an empty object, which gives an empty id and name.
     */
    constructor(json: JSONObject) : this(json.optString("id"), json.optString("name"),
        json.optJSONArray("locks")?.let { array ->
            List(array.length()) { i -> Lock(array.optJSONObject(i) ?: JSONObject()) }
        } ?: emptyList()) {
    }

    data class Lock(val id: String, val name: String) {
        constructor(json: JSONObject) : this(json.optString("id"), json.optString("name")) {
        }
    }
}
