/*
 * Extracts one channel identifier string from a response object, taking the first key present
 * among several alternatives.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONChannelIdParser : JSONDefaultParser() {

    /**
     * Stays empty when parsing fails, an error is flagged, or no known key is found. A later parse
     * that finds no match keeps the previous value.
     */
    private var _channelId: String = ""
    val channelId: String
        get() = _channelId

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) {
            return false
        }
        if (hasError()) {
            return true
        }

        this.mResponseObject?.let {
            // Keys are tried in a fixed priority: rtsChannelId, then rtwChannelId, rtlChannelId
            // and deviceAddress. So an object holding both rtwChannelId and deviceAddress yields
            // the rtwChannelId value.
            when {
                it.has("rtsChannelId") -> {
                    _channelId = it.optString("rtsChannelId")
                }
                it.has("rtwChannelId") -> {
                    _channelId = it.optString("rtwChannelId")
                }
                it.has("rtlChannelId") -> {
                    _channelId = it.optString("rtlChannelId")
                }
                it.has("deviceAddress") -> {
                    _channelId = it.optString("deviceAddress")
                }
            }
        }

        return true
    }
}
