/*
 * Splits each trigger object of the answer by its "type". DiscreteTrigger builds the discrete ones
 * from their JSON, and the rest become SetupTrigger values filled field by field. clearHandler
 * empties both lists and error, so each parse starts fresh.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.SetupTrigger
import java.io.InputStream

/**
 * Reads the list of setup triggers (GET triggers) and keeps the discrete ones; an error answer
 * is kept as [error].
 */
class JSONSetupTriggerParser : JSONDefaultParser() {

    val allDiscreteTriggers = mutableListOf<DiscreteTrigger>()
    /** The other (if-then) triggers: label, oid, metadata, mode and the JSON as received. */
    val allSetupTriggers = mutableListOf<SetupTrigger>()
    var error: EPError? = null
        private set

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) return false
        if (hasError()) {
            // The code is read from the object again and paired with the message the base parser
            // took.
            error = EPError(mResponseObject?.optString("errorCode"), errorMessage)
            return true
        }
        // Accepts a bare array or an object holding a "triggers" array. When there is neither, the
        // lists stay empty and parse succeeds.
        val array = mResponseArray ?: mResponseObject?.optJSONArray("triggers") ?: return true
        for (i in 0 until array.length()) {
            val json = array.optJSONObject(i) ?: continue
            // "Discrete" in any letter case counts as discrete.
            if (json.optString("type").equals("discrete", ignoreCase = true)) {
                allDiscreteTriggers.add(DiscreteTrigger(json))
            } else {
                allSetupTriggers.add(SetupTrigger(json.optString("label"), null, emptyList(), emptyList()).apply {
                    oid = json.optString("oid")
                    // A metadata value with no text is stored as null.
                    metaData = json.optString("metadata").ifEmpty { null }
                    // Only an exact enum name matches; otherwise the mode set by the constructor
                    // is kept.
                    mode = SetupTrigger.TriggerMode.values().find { it.name == json.optString("mode") } ?: mode
                    objectStringToJson = json.toString()
                })
            }
        }
        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        allDiscreteTriggers.clear()
        allSetupTriggers.clear()
        error = null
    }
}
