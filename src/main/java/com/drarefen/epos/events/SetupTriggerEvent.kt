/*
 * Models setup trigger lifecycle outcomes as a sealed hierarchy, so a `when` over
 * SetupTriggerEvent can cover all eight subclasses exhaustively. Each subclass accepts the shared
 * setup and trigger keys and passes them, with timestamp and name, up to Event, then adds only the
 * fields its outcome carries. Every subclass also has a JSONObject constructor that reads the same
 * key names. Nothing here reads which subclass a payload represents, so the caller must pick the
 * subclass before calling its JSON constructor.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * Being sealed and abstract, this class is never instantiated itself; only the nested subclasses
 * below are built, and each exposes setupOID, setupTriggerOID and setupTriggerType.
 */
sealed class SetupTriggerEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val setupTriggerOID: String,
    val setupTriggerType: Int
) : Event(
    timestamp,
    name
) {

    /**
     * Carries the trigger's full state after an update; its fields and JSON keys match Created
     * exactly, so only the class distinguishes the two.
     */
    class Updated(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int,
        val setupTriggerId: String,
        val label: String,
        val metadata: String,
        val mode: Int
    ) : SetupTriggerEvent(
        timestamp,
        name,
        setupOID,
        setupTriggerOID,
        setupTriggerType
    ) {

        /**
         * Missing keys do not throw: strings default to empty and ints to 0, so a payload without
         * "mode" gives mode 0, the same as an explicit 0.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("setupTriggerOID"),
            json.optInt("setupTriggerType"),
            json.optString("setupTriggerId"),
            json.optString("label"),
            json.optString("metadata"),
            json.optInt("mode")
        )

    }

    /**
     * Carries only the shared keys, so the event records which trigger failed but nothing about
     * why.
     */
    class UpdateFailed(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int
    ) : SetupTriggerEvent(
        timestamp,
        name,
        setupOID,
        setupTriggerOID,
        setupTriggerType
    ) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("setupTriggerOID"),
            json.optInt("setupTriggerType")
        )

    }

    /**
     * Records just the resulting mode, not the previous one.
     */
    class ModeChanged(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int,
        val newMode: Int
    ) : SetupTriggerEvent(
        timestamp,
        name,
        setupOID,
        setupTriggerOID,
        setupTriggerType
    ) {

        /**
         * Reads the key "newMode", not "mode", so a payload shaped like Updated would leave
         * newMode at 0.
         */
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("setupTriggerOID"),
            json.optInt("setupTriggerType"),
            json.optInt("newMode")
        )

    }

    /**
     * Like UpdateFailed, keeps only the shared keys.
     */
    class ModeChangeFailed(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int
    ) : SetupTriggerEvent(
        timestamp,
        name,
        setupOID,
        setupTriggerOID,
        setupTriggerType
    ) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("setupTriggerOID"),
            json.optInt("setupTriggerType")
        )

    }

    /**
     * Same fields as Updated, used for the newly created trigger.
     */
    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int,
        val setupTriggerId: String,
        val label: String,
        val metadata: String,
        val mode: Int
    ) : SetupTriggerEvent(
        timestamp,
        name,
        setupOID,
        setupTriggerOID,
        setupTriggerType
    ) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("setupTriggerOID"),
            json.optInt("setupTriggerType"),
            json.optString("setupTriggerId"),
            json.optString("label"),
            json.optString("metadata"),
            json.optInt("mode")
        )

    }

    /**
     * Unlike the other failure outcomes, it also keeps setupTriggerId next to the shared keys.
     */
    class CreationFailed(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int,
        val setupTriggerId: String
    ) : SetupTriggerEvent(
        timestamp,
        name,
        setupOID,
        setupTriggerOID,
        setupTriggerType
    ) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("setupTriggerOID"),
            json.optInt("setupTriggerType"),
            json.optString("setupTriggerId")
        )

    }

    /**
     * Deleted and DeletionFailed hold identical fields, so only the subclass type tells success
     * from failure.
     */
    class Deleted(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int
    ) : SetupTriggerEvent(
        timestamp,
        name,
        setupOID,
        setupTriggerOID,
        setupTriggerType
    ) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("setupTriggerOID"),
            json.optInt("setupTriggerType")
        )

    }

    class DeletionFailed(
        timestamp: Long,
        name: String,
        setupOID: String,
        setupTriggerOID: String,
        setupTriggerType: Int
    ) : SetupTriggerEvent(
        timestamp,
        name,
        setupOID,
        setupTriggerOID,
        setupTriggerType
    ) {

        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("setupOID"),
            json.optString("setupTriggerOID"),
            json.optInt("setupTriggerType")
        )

    }

}
