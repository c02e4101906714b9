/*
 * Models the two outcomes of fetching AuthorizedGateway records for a setup, both under a sealed
 * Get branch. The completed variant carries the gateway list, and the failed variant carries a
 * failureType string. Each can be parsed from a JSONObject. The completed variant passes its
 * "gateways" array to a private companion helper, which builds the gateways by reflection.
 */
package com.drarefen.epos.events

import com.drarefen.epos.models.AuthorizedGateway
import org.json.JSONArray
import org.json.JSONObject

sealed class DeltadoreEvent(
    timestamp: Long,
    name: String,
    val setupOID: String
) : Event(timestamp, name) {

    sealed class Get(timestamp: Long, name: String, setupOID: String) : DeltadoreEvent(timestamp, name, setupOID) {
        class AuthorizedGatewayCompleted(
            timestamp: Long,
            name: String,
            setupOID: String,
            val gateways: List<AuthorizedGateway>
        ) : Get(timestamp, name, setupOID) {
            /**
             * A missing or non-array "gateways" value reaches the helper as null and becomes an
             * empty list.
             */
            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                gateways = gatewaysFrom(json.optJSONArray("gateways"))
            )
        }

        class AuthorizedGatewayFailed(timestamp: Long, name: String, setupOID: String, val failureType: String) :
            Get(timestamp, name, setupOID) {
            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                failureType = json.optString("failureType")
            )
        }

        companion object {
            // Builds each gateway through its JSONObject constructor; entries are skipped if that constructor is missing.
            private fun gatewaysFrom(array: JSONArray?): List<AuthorizedGateway> =
                array?.let { items ->
                    (0 until items.length()).mapNotNull { index ->
                        try {
                            // The constructor is looked up on the class, not per entry, so if it
                            // is missing every entry is dropped and the list comes back empty. A
                            // non-object entry is still passed to newInstance as null. Exceptions
                            // other than NoSuchMethodException propagate, including errors thrown
                            // inside the constructor.
                            AuthorizedGateway::class.java.getConstructor(JSONObject::class.java)
                                .newInstance(items.optJSONObject(index))
                        } catch (e: NoSuchMethodException) {
                            null
                        }
                    }
                } ?: emptyList()
        }
    }
}
