/*
 * A command that failed within an execution, read from the server's JSON. The secondary
 * constructor maps each key to a property, converts the parameter array with getCommandParameters,
 * and converts the state text with EPExecutionState.fromString. Missing text keys give empty
 * strings. As a data class, two failed commands are equal when all their fields match, including
 * the parameter list.
 */
package com.drarefen.epos.models

import com.drarefen.epos.enums.EPExecutionState
import org.json.JSONArray
import org.json.JSONObject

data class FailedCommand(
    val deviceUrl: String,
    val command: String,
    val parameters: List<CommandParameter>,
    val rank: Int,
    val dynamic: Boolean,
    val state: EPExecutionState,
    val failureType: String
) {
    /**
     * Kept in the companion object so the secondary constructor can call it while building its
     * delegation arguments, before any instance exists.
     */
    companion object {
        private fun getCommandParameters(array: JSONArray): List<CommandParameter> {
            // Pre-sized to the array length because exactly one parameter is added per element,
            // preserving order.
            val result: MutableList<CommandParameter> = ArrayList(array.length())

            repeat(array.length()) {
                // Integer JSON values become INTEGER and Float or Double become FLOAT; every other
                // value, including booleans, longs and nested objects, is passed through as
                // STRING.
                val value = array.get(it)
                // Example: [1, 2.5, "up", true] gives INTEGER "1" and FLOAT "2.5", while "up" and
                // true are both passed through as STRING.
                when (value) {
                    is Int -> CommandParameter(value.toString(), CommandParameter.Type.INTEGER)
                    is Float -> CommandParameter(value.toString(), CommandParameter.Type.FLOAT)
                    is Double -> CommandParameter(value.toString(), CommandParameter.Type.FLOAT)
                    else -> CommandParameter(value, CommandParameter.Type.STRING)

                }.also { parameter -> result.add(parameter) }
            }
            return result
        }

    }

    /**
     * Note the JSON key is "deviceURL"; missing "rank" gives 0 and missing "dynamic" gives false.
     */
    constructor(json: JSONObject) : this(
        json.optString("deviceURL"),
        json.optString("command"),
        json.optJSONArray("commandParameters")?.let { getCommandParameters(it) } ?: emptyList(),
        json.optInt("rank"),
        json.optBoolean("dynamic"),
        EPExecutionState.fromString(json.optString("state")),
        json.optString("failureType")
    )
}
