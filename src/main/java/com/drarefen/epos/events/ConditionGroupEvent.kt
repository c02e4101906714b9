/*
 * Defines three event variants, Created, Updated and Deleted, under one sealed base that holds a
 * timestamp, name, setupOID and conditionGroupOID. The variants add no fields, so the subclass
 * type alone says which change happened. Each variant can be built from explicit values or from a
 * JSONObject; the JSON constructor reads the same four keys and passes them to the explicit one.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class ConditionGroupEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val conditionGroupOID: String
) : Event(timestamp, name) {
    class Created : ConditionGroupEvent {
        constructor(
            timestamp: Long,
            name: String,
            setupOID: String,
            conditionGroupOID: String
        ) : super(timestamp, name, setupOID, conditionGroupOID)

        /**
         * Missing keys do not throw: optLong gives 0 and optString gives its default, so a partial
         * payload still yields an event. Updated and Deleted read the same keys.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("conditionGroupOID")
        )
    }

    class Updated : ConditionGroupEvent {
        constructor(
            timestamp: Long,
            name: String,
            setupOID: String,
            conditionGroupOID: String
        ) : super(timestamp, name, setupOID, conditionGroupOID)

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("conditionGroupOID")
        )
    }

    class Deleted : ConditionGroupEvent {
        constructor(
            timestamp: Long,
            name: String,
            setupOID: String,
            conditionGroupOID: String
        ) : super(timestamp, name, setupOID, conditionGroupOID)

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("conditionGroupOID")
        )
    }
}
