/*
 * Quota record read from a JSONObject; absent numeric keys default to 0 via optInt and absent
 * string keys to empty strings via optString.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class Quota(
    val currentValue: Int,
    val descriptorId: String,
    val id: String,
    val oid: String,
    val setupOID: String,
    val value: Int
) {

    constructor(jsonObject: JSONObject) : this(
        jsonObject.optInt("currentValue"),
        jsonObject.optString("descriptorId"),
        jsonObject.optString("id"),
        jsonObject.optString("oid"),
        jsonObject.optString("setupOID"),
        jsonObject.optInt("value")
    )
}
