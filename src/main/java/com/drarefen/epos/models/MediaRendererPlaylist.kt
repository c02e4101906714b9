/*
 * Holds a saved playlist for a renderer device, read from an optional JSON record plus a
 * timestamp; a null record leaves every field at its empty default.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class MediaRendererPlaylist(
        val deviceUrl: String
) {
    var title = ""
        private set
    var streamURI = ""
        private set
    var albumArtURI = ""
        private set
    var albumArtURIs = emptyList<String>()
        private set
    var timestamp : Long = 0
        private set

    constructor(jsonObject: JSONObject?, deviceUrl: String, timeStamp: Long): this(deviceUrl){
        this.timestamp = timeStamp
        jsonObject?.let {
            streamURI = it.optString("streamURI")
            title = it.optString("title")
            albumArtURI = it.optString("albumArtURI")
            // The art list is replaced only when the key holds an array, and each entry is read
            // with optString in the array's order.
            jsonObject.optJSONArray("albumArtURIs")?.let { array ->
                albumArtURIs = List(array.length()) { index -> array.optString(index) }
            }
        }
    }
}
