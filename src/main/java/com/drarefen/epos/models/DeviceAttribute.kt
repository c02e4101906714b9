/*
 * Holds one name, type and value triple read from JSON, where each absent key becomes an empty
 * string.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class DeviceAttribute(
    var name: String,
    var type: String,
    var value: String
) {

    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("name"),
        jsonObject.optString("type"),
        jsonObject.optString("value"),
    )
}
