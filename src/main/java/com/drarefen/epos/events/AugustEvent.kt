/*
 * Describes the outcomes of three August integration operations as a two-level sealed hierarchy:
 * discovering house candidates, discovering a gateway and refreshing the current token. Each
 * operation is its own sealed class with a Completed and a Failed case, so a `when` can branch
 * first on the operation and then on the outcome. Every case carries the setup identifier and
 * passes timestamp and name on to Event. Each case can also be built from a JSONObject read with
 * opt getters that fall back to defaults on missing keys. Failed cases add a failureType string,
 * and only house discovery returns a payload, a list of AugustHouse.
 */
package com.drarefen.epos.events

import com.drarefen.epos.models.AugustHouse
import org.json.JSONObject

/**
 * August events.
 */
sealed class AugustEvent(
    timestamp: Long,
    name: String,
    val setupOID: String
) : Event(
    timestamp,
    name
) {
    /**
     * Groups the outcomes of house candidate discovery and adds no fields of its own, so it serves
     * only as a branch point for matching.
     */
    sealed class DiscoverHousesCandidates(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : AugustEvent(
        timestamp = timestamp,
        name = name,
        setupOID = setupOID) {

        class Completed(
            timestamp: Long,
            name: String,
            setupOID: String,
            val houses: List<AugustHouse>
        ) : DiscoverHousesCandidates(
            timestamp = timestamp,
            name = name,
            setupOID = setupOID) {

            constructor(jsonObject: JSONObject) : this(
                timestamp = jsonObject.optLong("timestamp"),
                name = jsonObject.optString("name"),
                setupOID = jsonObject.optString("setupOID"),
                houses = jsonObject.optJSONArray("houses")?.let {
                    // optJSONArray gives null when houses is absent or not an array, which falls
                    // through to an empty list. Otherwise the list has exactly the array's length.
                    // For example, with three entries where the middle one is a number, the middle
                    // AugustHouse is built from an empty JSONObject and three houses result, none
                    // dropped.
                    List(it.length()) { index -> AugustHouse(it.optJSONObject(index) ?: JSONObject()) }
                } ?: emptyList()
            )
        }

        /**
         * failureType is kept as raw text read with optString, and this file defines no set of
         * allowed values for it.
         */
        class Failed(
            timestamp: Long,
            name: String,
            setupOID: String,
            val failureType: String
        ) : DiscoverHousesCandidates(
            timestamp = timestamp,
            name = name,
            setupOID = setupOID) {

            constructor(jsonObject: JSONObject) : this(
                timestamp = jsonObject.optLong("timestamp"),
                name = jsonObject.optString("name"),
                setupOID = jsonObject.optString("setupOID"),
                failureType = jsonObject.optString("failureType")
            )
        }
    }

    /**
     * gatewayId sits on the intermediate class, so both Completed and Failed expose it and a
     * failure still names the gateway it concerned.
     */
    sealed class GatewayDiscover(
        timestamp: Long,
        name: String,
        setupOID: String,
        val gatewayId: String
    ) : AugustEvent(
        timestamp = timestamp,
        name = name,
        setupOID = setupOID) {

        class Completed(
            timestamp: Long,
            name: String,
            setupOID: String,
            gatewayId: String
        ) : GatewayDiscover(
            timestamp = timestamp,
            name = name,
            setupOID = setupOID,
            gatewayId = gatewayId) {

            constructor(jsonObject: JSONObject) : this(
                timestamp = jsonObject.optLong("timestamp"),
                name = jsonObject.optString("name"),
                setupOID = jsonObject.optString("setupOID"),
                gatewayId = jsonObject.optString("gatewayId")
            )
        }

        class Failed(
            timestamp: Long,
            name: String,
            setupOID: String,
            gatewayId: String,
            val failureType: String,
        ) : GatewayDiscover(
            timestamp = timestamp,
            name = name,
            setupOID = setupOID,
            gatewayId = gatewayId) {

            /**
             * Reads the same keys as Completed plus failureType, so a Failed payload without that
             * key still yields an event with the library fallback string.
             */
            constructor(jsonObject: JSONObject) : this(
                timestamp = jsonObject.optLong("timestamp"),
                name = jsonObject.optString("name"),
                setupOID = jsonObject.optString("setupOID"),
                gatewayId = jsonObject.optString("gatewayId"),
                failureType = jsonObject.optString("failureType")
            )
        }
    }

    sealed class RefreshCurrentToken(
        timestamp: Long,
        name: String,
        setupOID: String,
    ) : AugustEvent(
        timestamp = timestamp,
        name = name,
        setupOID = setupOID) {

        /**
         * Completed carries only the common fields, so a successful token refresh is signalled by
         * the type alone.
         */
        class Completed(
            timestamp: Long,
            name: String,
            setupOID: String
        ) : RefreshCurrentToken(
            timestamp = timestamp,
            name = name,
            setupOID = setupOID) {

            constructor(jsonObject: JSONObject) : this(
                timestamp = jsonObject.optLong("timestamp"),
                name = jsonObject.optString("name"),
                setupOID = jsonObject.optString("setupOID")
            )
        }

        /**
         * Failed differs from Completed only by failureType, which is read the same way as in the
         * other failure cases in this file.
         */
        class Failed(
            timestamp: Long,
            name: String,
            setupOID: String,
            val failureType: String
        ) : RefreshCurrentToken(
            timestamp = timestamp,
            name = name,
            setupOID = setupOID) {

            constructor(jsonObject: JSONObject) : this(
                timestamp = jsonObject.optLong("timestamp"),
                name = jsonObject.optString("name"),
                setupOID = jsonObject.optString("setupOID"),
                failureType = jsonObject.optString("failureType")
            )
        }
    }
}
