package com.drarefen.epos.models

import org.json.JSONObject

/**
 * Missing text fields become empty strings, never null. Missing numeric fields become 0.
 */
class InteractiveNotification(jsonObject: JSONObject) {
    var actionMask: Int = jsonObject.optInt("actionMask")
    var text: String = jsonObject.optString("text")
    var subject: String = jsonObject.optString("subject")
    var oid: String = jsonObject.optString("oid")
    var date: Long = jsonObject.optLong("date")
    var expirationDate: Long = jsonObject.optLong("expirationDate")

}
