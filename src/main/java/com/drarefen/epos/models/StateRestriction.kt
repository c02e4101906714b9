/*
 * Pairs a state name with a value for a command restriction and writes itself as JSON text for
 * Sendable; it can also be built from a JSON object carrying the same two keys.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import org.json.JSONObject

/**
 * This class represents the state option restriction for a specific command
 */
data class StateRestriction(
        /**
         * the state name of that restriction
         */
        var stateName: String,
        /**
         * the value of the state
         */
        var stateValue: String
) : Sendable {

    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("stateName"),
        jsonObject.optString("stateValue")
    )

    override fun toJSON(): String {
        val representation = StringBuffer()
        representation.append("{ \n")
        val nameString = String.format(" \"stateName\" : \"%s\" ,\n", stateName)
        representation.append(nameString)

        try {
            // A value that parses as a float is written unquoted in Float form, so "21" becomes
            // 21.0; anything else falls to the catch and is written quoted.
            val value = stateValue.toFloat()
            val valueString = String.format(" \"stateValue\" : %s \n", value)
            representation.append(valueString)

        } catch (e : NumberFormatException) {
            e.printStackTrace()
            val valueString = String.format(" \"stateValue\" : \"%s\" \n", stateValue)
            representation.append(valueString)
        }

        representation.append("}")
        return representation.toString()
    }
}
