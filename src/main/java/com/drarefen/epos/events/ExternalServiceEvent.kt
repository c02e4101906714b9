/*
 * Models events about a setup's external services: one reports a credentials type, the other a
 * service id with its URL. Each subclass is rebuilt from a JSONObject whose absent keys read as 0
 * or an empty string.
 */
package com.drarefen.epos.events

import org.json.JSONObject

sealed class ExternalServiceEvent(timestamp: Long, name: String, val setupOID: String) : Event(timestamp, name) {

    /**
     * Holds only the credentials type string beyond the shared timestamp, name and setupOID.
     */
    class Credentials(
        timestamp: Long,
        name: String,
        setupOID: String,
        val externalServiceCredentialsType: String
    ) :
        ExternalServiceEvent(timestamp, name, setupOID) {

        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            externalServiceCredentialsType = json.optString("externalServiceCredentialsType")
        )
    }

    /**
     * Pairs a service id with its URL, both taken as plain strings with no parsing or validation.
     */
    class URL(timestamp: Long,
              name: String,
              setupOID: String,
              val serviceId: String,
              val url: String): ExternalServiceEvent(timestamp, name, setupOID) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            serviceId = json.optString("serviceId"),
            url = json.optString("url")
        )
    }

}
