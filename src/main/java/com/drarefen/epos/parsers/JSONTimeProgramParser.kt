/*
 * Picks today's entry from the week array and compares the current minutes since midnight with
 * each period. currentProgMode stays UNKNOWN after an error answer or a failed parse.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.device.EPOSDevicesStates.AtlanticElectricalHeaterModeState
import java.io.InputStream
import java.util.Calendar

/**
 * Reads a heating time program (a state value): one entry per week day, each with its comfort
 * periods ("start"/"end" as "HH:mm"), and gives the mode programmed for now: comfort inside a
 * period of today, eco outside.
 */
class JSONTimeProgramParser : JSONDefaultParser() {

    var currentProgMode: AtlanticElectricalHeaterModeState = AtlanticElectricalHeaterModeState.UNKNOWN
        private set

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) return false
        if (hasError()) return true
        // A missing program, or a missing entry for today, makes parse return false and leaves
        // currentProgMode UNKNOWN.
        val days = mResponseArray ?: mResponseObject?.optJSONArray("timeProgram") ?: return false
        val now = Calendar.getInstance()
        // Calendar counts Sunday as 1; the program starts on Monday.
        val day = days.optJSONObject((now.get(Calendar.DAY_OF_WEEK) + 5) % 7) ?: return false
        val minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        val periods = day.optJSONArray("periods")
        currentProgMode = AtlanticElectricalHeaterModeState.ECO
        for (i in 0 until (periods?.length() ?: 0)) {
            val period = periods?.optJSONObject(i) ?: continue
            // Start is inclusive and end is exclusive: for a period from "08:00" to "12:00", 11:59
            // (719) is comfort and 12:00 (720) is not.
            if (minutes >= period.optString("start").toMinutes() && minutes < period.optString("end").toMinutes()) {
                currentProgMode = AtlanticElectricalHeaterModeState.COMFORT
            }
        }
        return true
    }

    private fun String.toMinutes(): Int {
        val parts = split(":")
        // "07:30" gives 7*60+30 = 450; an unreadable part counts as 0.
        return (parts.getOrNull(0)?.toIntOrNull() ?: 0) * 60 + (parts.getOrNull(1)?.toIntOrNull() ?: 0)
    }

    override fun clearHandler() {
        super.clearHandler()
        currentProgMode = AtlanticElectricalHeaterModeState.UNKNOWN
    }
}
