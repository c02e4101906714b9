/*
 * Describes the requested DHW relaunch and absence modes. For example, relaunch true and absence
 * false give {"relaunch":"on","absence":"off"}.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import org.json.JSONObject

data class DHWOperatingMode(
    val isRelaunchMode: Boolean,
    val isAbsenceMode: Boolean
) : Sendable {

    override fun toJSON(): String {
        val result = JSONObject()
        result.put("relaunch", toJsonValue(this.isRelaunchMode))
        result.put("absence", toJsonValue(this.isAbsenceMode))
        return result.toString()
    }

    private fun toJsonValue(boolean: Boolean) =
        if (boolean) "on" else "off"
}
