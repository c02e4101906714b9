/*
 * Models the three lifecycle events of an action group (creation, update and deletion) as a closed
 * sealed hierarchy, so a `when` over ActionGroupEvent can be exhaustive. Every subclass carries
 * the setup and action group identifiers from the base and passes timestamp and name up to Event.
 * Each subclass also has a JSONObject constructor that reads fields by key with org.json opt
 * getters, so absent keys give defaults instead of exceptions.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * This class represents the different user actions on the action group.
 */
sealed class ActionGroupEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val actionGroupOID: String
) : Event(
    timestamp,
    name
) {
    /**
     * Created and Updated share the same field list and JSON keys, so only the class type tells a
     * creation from an update.
     */
    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        actionGroupOID: String,
        val label: String,
        val metadata: String,
        val notificationCondition: String
    ) : ActionGroupEvent(
        timestamp,
        name,
        setupOID,
        actionGroupOID
    ) {
        /**
         * A missing timestamp becomes 0 and missing strings take the library fallback, so a
         * malformed payload still builds an event and callers cannot tell an absent field from a
         * present one.
         */
        constructor(jsonObject: JSONObject) : this(
            jsonObject.optLong("timestamp"),
            jsonObject.optString("name"),
            jsonObject.optString("setupOID"),
            jsonObject.optString("actionGroupOID"),
            jsonObject.optString("label"),
            jsonObject.optString("metadata"),
            jsonObject.optString("notificationCondition")
        )
    }

    class Updated(
        timestamp: Long,
        name: String,
        setupOID: String,
        actionGroupOID: String,
        val label: String,
        val metadata: String,
        val notificationCondition: String
    ) : ActionGroupEvent(
        timestamp,
        name,
        setupOID,
        actionGroupOID
    ) {
        constructor(jsonObject: JSONObject) : this(
            jsonObject.optLong("timestamp"),
            jsonObject.optString("name"),
            jsonObject.optString("setupOID"),
            jsonObject.optString("actionGroupOID"),
            jsonObject.optString("label"),
            jsonObject.optString("metadata"),
            jsonObject.optString("notificationCondition")
        )
    }

    /**
     * Deleted carries only the identifiers, so no label, metadata or notification condition
     * travels with a removal.
     */
    class Deleted(
        timestamp: Long,
        name: String,
        setupOID: String,
        actionGroupOID: String
    ) : ActionGroupEvent(
        timestamp,
        name,
        setupOID,
        actionGroupOID
    ) {
        constructor(jsonObject: JSONObject) : this(
            jsonObject.optLong("timestamp"),
            jsonObject.optString("name"),
            jsonObject.optString("setupOID"),
            jsonObject.optString("actionGroupOID")
        )
    }
}
