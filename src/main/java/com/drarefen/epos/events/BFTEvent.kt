/*
 * Models the events of the BFT setup flow as a sealed hierarchy under Event, grouped into
 * single-gateway discovery, multi-gateway discovery and OAuth token generation, each with a
 * Completed and a Failed outcome. Every concrete class has a secondary constructor that reads its
 * fields from a JSONObject, so a caller picks the subclass and hands it the raw payload. Missing
 * keys never throw: optLong gives 0 and optString gives an empty string. Only
 * DiscoverGateways.Completed carries nested data, a list of BFTGateway built one array entry at a
 * time.
 */
package com.drarefen.epos.events

import com.drarefen.epos.models.BFTGateway
import org.json.JSONObject

/**
 * setupOID is the one field shared by every BFT event, and sealing the hierarchy lets a `when`
 * over BFTEvent be checked for exhaustiveness.
 */
sealed class BFTEvent(
    timestamp: Long,
    name: String,
    val setupOID: String
) : Event(timestamp, name) {

    sealed class DiscoverGateway(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : BFTEvent(timestamp, name, setupOID) {

        class Completed(
            timestamp: Long,
            name: String,
            setupOID: String
        ) : DiscoverGateway(timestamp, name, setupOID) {

            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID")
            )
        }

        /**
         * failureType stays a raw string taken from the "failureType" key, so an absent key leaves
         * it as "".
         */
        class Failed(
            timestamp: Long,
            name: String,
            setupOID: String,
            val failureType: String
        ) : DiscoverGateway(timestamp, name, setupOID) {
            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                failureType = json.optString("failureType")
            )
        }
    }

    sealed class DiscoverGateways(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : BFTEvent(timestamp, name, setupOID) {

        class Completed(
            timestamp: Long,
            name: String,
            setupOID: String,
            val gateways: List<BFTGateway>
        ) : DiscoverGateways(timestamp, name, setupOID) {
            /**
             * If "gateways" is absent or not an array, optJSONArray returns null and the elvis
             * falls back to an empty list, so gateways is never null.
             */
            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                // Each entry is built through BFTGateway's JSONObject constructor, looked up reflectively
                gateways = json.optJSONArray("gateways")?.let { gatewaysArray ->
                    (0 until gatewaysArray.length()).mapNotNull {
                        try {
                            // The constructor is looked up again for each index; if BFTGateway has
                            // no public constructor taking a JSONObject, every lookup throws
                            // NoSuchMethodException, so a three-entry array yields an empty list.
                            BFTGateway::class.java.getConstructor(JSONObject::class.java)
                                .newInstance(gatewaysArray.optJSONObject(it))
                        } catch (e: NoSuchMethodException) {
                            // Only NoSuchMethodException is caught here; an exception thrown
                            // inside the BFTGateway constructor arrives wrapped in
                            // InvocationTargetException and propagates out of this constructor.
                            null
                        }
                    }
                } ?: emptyList()
            )
        }

        class Failed(
            timestamp: Long,
            name: String,
            setupOID: String
        ) : DiscoverGateways(timestamp, name, setupOID) {

            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID")
            )
        }
    }

    /**
     * The GenerateOAuthTokens event classes
     */
    sealed class GenerateOAuthTokens(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : BFTEvent(timestamp, name, setupOID) {

        class Completed(
            timestamp: Long,
            name: String,
            setupOID: String
        ) : GenerateOAuthTokens(timestamp, name, setupOID) {

            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID")
            )
        }

        class Failed(
            timestamp: Long,
            name: String,
            setupOID: String,
            val failureType: String
        ) : GenerateOAuthTokens(timestamp, name, setupOID) {

            /**
             * The same four keys as DiscoverGateway.Failed are read, so one payload shape can feed
             * either class; the chosen subclass alone tells them apart.
             */
            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                failureType = json.optString("failureType")
            )
        }
    }
}
