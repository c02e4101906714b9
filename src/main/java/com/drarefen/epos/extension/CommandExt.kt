/*
 * Helpers on Command: matching a command by name together with a minimum parameter count, turning
 * a JSONArray into typed CommandParameter values, and wrapping the command in an Action for a
 * single device URL.
 */
package com.drarefen.epos.extension

import com.drarefen.epos.extension.list.hasMinParamsSize
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONArray
import org.json.JSONObject

/**
 * The name must match exactly and parameters.hasMinParamsSize(minParameters) must hold; a name
 * mismatch skips the second check.
 */
fun Command.any(commandName: String, minParameters: Int) =
    this.commandName == commandName && parameters.hasMinParamsSize(minParameters)

/**
 * Parse the parameters and infers the required type of data.
 */
fun Command.parseParameters(array: JSONArray): List<CommandParameter> {
    val list = mutableListOf<CommandParameter>()
    for (index in 0 until array.length()) {
        val it = array.get(index)
        // Each value keeps its toString text, and the type follows its runtime JSON type: 3 is
        // INTEGER, 3.5 FLOAT, an object BLOB; a nested array or JSON null becomes STRING.
        list += CommandParameter(
            it.toString(),
            when (it) {
                is Int -> CommandParameter.Type.INTEGER
                is Double -> CommandParameter.Type.FLOAT
                is JSONObject -> CommandParameter.Type.BLOB
                is Boolean -> CommandParameter.Type.BOOLEAN
                else -> CommandParameter.Type.STRING
            }
        )
    }

    return list
}

/**
 * Create an [Action] for a given [deviceUrl] from the command.
 */
fun Command.toAction(deviceUrl: String): Action = Action(deviceUrl).also { it.addCommand(this) }
