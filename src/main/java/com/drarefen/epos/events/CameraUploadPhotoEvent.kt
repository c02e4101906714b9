/*
 * Wraps a photo-upload notification from a camera device. The JSON constructor reads the setup
 * OID, the picture id and the device URL, and absent keys default to an empty string or 0.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class CameraUploadPhotoEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val pictureId: Int,
    val deviceUrl: String
) : Event(timestamp, name) {

    constructor(json: JSONObject) : this(
        timestamp = json.optLong("timestamp"),
        name = json.optString("name"),
        setupOID = json.optString("setupOID"),
        pictureId = json.optInt("pictureId"),
        deviceUrl = json.optString("deviceURL")
    )
}
