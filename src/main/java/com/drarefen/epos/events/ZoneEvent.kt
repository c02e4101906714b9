/*
 * Models zone lifecycle events as a sealed hierarchy of three kinds, Created, Updated and Deleted.
 * Each carries a timestamp, name, setup OID and zone OID and passes them up to Event. Each kind
 * can also be built from a JSONObject. Because the hierarchy is sealed, a when over ZoneEvent can
 * cover all three kinds without an else branch.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class ZoneEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val zoneOID: String,
) : Event(timestamp, name) {

    class Created(
        timestamp: Long,
        name: String,
        setupOID: String,
        zoneOID: String,
    ) : ZoneEvent(timestamp, name, setupOID, zoneOID) {
        /**
         * optLong yields 0 and optString an empty string for an absent key, so a missing field
         * never throws.
         */
        constructor(json: JSONObject) : this(json.optLong("timestamp"), json.optString("name"), json.optString("setupOID"), json.optString("zoneOID"))
    }

    class Updated(
        timestamp: Long,
        name: String,
        setupOID: String,
        zoneOID: String,
    ) : ZoneEvent(timestamp, name, setupOID, zoneOID) {
        constructor(json: JSONObject) : this(json.optLong("timestamp"), json.optString("name"), json.optString("setupOID"), json.optString("zoneOID"))
    }

    class Deleted(
        timestamp: Long,
        name: String,
        setupOID: String,
        zoneOID: String,
    ) : ZoneEvent(timestamp, name, setupOID, zoneOID) {
        constructor(json: JSONObject) : this(json.optLong("timestamp"), json.optString("name"), json.optString("setupOID"), json.optString("zoneOID"))
    }
}
