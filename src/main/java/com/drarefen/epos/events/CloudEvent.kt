/*
 * Models cloud synchronization failures for a setup group. Both subclasses hold identical fields
 * and parse them from the same JSON keys, so only the subclass type tells them apart.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class CloudEvent(
    timestamp: Long,
    name: String,
    val setupGroupOID: String,
    val failureType: String
) : Event(timestamp, name) {

    class SetupGroupSynchronizationFailed(
        timestamp: Long,
        name: String,
        setupGroupOID: String,
        failureType: String
    ) : CloudEvent(timestamp, name, setupGroupOID, failureType) {

        /**
         * An absent "failureType" or "setupGroupOID" yields an empty string rather than an error,
         * so consumers must handle an empty failure type.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupGroupOID = json.optString("setupGroupOID"),
            failureType = json.optString("failureType")
        )

    }

    class SynchronizationFailed(
        timestamp: Long,
        name: String,
        setupGroupOID: String,
        failureType: String
    ) : CloudEvent(timestamp, name, setupGroupOID, failureType) {

        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupGroupOID = json.optString("setupGroupOID"),
            failureType = json.optString("failureType")
        )
    }
}
