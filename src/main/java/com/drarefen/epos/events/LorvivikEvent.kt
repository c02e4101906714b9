package com.drarefen.epos.events

import com.drarefen.epos.models.ThermostatCandidate
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException

/**
 * Définit l'ensemble des évènements liés au module Lorvivik et ses sous-modules.
 */
sealed class LorvivikEvent(timestamp: Long, name: String) : Event(timestamp, name) {

    /**
     * Définit l'ensemble des évènements liés au sous-module Thermostat de Lorvivik.
     */
    sealed class Thermostat(timestamp: Long, name: String, val setupOID: String) : LorvivikEvent(timestamp, name) {

        // Générique

        /**
         * Evènements liés à la recherche des thermostats sur le réseau du client.
         */
        sealed class Discover(
            timestamp: Long,
            name: String,
            setupOID: String
        ) : Thermostat(timestamp, name, setupOID) {

            /**
             * Evènement de complétion de la recherche des thermostats sur le réseau du client.
             *
             * @param timestamp L'heure de complétion de l'évènement.
             * @param setupOID Le setup OID utilisé pour la recherche.
             */
            class Completed(
                timestamp: Long,
                name: String,
                setupOID: String
            ) : Discover(timestamp, name, setupOID) {
                /**
                 * Each JSON constructor reads keys named like the properties. A missing key does
                 * not throw: optLong yields 0 and optString yields an empty string, so callers
                 * cannot tell absent fields from empty ones.
                 */
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID")
                )
            }

            /**
             * Evènement d'échec de la recherche des thermostats sur le réseau du client.
             *
             * @param timestamp L'heure de l'échec de l'évènement.
             * @param setupOID Le setup OID utilisé pour la recherche.
             * @param failureType Le type d'échec.
             */
            class Failed(
                timestamp: Long,
                name: String,
                setupOID: String,
                val failureType: String,
            ) : Discover(timestamp, name, setupOID) {
                /**
                 * A missing "failureType" key becomes an empty string, not null, so the property
                 * stays non-null.
                 */
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("failureType")
                )
            }
        }

        /**
         * Evènement de découverte d'un thermostat sur le réseau du client.
         *
         * @param timestamp L'heure de la découverte de l'évènement.
         * @param setupOID Le setup OID utilisé pour la recherche.
         */
        class Discovered(
            timestamp: Long,
            name: String,
            setupOID: String,
            val thermostatId: String,
            val thermostatLabel: String
        ) : Thermostat(timestamp, name, setupOID) {
            /**
             * Missing "thermostatId" or "thermostatLabel" keys become empty strings. An event
             * parsed from a sparse payload therefore still builds.
             */
            constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID"),
                json.optString("thermostatId"),
                json.optString("thermostatLabel")
            )
        }

        /**
         * Evènement de découverte des candidats qui peuvent supporter les moteurs de thermostat du client.
         *
         * @param timestamp L'heure de la découverte de l'évènement.
         * @param setupOID Le setup OID utilisé pour la recherche.
         */
        class CandidatesDiscovered(
            timestamp: Long,
            name: String,
            setupOID: String,
            val candidates: List<ThermostatCandidate>
        ) : Thermostat(timestamp, name, setupOID) {
            /**
             * These exceptions come from the reflective call below. They are declared so that Java
             * callers see them as checked exceptions to handle.
             */
            @Throws(
                IllegalAccessException::class,
                InstantiationException::class,
                InvocationTargetException::class,
                NoSuchMethodException::class
            )
            /**
             * A missing or non-array "candidates" key gives an empty list, never null. With three
             * valid entries the list holds three candidates, in array order.
             */
            constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID"),
                json.optJSONArray("candidates").let { array ->
                    if (array == null) return@let listOf()
                    // Les candidats dont le type n'a pas de constructeur JSON sont ignorés
                    (0 until array.length()).mapNotNull { i ->
                        try {
                            // The constructor is looked up by reflection on every entry, so one
                            // taking a JSONObject must stay on ThermostatCandidate. An array
                            // element that is not a JSON object reaches it as null, because
                            // optJSONObject returns null there rather than throwing.
                            ThermostatCandidate::class.java.getConstructor(JSONObject::class.java).newInstance(array.optJSONObject(i))
                        } catch (e: NoSuchMethodException) {
                            // Only a missing constructor is absorbed here. It applies to every
                            // entry alike, so the whole list comes out empty rather than partial.
                            // Errors raised while building an entry still propagate to the caller,
                            // as the @Throws list declares.
                            null
                        }
                    }
                }
            )
        }

        /**
         * Evènements liés à la recherche des candidats qui peuvent supporter les moteurs de thermostat du client.
         */
        sealed class DiscoverCandidates(
            timestamp: Long,
            name: String,
            setupOID: String
        ) : Thermostat(timestamp, name, setupOID) {

            /**
             * Evènement de complétion de la recherche des candidats.
             *
             * @param timestamp L'heure de la complétion de l'évènement.
             * @param setupOID Le setup OID utilisé pour la recherche.
             */
            class Completed(
                timestamp: Long,
                name: String,
                setupOID: String
            ) : DiscoverCandidates(timestamp, name, setupOID) {
                /**
                 * Same key mapping as Discover.Completed. Only the sealed parent differs, which is
                 * what a `when` over events uses to tell the two searches apart.
                 */
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID")
                )
            }

            /**
             * Evènement d'échec de la recherche des candidats.
             *
             * @param timestamp L'heure de l'échec de l'évènement.
             * @param setupOID Le setup OID utilisé pour la recherche.
             * @param failureType Le type d'échec.
             */
            class Failed(
                timestamp: Long,
                name: String,
                setupOID: String,
                val failureType: String
            ) : DiscoverCandidates(timestamp, name, setupOID) {
                /**
                 * Same key mapping as Discover.Failed. Only the sealed parent distinguishes the
                 * candidate search from the thermostat search.
                 */
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("failureType")
                )
            }
        }

        /**
         * Evènements liés à la génération des tokens d'accès à partir du setup OID.
         */
        sealed class GenerateOAuthTokens(
            timestamp: Long,
            name: String,
            setupOID: String
        ) : Thermostat(timestamp, name, setupOID) {

            /**
             * Evènement de complétion de la génération des tokens d'accès.
             *
             * @param timestamp L'heure de la complétion de l'évènement.
             * @param setupOID Le setup OID utilisé.
             */
            class Completed(
                timestamp: Long,
                name: String,
                setupOID: String,
            ) : GenerateOAuthTokens(timestamp, name, setupOID) {
                /**
                 * No key for the tokens themselves is read. This event carries only the timestamp,
                 * name and setupOID.
                 */
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID")
                )
            }

            /**
             * Evènement d'échec de la génération des tokens d'accès.
             *
             * @param timestamp L'heure de l'échec de l'évènement.
             * @param setupOID Le setup OID utilisé.
             * @param failureType Le type d'échec.
             */
            class Failed(
                timestamp: Long,
                name: String,
                setupOID: String,
                val failureType: String
            ) : GenerateOAuthTokens(timestamp, name, setupOID) {
                /**
                 * A missing "failureType" key becomes an empty string.
                 */
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("failureType")
                )
            }
        }

        /**
         * Evènements liés à l'enregistrement du webhook.
         */
        sealed class RegisterWebhook(
            timestamp: Long,
            name: String,
            setupOID: String,
            val deviceURL: String
        ) : Thermostat(timestamp, name, setupOID) {

            /**
             * Evènement d'échec de l'enregistrement du webhook.
             *
             * @param timestamp L'heure de l'échec de l'évènement.
             * @param setupOID Le setup OID utilisé.
             * @param failureType Le type d'échec.
             */
            class Failed(
                timestamp: Long,
                name: String,
                setupOID: String,
                deviceURL: String,
                val failureType: String
            ) : RegisterWebhook(timestamp, name, setupOID, deviceURL) {
                /**
                 * "deviceURL" is read before "failureType" because the primary constructor takes
                 * deviceURL in the parent's position. Swapping the order would silently exchange
                 * the two strings, since both are String.
                 */
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL"),
                    json.optString("failureType")
                )
            }

            /**
             * Evènement de succès de l'enregistrement du webhook.
             *
             * @param timestamp L'heure de l'évènement.
             * @param setupOID Le setup OID utilisé.
             */
            class Success(
                timestamp: Long,
                name: String,
                setupOID: String,
                deviceURL: String,
            ) : RegisterWebhook(timestamp, name, setupOID, deviceURL) {
                /**
                 * A missing "deviceURL" key becomes an empty string, not null.
                 */
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL")
                )
            }
        }

        /**
         * Evènements liés à la suppression du webhook.
         */
        sealed class DeleteWebhook(
            timestamp: Long,
            name: String,
            setupOID: String,
            val deviceURL: String
        ) : Thermostat(timestamp, name, setupOID) {

            /**
             * Evènement d'échec de suppression du webhook.
             *
             * @param timestamp L'heure de l'échec de l'évènement.
             * @param setupOID Le setup OID utilisé.
             * @param failureType Le type d'échec.
             */
            class Failed(
                timestamp: Long,
                name: String,
                setupOID: String,
                deviceURL: String,
                val failureType: String
            ) : DeleteWebhook(timestamp, name, setupOID, deviceURL) {
                /**
                 * Argument order mirrors the primary constructor: deviceURL, then failureType.
                 * Both are strings, so a reordering would still compile.
                 */
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL"),
                    json.optString("failureType")
                )
            }

            /**
             * Evènement de succès de suppression du webhook.
             *
             * @param timestamp L'heure de l'évènement.
             * @param setupOID Le setup OID utilisé.
             */
            class Success(
                timestamp: Long,
                name: String,
                setupOID: String,
                deviceURL: String,
                val webhookId: Int,
            ) : DeleteWebhook(timestamp, name, setupOID, deviceURL) {
                /**
                 * optInt returns 0 when "webhookId" is missing or not numeric, so 0 cannot be told
                 * apart from an absent id.
                 */
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("deviceURL"),
                    json.optInt("webhookId")
                )
            }
        }

        /**
         * Evènements liés aux tokens d'accès courants.
         */
        sealed class CurrentTokens(
            timestamp: Long,
            name: String,
            setupOID: String
        ) : Thermostat(timestamp, name, setupOID) {

            /**
             * Evènement de complétion sur les tokens d'accès courants.
             *
             * @param timestamp L'heure de la complétion de l'évènement.
             * @param setupOID Le setup OID utilisé.
             */
            class Completed(
                timestamp: Long,
                name: String,
                setupOID: String
            ) : CurrentTokens(timestamp, name, setupOID) {
                /**
                 * Same key mapping as the other Completed events; only the sealed parent differs.
                 */
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID")
                )
            }

            /**
             * Evènement d'échec sur les tokens d'accès courants.
             *
             * @param timestamp L'heure de l'échec de l'évènement.
             * @param setupOID Le setup OID utilisé.
             * @param failureType Le type d'échec.
             */
            class Failed(
                timestamp: Long,
                name: String,
                setupOID: String,
                val failureType: String
            ) : CurrentTokens(timestamp, name, setupOID) {
                /**
                 * A missing "failureType" key becomes an empty string.
                 */
                constructor(json: JSONObject) : this(
                    json.optLong("timestamp"),
                    json.optString("name"),
                    json.optString("setupOID"),
                    json.optString("failureType")
                )
            }
        }

        // Spécifique

        /**
         * Evènement d'échec de la recherche sur la gateway.
         *
         * @param timestamp L'heure de l'échec de l'évènement.
         * @param setupOID Le setup OID utilisé pour la recherche.
         */
        class GatewayDiscoverFailed(
            timestamp: Long,
            name: String,
            setupOID: String,
            val gatewayId: String,
            val failureType: String
        ) : Thermostat(timestamp, name, setupOID) {
            /**
             * "gatewayId" and "failureType" are both strings read in constructor order. Changing
             * one order without the other would swap them without any compile error.
             */
            constructor(json: JSONObject) : this(
                json.optLong("timestamp"),
                json.optString("name"),
                json.optString("setupOID"),
                json.optString("gatewayId"),
                json.optString("failureType")
            )
        }
    }
}
