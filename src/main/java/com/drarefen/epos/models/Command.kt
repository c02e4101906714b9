/*
 * Holds one command (a name, its ordered parameters, a dynamic flag, authentication and a delay)
 * and turns it into a JSON string for sending. It can be built from a JSON object, from a name
 * plus parameters, or empty, with the companion constants as defaults.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.sendable.SendableHelper
import org.json.JSONObject

data class Command(
        var commandName: String,
        var parameters: MutableList<CommandParameter>,
        val isDynamic: Boolean = false,
        var authentication: String = DEFAULT_AUTHENTICATION,
        val delay: Int = DEFAULT_DELAY
) : Sendable {


    /**
     * Missing "authentication" or "delay" keys fall back to the defaults, and a missing "dynamic"
     * gives false; a missing or empty "parameters" array gives an empty list.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("name"),
        parseCommandParameters(jsonObject.optJSONArray("parameters")).toMutableList(),
        jsonObject.optBoolean("dynamic"),
        jsonObject.optString("authentication", DEFAULT_AUTHENTICATION),
        jsonObject.optInt("delay", DEFAULT_DELAY)
    )

    constructor() : this(
        "",
        DEFAULT_PARAMETERS,
        false,
        DEFAULT_AUTHENTICATION,
        DEFAULT_DELAY
    )

    constructor(commandName: String, vararg parameters: CommandParameter) : this(
        commandName,
        parameters.toMutableList(),
        false,
        DEFAULT_AUTHENTICATION,
        DEFAULT_DELAY
    )



    /**
     * Add a parameter in the command parameters
     * @param parameter new parameter
     */
    fun addParameter(parameter: CommandParameter) {
        parameters.add(parameter)
    }

    /**
     * copy() is shallow, so the clone shares the same parameters list and addParameter on either
     * affects both.
     */
    fun clone(): Command = copy()


    override fun toJSON(): String {
        val sb = StringBuilder()
        sb.append("{")
        sb.append(String.format("\"name\" : \"%s\" ,\n", commandName))
        // Delay is written only when it differs from -1, so 0 is emitted but the default is left
        // out.
        if (DEFAULT_DELAY != delay) {
            sb.append(String.format("\"delay\" : %d ,\n", delay))
        }
        if (authentication.isNotEmpty()) {
            sb.append(String.format("\"authentication\" : \"%s\" ,\n", authentication))
        }
        // Parameters always come last, so each earlier field ends with a comma and this one does
        // not.
        sb.append(" \"parameters\" : ").append(SendableHelper.formatSendables(parameters))
        sb.append("}")
        return sb.toString()
    }

    companion object {
        const val DEFAULT_AUTHENTICATION = ""
        const val DEFAULT_DELAY = -1

        /**
         * As a getter, each access builds a new empty list, so commands built with no arguments
         * never share one.
         */
        val DEFAULT_PARAMETERS : MutableList<CommandParameter> get() = ArrayList<CommandParameter>()
    }
}
