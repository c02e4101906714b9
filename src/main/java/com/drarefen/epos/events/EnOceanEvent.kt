/*
 * Defines the EnOcean events for a gateway as a sealed tree. It has three one-off events, for a
 * bad device stimulation, a known device found and a partial profile found, and a nested Learn
 * branch for learn mode. Every class reads timestamp, name and gatewayId from JSON in the same way
 * and adds only its own keys. Because each level is sealed, a `when` can match all of
 * EnOceanEvent, only Learn, or only Start or Stop exhaustively.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * gatewayId sits on the root, so every subclass at any depth exposes it without a cast.
 */
sealed class EnOceanEvent(
    timestamp: Long,
    name: String,
    val gatewayId: String
) : Event(timestamp, name) {
    class BadDeviceStimulation(
        timestamp: Long,
        name: String,
        gatewayId: String
    ) : EnOceanEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId")
        )
    }

    /**
     * Adds a single field, address, read from the key of the same name.
     */
    class KnownDeviceFound(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val address: String
    ) : EnOceanEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("address")
        )
    }

    /**
     * Adds baseAddress and telegramType, both kept as plain strings rather than parsed.
     */
    class PartialProfileFound(
        timestamp: Long,
        name: String,
        gatewayId: String,
        val baseAddress: String,
        val telegramType: String
    ) : EnOceanEvent(timestamp, name, gatewayId) {
        constructor(json: JSONObject) : this(
            json.optLong("timestamp"),
            json.optString("name"),
            json.optString("gatewayId"),
            json.optString("baseAddress"),
            json.optString("telegramType")
        )
    }

    /**
     * Groups the learn-mode events, so a match on Learn catches Start, Stop and ModeTimeout alike.
     */
    sealed class Learn(
        timestamp: Long,
        name: String,
        gatewayId: String
    ) : EnOceanEvent(timestamp, name, gatewayId) {
        /**
         * Start outcomes: Failed carries a failureType string, and Started has only the common
         * fields.
         */
        sealed class Start(
            timestamp: Long,
            name: String,
            gatewayId: String
        ) : Learn(timestamp, name, gatewayId) {
            /**
             * Shares its simple name with Stop.Failed and DiscoverEvent.Failed, so references need
             * the enclosing classes, for example EnOceanEvent.Learn.Start.Failed.
             */
            class Failed(
                timestamp: Long,
                name: String,
                gatewayId: String,
                val failureType: String
            ) : Start(timestamp, name, gatewayId) {
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("gatewayId"),
                    json.optString("failureType")
                )
            }

            class Started(
                timestamp: Long,
                name: String,
                gatewayId: String
            ) : Start(timestamp, name, gatewayId) {
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("gatewayId")
                )
            }
        }

        /**
         * Mirrors Start for stopping learn mode, with the same field layout in Failed and Stopped.
         */
        sealed class Stop(
            timestamp: Long,
            name: String,
            gatewayId: String
        ) : Learn(timestamp, name, gatewayId) {
            class Failed(
                timestamp: Long,
                name: String,
                gatewayId: String,
                val failureType: String
            ) : Stop(timestamp, name, gatewayId) {
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("gatewayId"),
                    json.optString("failureType")
                )
            }

            class Stopped(
                timestamp: Long,
                name: String,
                gatewayId: String
            ) : Stop(timestamp, name, gatewayId) {
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("gatewayId")
                )
            }
        }

        /**
         * Sits directly under Learn, not under Start or Stop, so a match on only those two
         * branches does not catch it.
         */
        class ModeTimeout(
            timestamp: Long,
            name: String,
            gatewayId: String
        ) : Learn(timestamp, name, gatewayId) {
            constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("gatewayId")
            )
        }
    }
}
