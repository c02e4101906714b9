/*
 * Models one condition in a condition group: a named state compared to a value by an operator,
 * optionally applied to listed controllables. It is read from flat JSON, and toJSON writes it back
 * wrapped in a "controllable" object.
 */
package com.drarefen.epos.models

import com.drarefen.epos.extension.isNumeric
import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.utils.JSONEncoder
import org.json.JSONObject
import java.util.Collections

data class ConditionGroupCondition(
    val stateName: String,
    val stateValue: String,
    val operatorName: String ,
    val controllableNames: List<String>
) : Sendable {

    /**
     * The incoming keys are "value" and "operator". Missing strings become empty, and a missing
     * "controllableNames" array gives an empty list.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("stateName"),
        jsonObject.optString("value"),
        jsonObject.optString("operator"),
        jsonObject.optJSONArray("controllableNames")?.let {
            (0 until it.length()).map { i ->
                it.optString(i)
            }
        } ?: Collections.emptyList<String>()
    )

    override fun toJSON(): String {
        val result = StringBuffer()
        result.append("{ \"controllable\" : {")
        result.append(String.format(" \"stateName\" : \"%s\" ,\n", stateName))

        // When isNumeric holds, as for "21", the value is written bare as 21. Otherwise it is
        // quoted.
        if (stateValue.isNumeric())
            result.append(String.format(" \"value\" : %s ,\n", stateValue))
        else
            result.append(String.format(" \"value\" : \"%s\" ,\n", stateValue))
        result.append(String.format(" \"operator\" : \"%s\" \n", operatorName))
        // The key is left out when the list is empty, so the operator line closes the object.
        if (controllableNames.isNotEmpty()) {
            result.append(" , \"controllableNames\" : \n")
            result.append(" [ \n")
            for (index in controllableNames.indices) {
                result.append(" \"" + JSONEncoder.encodeJSON(controllableNames[index]) + "\"")
                // Commas go only between items, so no comma follows the last name.
                if (index != controllableNames.size - 1)
                    result.append(",")

            }
            result.append(" ] \n")
        }
        result.append(" } \n").append(" } \n")
        return result.toString()
    }
}
