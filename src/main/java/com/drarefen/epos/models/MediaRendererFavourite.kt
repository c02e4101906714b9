/*
 * Holds a stored favourite for a renderer device, built either from a JSON record with its save
 * time or directly from a stream URI and its metadata.
 */
package com.drarefen.epos.models

import org.json.JSONObject

/**
 * Only deviceUrl takes part in the generated equals and hashCode, so two favourites for the same
 * device compare equal whatever their stream or title.
 */
data class MediaRendererFavourite(
    val deviceUrl: String
) {
    var albumArtURI = ""
        private set
    var description = ""
        private set
    var streamURI = ""
        private set
    var streamURIMetadata = ""
        private set
    var title = ""
        private set
    var timestamp : Long = 0
        private set
    var isRadioStation = false
        private set

    constructor(jsonObject: JSONObject?, deviceUrl: String, timeStamp : Long) : this(deviceUrl){
        this.timestamp = timeStamp
        jsonObject?.let {
            albumArtURI = it.optString("albumArtURI")
            description = it.optString("description")
            streamURI = it.optString("streamURI")
            streamURIMetadata = it.optString("streamURIMetadata")
            title = it.optString("title")
            isRadioStation = streamURI.contains("x-sonosapi-radio")
        }
    }

    /**
     * Title, art and description stay empty, timestamp stays 0 and isRadioStation stays false.
     */
    constructor(streamUri: String, streamUriMetadata: String, deviceUrl: String) : this(deviceUrl){
        streamURI = streamUri
        streamURIMetadata = streamUriMetadata
    }
}
