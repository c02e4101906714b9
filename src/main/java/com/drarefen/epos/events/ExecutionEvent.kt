/*
 * Models the execution events of a setup, each rebuilt from one JSONObject by a secondary
 * constructor that reads every field by key name. Scalar keys use org.json's opt readers, so an
 * absent key yields 0 or an empty string rather than an error. Nested action and failed-command
 * lists go through parseList, which calls each element class's own JSONObject constructor by
 * reflection. The setupOID is kept on the sealed base, while timestamp and name are passed on to
 * Event.
 */
package com.drarefen.epos.events

import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.FailedCommand
import java.lang.reflect.InvocationTargetException
import org.json.JSONArray
import org.json.JSONObject

/**
 * Being sealed, every execution event is one of the three nested classes, so a `when` over an
 * ExecutionEvent can cover all cases without an else branch.
 */
sealed class ExecutionEvent(timestamp: Long, name: String, val setupOID: String):
    Event(timestamp, name) {

    /**
     * Carries only the base fields, so its JSON constructor reads just timestamp, name and
     * setupOID.
     */
    class HistoryDeleted(timestamp: Long, name: String, setupOID: String) : ExecutionEvent(
        timestamp, name, setupOID,
    ) {

        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID")
        )
    }

    class Registered(
        timestamp: Long,
        name: String,
        setupOID: String,
        val execId: String,
        val label: String,
        val metadata: String,
        val type: Int,
        val subType: Int,
        val triggerId: String,
        val actionGroupOID: String,
        val actions: List<Action>,
        val externalId: String,
    ) : ExecutionEvent(timestamp, name, setupOID) {

        /**
         * Kotlin has no checked exceptions, so these are declared for Java callers; the reflective
         * call in parseList can raise IllegalAccessException, InstantiationException or
         * InvocationTargetException out of this constructor.
         */
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            InvocationTargetException::class,
            NoSuchMethodException::class
        )
        /**
         * An absent "actions" key makes optJSONArray return null, which parseList turns into an
         * empty list.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            execId = json.optString("execId"),
            label = json.optString("label"),
            metadata = json.optString("metadata"),
            type = json.optInt("type"),
            subType = json.optInt("subType"),
            triggerId = json.optString("triggerId"),
            actionGroupOID = json.optString("actionGroupOID"),
            actions = json.optJSONArray("actions").parseList(Action::class.java),
            externalId = json.optString("externalId")
        )
    }

    class StateChanged(
        timestamp: Long,
        name: String,
        setupOID: String,
        val execId: String,
        val newState: EPExecutionState,
        val ownerKey: String,
        val type: Int,
        val subType: Int,
        val oldState: EPExecutionState,
        val timeToNextState: Int,
        val failedCommands: List<FailedCommand>,
        val failureTypeCode: Int,
        val failureType: String
    ) : ExecutionEvent(timestamp, name, setupOID) {

        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            InvocationTargetException::class,
            NoSuchMethodException::class
        )
        /**
         * Both states are parsed from their string form by EPExecutionState.fromString, and an
         * absent key hands it an empty string.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            execId = json.optString("execId"),
            newState = EPExecutionState.fromString(json.optString("newState")),
            ownerKey = json.optString("ownerKey"),
            type = json.optInt("type"),
            subType = json.optInt("subType"),
            oldState = EPExecutionState.fromString(json.optString("oldState")),
            timeToNextState = json.optInt("timeToNextState"),
            failedCommands = json.optJSONArray("failedCommands").parseList(FailedCommand::class.java),
            failureTypeCode = json.optInt("failureTypeCode"),
            failureType = json.optString("failureType")
        )

    }

}

// Builds each element through the class's public JSONObject constructor; classes without one yield no elements.
private fun <T> JSONArray?.parseList(clazz: Class<T>): List<T> {
    // optJSONArray yields null when the key is missing or not an array, so callers get an empty
    // list in that case.
    if (this == null) return emptyList()
    // length() is only a capacity hint, because skipped elements make the result shorter, e.g. a
    // 3-element array whose class lacks the constructor gives an empty list.
    return buildList(length()) {
        for (i in 0 until length()) {
            val c = try {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed to the constructor unchanged.
                clazz.getConstructor(JSONObject::class.java).newInstance(this@parseList.optJSONObject(i))
            } catch (e: NoSuchMethodException) {
                null
            }
            // The null guard keeps elements that hit NoSuchMethodException out of the list.
            if (c != null)
                add(c)
        }
    }
}
