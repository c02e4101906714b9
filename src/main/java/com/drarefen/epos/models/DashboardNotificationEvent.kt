/*
 * Builds a dashboard entry from notification JSON, taking "text" as the label and "eventTime" as
 * the time, which is 0 when absent.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class DashboardNotificationEvent(
    jsonObject: JSONObject
) : DashBoardEntry() {

    var level: String = ""

    init {
        id = jsonObject.optString("id")
        level = jsonObject.optString("level")
        label = jsonObject.optString("text")
        time = jsonObject.optLong("eventTime")
    }
}
