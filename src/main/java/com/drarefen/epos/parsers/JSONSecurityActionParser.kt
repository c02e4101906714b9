/*
 * Fills status and remainingTime from an object answer; any other answer keeps the values
 * clearHandler set.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

/**
 * Reads the status of a third-party security action and the time left before it ends (null when
 * the answer has none).
 */
class JSONSecurityActionParser : JSONDefaultParser() {

    var status: String = "UNKNOWN"
        private set
    var remainingTime: Long? = null
        private set

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) return false
        if (hasError()) return true
        mResponseObject?.let { json ->
            status = json.optString("status", "UNKNOWN")
            // has is checked first, so a missing time stays null rather than taking optLong's
            // default of 0.
            remainingTime = if (json.has("remainingTime")) json.optLong("remainingTime") else null
        }
        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        status = "UNKNOWN"
        remainingTime = null
    }
}
