/*
 * A setup trigger built from a label, a condition, effects and intervals, with its remaining
 * fields set afterwards. toJSON builds a single JSONObject. It nests the condition, each effect
 * and each interval's week hours by parsing the text their own toJSON returns, so each of those
 * must produce a JSON object.
 */
package com.drarefen.epos.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * A trigger of the setup: when its condition block is met, its effects are run, within its
 * intervals. metaData tags the trigger for the app that made it.
 */
class SetupTrigger(
    var label: String,
    var conditionBlock: StaticDeviceStateCondition?,
    var effects: List<Effects>,
    var intervals: List<SchedulingIntervals>
) {
    var oid: String = ""
    var metaData: String? = null
    var mode: TriggerMode = TriggerMode.active
    var allowExecuteOnEnabled: Boolean = false

    /**
     * The trigger's JSON as received, sent back as is by an update "by temp string".
     */
    var objectStringToJson: String? = null

    fun addEffects(effect: Effects) {
        // Builds a new list, leaving any list that was passed in unchanged.
        effects = effects + effect
    }

    fun toJSON(): String = JSONObject().apply {
        // An empty oid is left out, and metadata and conditionBlock are also left out when null;
        // the enum name goes out as is, for example "active".
        if (oid.isNotEmpty()) put("oid", oid)
        put("label", label)
        metaData?.let { put("metadata", it) }
        put("mode", mode.toString())
        put("allowExecuteOnEnabled", allowExecuteOnEnabled)
        conditionBlock?.let { put("conditionBlock", JSONObject(it.toJSON())) }
        put("effects", JSONArray().also { array -> effects.forEach { array.put(JSONObject(it.toJSON())) } })
        put("intervals", JSONArray().also { array ->
            intervals.forEach { array.put(JSONObject(it.weekHours.toJSON())) }
        })
    }.toString()

    enum class TriggerMode {
        active,
        inactive,
        scheduled
    }
}
