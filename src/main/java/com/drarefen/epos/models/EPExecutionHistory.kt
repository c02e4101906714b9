/*
 * Builds an execution-history record from a JSONObject and passes the shared fields up to
 * EPHistory. The secondary constructor reads each key with opt getters, so a missing key yields an
 * empty string or zero rather than an error. The metaData string is parsed again as JSON and
 * classified into a Metadata variant, the commands array is mapped to FailedCommand objects, and
 * the state and subtype strings are mapped to enums.
 */
package com.drarefen.epos.models

import com.drarefen.epos.EPOS
import com.drarefen.epos.enums.EPExecutionState
import org.json.JSONException
import org.json.JSONObject

class EPExecutionHistory(
    eventTime: Long,
    id: String,
    type: String,
    val actionGroupOID: String,
    val owner: String,
    val source: String,
    val endTime: Long,
    val effectiveStartTime: Long,
    val duration: Long,
    val label: String,
    val metadata: Metadata,
    val state: EPExecutionState,
    val failureType: String,
    val commands: List<FailedCommand>,
    val executionType: String,
    val executionSubType: EPExecutionSubType
) : EPHistory(eventTime, id, type) {
    /**
     * The variant is picked by fromValue from the keys present in the embedded JSON; Unknown keeps
     * the raw text.
     */
    sealed class Metadata {
        data class Trigger(
            val blockId: String,
            val blockType: BlockType,
            val setupTriggerId: String
        ) : Metadata() {
            constructor(json: JSONObject) : this(
                json.optString("blockId"),
                BlockType.fromValue(json.optString("blockType")),
                json.optString("setupTriggerId")
            )

            enum class BlockType(val value: String) {
                UNKNOWN(""), AND_CONDITION_BLOCK("AndConditionBlock");

                companion object {
                    /**
                     * Case-insensitive match on the wire value, so "andconditionblock" gives
                     * AND_CONDITION_BLOCK; anything unmatched gives UNKNOWN.
                     */
                    fun fromValue(value: String) =
                        values().firstOrNull { value.equals(it.value, true) } ?: UNKNOWN
                }
            }
        }

        data class Calendar(
            val calendarDayOID: String,
            val triggerId: String
        ) : Metadata() {
            constructor(json: JSONObject) : this(
                json.optString("calendarDayOID"),
                json.optString("triggerId")
            )
        }

        data class Unknown(val metadata: String) : Metadata()

        companion object {
            fun fromValue(value: String): Metadata {
                return try {
                    val json = JSONObject(value)
                    // Checked in order, so an object holding both setupTriggerId and
                    // calendarDayOID becomes Trigger.
                    when {
                        json.has("setupTriggerId") -> Trigger(json)
                        json.has("calendarDayOID") -> Calendar(json)
                        else -> Unknown(value)
                    }
                } catch (e: JSONException) {
                    // Text that is not a JSON object lands here; it is logged as a warning and
                    // kept as Unknown rather than failing the whole record.
                    EPOS.log.w("Exception", e.localizedMessage ?: "")
                    Unknown(value)
                }
            }
        }
    }

    constructor(json: JSONObject) : this(
        json.optLong("eventTime"),
        json.optString("id"),
        json.optString("type"),
        json.optString("actionGroupOID"),
        json.optString("owner"),
        json.optString("source"),
        json.optLong("endTime"),
        json.optLong("effectiveStartTime"),
        json.optLong("duration"),
        json.optString("label"),
        Metadata.fromValue(json.optString("metaData")),
        EPExecutionState.fromString(json.optString("state")),
        json.optString("failureType"),
        // Each command is built through its JSONObject constructor, looked up reflectively
        json.optJSONArray("commands")?.let { jsonArray ->
            (0 until jsonArray.length()).mapNotNull {
                // Only a missing constructor is caught, and those elements are dropped by
                // mapNotNull; any other exception thrown while constructing propagates out of this
                // constructor.
                try {
                    FailedCommand::class.java.getConstructor(JSONObject::class.java)
                        .newInstance(jsonArray.optJSONObject(it))
                } catch (e: NoSuchMethodException) {
                    null
                }
            }
        } ?: emptyList(),
        json.optString("executionType"),
        EPExecutionSubType.fromValue(json.optString("executionSubType"))
    )
}
