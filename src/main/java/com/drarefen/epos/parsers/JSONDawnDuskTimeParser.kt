/*
 * After super.parse, sets time only from an object answer without errorCode. An error answer or an
 * array answer leaves it null, while parse still returns true.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.DawnDuskTime
import java.io.InputStream

/**
 * Reads a dawn or dusk time object (hours, minutes, utc).
 */
class JSONDawnDuskTimeParser : JSONDefaultParser() {

    var time: DawnDuskTime? = null
        private set

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) return false
        if (hasError()) return true
        mResponseObject?.let { time = DawnDuskTime(it) }
        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        time = null
    }
}
