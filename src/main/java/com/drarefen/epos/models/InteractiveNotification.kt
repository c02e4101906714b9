package com.drarefen.epos.models

import org.json.JSONObject

/**
 * Missing text fields become empty strings, never null. Missing numeric fields become 0. A null
 * object (a notification made by the app itself) gives the same as an empty one.
 */
class InteractiveNotification(jsonObject: JSONObject?) {
    var actionMask: Int = jsonObject?.optInt("actionMask") ?: 0
    var text: String = jsonObject?.optString("text") ?: ""
    var subject: String = jsonObject?.optString("subject") ?: ""
    var oid: String = jsonObject?.optString("oid") ?: ""
    var date: Long = jsonObject?.optLong("date") ?: 0
    var expirationDate: Long = jsonObject?.optLong("expirationDate") ?: 0

}
