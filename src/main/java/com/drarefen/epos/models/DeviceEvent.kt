/*
 * Builds a dashboard entry from event JSON, passing deviceURL, type and subType to the
 * constructor, then setting the inherited id and time.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class DeviceEvent(val deviceUrl: String?, val type: String?, val subType: String?) : DashBoardEntry() {
    constructor(
        jsonObject: JSONObject
    ) : this(
        jsonObject.optString("deviceURL"),
        jsonObject.optString("type"),
        jsonObject.optString("subType")
    ) {
        // These inherited fields are outside the data class constructor, so generated equals and
        // hashCode ignore them.
        id = jsonObject.optString("id")
        time = jsonObject.optLong("eventTime")
    }
}
