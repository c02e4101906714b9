/*
 * Lists the recorded file timestamps for one device in a setup, rebuilt from a JSONObject. Scalar
 * keys default to 0 or an empty string.
 */
package com.drarefen.epos.events

import com.drarefen.epos.extension.asStringList
import org.json.JSONObject

class ListRecordedFilesEvent (

    timestamp: Long,
    name: String,
    val setupOID: String,
    val deviceURL: String,
    val fileTimestamps: List<String>

): Event(timestamp, name) {

    /**
     * The optJSONArray result is null when "fileTimestamps" is absent, and that null is handed to
     * asStringList as is.
     */
    constructor(json: JSONObject) : this(
        timestamp = json.optLong("timestamp"),
        name = json.optString("name"),
        setupOID = json.optString("setupOID"),
        deviceURL = json.optString("deviceURL"),
        fileTimestamps = json.optJSONArray("fileTimestamps").asStringList()
    )

}
