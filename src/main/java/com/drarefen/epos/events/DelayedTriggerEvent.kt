/*
 * Models two trigger events, Set and Cancelled, as subclasses of a sealed base that holds a
 * timestamp, name, setupOID and triggerId. Only the subclass type tells them apart. Each can be
 * built from values or from a JSONObject, whose fields are read key by key and passed to the
 * explicit constructor.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class DelayedTriggerEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val triggerId: String
) : Event(timestamp, name) {
    class Set : DelayedTriggerEvent {
        constructor(
            timestamp: Long,
            name: String,
            setupOID: String,
            triggerId: String
        ) : super(timestamp, name, setupOID, triggerId)

        /**
         * The opt getters return defaults for absent keys instead of throwing.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("triggerId")
        )
    }

    class Cancelled : DelayedTriggerEvent {
        constructor(
            timestamp: Long,
            name: String,
            setupOID: String,
            triggerId: String
        ) : super(timestamp, name, setupOID, triggerId)

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("triggerId")
        )
    }
}
