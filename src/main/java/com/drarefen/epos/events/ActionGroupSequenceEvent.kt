/*
 * Represents changes to an action group sequence as a sealed hierarchy of four cases. Each case
 * holds the setup identifier and the sequence identifier from the base and passes timestamp and
 * name on to Event. Only ShortcutUpdated adds data, a boolean flag, while the other three differ
 * by type alone. Every case can be built from a JSONObject whose fields are read with opt getters,
 * so missing keys fall back to defaults.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class ActionGroupSequenceEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val sequenceOID: String
) : Event(
    timestamp,
    name
) {
    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        sequenceOID: String
    ) : ActionGroupSequenceEvent(
        timestamp,
        name,
        setupOID,
        sequenceOID
    ) {
        /**
         * The sequenceOID property is filled from the JSON key actionGroupSequenceOID, not from a
         * key of the same name, and every constructor in this file uses that key.
         */
        constructor(jsonObject: JSONObject) : this(
            jsonObject.optLong("timestamp"),
            jsonObject.optString("name"),
            jsonObject.optString("setupOID"),
            jsonObject.optString("actionGroupSequenceOID")
        )
    }

    class ShortcutUpdated(
        timestamp: Long,
        name: String,
        setupOID: String,
        sequenceOID: String,
        val shortcut: Boolean
    ) : ActionGroupSequenceEvent(
        timestamp,
        name,
        setupOID,
        sequenceOID
    ) {
        /**
         * optBoolean yields false when shortcut is absent or cannot be read as a boolean, so a
         * payload without the flag reads as the shortcut being off.
         */
        constructor(jsonObject: JSONObject) : this(
            jsonObject.optLong("timestamp"),
            jsonObject.optString("name"),
            jsonObject.optString("setupOID"),
            jsonObject.optString("actionGroupSequenceOID"),
            jsonObject.optBoolean("shortcut")
        )
    }

    class Updated(
        timestamp: Long,
        name: String,
        setupOID: String,
        sequenceOID: String
    ) : ActionGroupSequenceEvent(
        timestamp,
        name,
        setupOID,
        sequenceOID
    ) {
        constructor(jsonObject: JSONObject) : this(
            jsonObject.optLong("timestamp"),
            jsonObject.optString("name"),
            jsonObject.optString("setupOID"),
            jsonObject.optString("actionGroupSequenceOID")
        )
    }

    /**
     * Deleted keeps both identifiers, so a consumer can still tell which sequence in which setup
     * was removed.
     */
    class Deleted(
        timestamp: Long,
        name: String,
        setupOID: String,
        sequenceOID: String
    ) : ActionGroupSequenceEvent(
        timestamp,
        name,
        setupOID,
        sequenceOID
    ) {
        constructor(jsonObject: JSONObject) : this(
            jsonObject.optLong("timestamp"),
            jsonObject.optString("name"),
            jsonObject.optString("setupOID"),
            jsonObject.optString("actionGroupSequenceOID")
        )
    }
}
