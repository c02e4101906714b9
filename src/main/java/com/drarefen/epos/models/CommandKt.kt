/*
 * Converts a JSON array of raw command parameters into CommandParameter values, inferring each
 * one's type and string value. Objects give an explicit "type" and "value", while bare elements
 * get a type from their runtime class.
 */
@file:JvmName("CommandKt")

package com.drarefen.epos.models

import com.drarefen.epos.EPOS
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal fun parseCommandParameters(jsonArray: JSONArray?): List<CommandParameter> {
    if (jsonArray == null || jsonArray.length() == 0) {
        return emptyList()
    }
    val parameters = mutableListOf<CommandParameter>()
    for (parameterIndex in 0 until jsonArray.length()) {
        try {
            val rawParameterJson = jsonArray[parameterIndex]
            val type = getCommandType(rawParameterJson)
            val value = getCommandValue(rawParameterJson)
            parameters.add(CommandParameter(value, type))
        } catch (e: JSONException) {
            EPOS.log.w("CommandParam", e.localizedMessage ?: "")
            parameters.add(CommandParameter(jsonArray.optString(parameterIndex), CommandParameter.Type.STRING))
        }
    }
    return parameters.toList()
}
private fun getCommandType(rawJson: Any): CommandParameter.Type {
    // For example, 3 becomes INTEGER, 2.5 FLOAT, true BOOLEAN, [1,2] JSON, and "x" STRING.
    return when {
        rawJson is JSONObject ->
            CommandParameter.Type.fromString(rawJson.optString("type"))
        rawJson is Float || rawJson is Double ->
            CommandParameter.Type.FLOAT
        rawJson is Boolean ->
            CommandParameter.Type.BOOLEAN
        rawJson is Int ->
            CommandParameter.Type.INTEGER
        rawJson is JSONArray ->
            CommandParameter.Type.JSON
        else -> CommandParameter.Type.STRING
    }
}

private fun getCommandValue(rawJson: Any): String {
    return when {
        rawJson is JSONObject -> {
            // For the JSON type only a nested object under "value" is kept; any other type
            // stringifies whatever is there, and a missing value gives "".
            when (getCommandType(rawJson)) {
                CommandParameter.Type.JSON -> {
                    rawJson.optJSONObject("value")?.toString()
                }
                else -> {
                    rawJson.opt("value")?.toString()
                }
            } ?: ""
        }
        else -> rawJson.toString()
    }
}
