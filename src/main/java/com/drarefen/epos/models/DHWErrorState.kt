/*
 * Holds a DHW error read from JSON. Missing numbers read as 0 and a missing family reads as an
 * empty string.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class DHWErrorState(
    val minor: Int,
    val family: String,
    val code: Int,
    val type: Int
) {
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optInt("minor"),
        jsonObject.optString("family"),
        jsonObject.optInt("code"),
        jsonObject.optInt("type")
    )
}
