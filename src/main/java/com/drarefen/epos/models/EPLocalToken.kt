/*
 * Holds a local token tied to a gateway, built directly or from JSON.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class EPLocalToken(
        val name: String,
        val uuid: String,
        val token: String,
        val gatewayId: String,
        val expirationTime: Long = 0L
) {
    /**
     * The JSON key label fills name; absent keys give empty strings and an expirationTime of 0.
     */
    constructor(jsonObject: JSONObject) : this(
            name = jsonObject.optString("label"),
            uuid = jsonObject.optString("uuid"),
            token = jsonObject.optString("token"),
            gatewayId = jsonObject.optString("gatewayId"),
            expirationTime = jsonObject.optLong("expirationTime")
    )
}
