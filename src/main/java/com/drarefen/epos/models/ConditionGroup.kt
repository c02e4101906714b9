package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.sendable.SendableHelper
import com.drarefen.epos.utils.JSONEncoder
import org.json.JSONObject

/**
 * Constructs and initializes a ConditionGroup withs its given parameters.
 * @property label the condition label.
 */
data class ConditionGroup(var label: String) : Sendable {

    var oid: String = ""

    var metaData: String = ""

    private val _conditions = mutableListOf<ConditionGroupCondition>()
    /**
     * This returns a copy, so callers cannot change the group's conditions except through
     * setConditions.
     */
    val conditions get() = _conditions.toList()


    constructor(jsonObject: JSONObject) : this(jsonObject.optString("label")) {
        metaData = jsonObject.optString("metadata")
        oid = jsonObject.optString("oid")

        val conditionsArray = jsonObject.optJSONArray("conditions")
        if (conditionsArray != null && conditionsArray.length() > 0) {
            for (i in 0 until conditionsArray.length()) {
                val condition = conditionsArray.optJSONObject(i)
                // Entries that are not objects, or that lack "controllable", are skipped, so there
                // may be fewer conditions than array entries.
                if (condition != null) {
                    val controllable = condition.optJSONObject("controllable")
                    if (controllable != null) {
                        _conditions.add(ConditionGroupCondition(controllable))
                    }
                }
            }
        }
    }

    /**
     * Constructs and initializes a ConditionGroup withs its given parameters.
     * @param label the condition label.
     * @param conditions The list of condition group condition
     * @see ConditionGroupCondition
     */
    constructor(label: String, conditions: List<ConditionGroupCondition>) : this(label) {
        setConditions(conditions)
    }

    fun setConditions(conditions: List<ConditionGroupCondition>) {
        // Clearing first makes the given list replace the current conditions rather than append to
        // them. Elements are copied in, so later changes to the caller's list do not reach this
        // group.
        _conditions.clear()
        _conditions.addAll(conditions)
    }

    /**
     *
     * Returns the JSON string of the ConditionGroup instance
     * @return a JSON string representing the object to send to the platform
     */
    override fun toJSON(): String {
        val sb = StringBuffer()
        sb.append(String.format("{ \"label\" : \"%s\" ,\n", label))
        // The oid and metadata are written only when non-empty, while label and conditions are
        // always present. Each written field ends with a comma, so conditions must come last.
        if (oid.isNotEmpty()) {
            sb.append(String.format(" \"oid\" : \"%s\" ,\n", oid))
        }
        if (metaData.isNotEmpty()) {
            sb.append(String.format(" \"metadata\" : \"%s\" ,\n", metaData))
        }
        sb.append(" \"conditions\" : ")
        sb.append(JSONEncoder.encodeJSON(SendableHelper.formatSendables(conditions)))
        sb.append(" }")

        return sb.toString()
    }
}
