/*
 * Immutable credential and timing details for an external service token, built directly or read
 * from a JSONObject.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class ExternalServiceToken (
    val credentialsExist : Boolean,
    val creationDate : Long,
    val lastUpdateTime : Long,
    val expirationDate : Long
) {

    /**
     * With optBoolean and optLong, a missing key gives false or 0 instead of throwing.
     */
    constructor(jsonObject: JSONObject) : this(
            jsonObject.optBoolean("credentialsExist"),
            jsonObject.optLong("creationDate"),
            jsonObject.optLong("lastUpdateTime"),
            jsonObject.optLong("expirationDate")
    )
}
