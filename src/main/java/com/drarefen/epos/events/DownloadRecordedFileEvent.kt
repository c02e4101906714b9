/*
 * Carries the download location of a recorded file for a setup and device, read from JSON.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class DownloadRecordedFileEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val deviceURL: String,
    val downloadUrl: String
) : Event(timestamp, name) {
    /**
     * downloadUrl is read from the key downloadURL, with uppercase URL, not from the property's
     * own spelling.
     */
    constructor(json: JSONObject) : this(
        json.optLong("timestamp"),
        json.optString("name"),
        json.optString("setupOID"),
        json.optString("deviceURL"),
        json.optString("downloadURL")
    )
}
