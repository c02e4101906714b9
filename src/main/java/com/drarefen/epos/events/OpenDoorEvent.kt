/*
 * Models door-opening setup events as a fixed family of types. Two abstract middle layers group
 * OAuth token generation and device discovery, and each has a Completed and a Failed leaf. Every
 * leaf has a JSONObject constructor that reads the shared timestamp, name and setupOID plus its
 * own keys. Missing scalar keys do not throw, because the opt* getters return defaults.
 */
package com.drarefen.epos.events

import com.drarefen.epos.models.OpenDoorsDeviceCandidate

import org.json.JSONObject

/**
 * The private constructor means only classes nested inside this one can extend it, so the subtypes
 * are fixed here; setupOID is the only field added to Event.
 */
abstract class OpenDoorEvent private constructor(
    timestamp: Long,
    name: String,
    val setupOID: String,
) : Event(timestamp, name) {
    /**
     * Like the outer class, its private constructor limits subclasses to the Completed and Failed
     * classes below.
     */
    abstract class GenerateOAuthTokens private constructor(
        timestamp: Long,
        name: String,
        setupOID: String,
    ) : OpenDoorEvent(timestamp, name, setupOID) {

        class Completed(
            timestamp: Long,
            name: String,
            setupOID: String,
        ) : GenerateOAuthTokens(timestamp, name, setupOID) {

            @Suppress("unused")
            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
            )
        }
        class Failed(timestamp: Long,
                     name: String,
                     setupOID: String,
                     open val failureType: String,
        ) : GenerateOAuthTokens(timestamp, name, setupOID) {
            @Suppress("unused")
            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                failureType = json.optString("failureType")
            )
        }
    }

    abstract class Discover private constructor(
        timestamp: Long,
        name: String,
        setupOID: String,
    ) : OpenDoorEvent(timestamp, name, setupOID) {

        class Completed(
            timestamp: Long,
            name: String,
            setupOID: String,
            open val gatewayId: String,
            open val candidates : List<OpenDoorsDeviceCandidate>
        ) : Discover(timestamp, name, setupOID) {
            /**
             * A missing candidates key, or one that is not an array, gives an empty list rather
             * than null.
             */
            @Suppress("unused")
            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                gatewayId = json.optString("gatewayId"),
                candidates = json.optJSONArray("candidates")?.let { jArray ->
                        (0 until jArray.length()).mapNotNull { i ->
                            try {
                                // The class is the same for every element, so the constructor
                                // lookup succeeds or fails alike for all of them: either every
                                // element is built or the list is empty.
                                val clazz : Class<OpenDoorsDeviceCandidate> = OpenDoorsDeviceCandidate::class.java
                                // optJSONObject yields null for a non-object element, and that
                                // null is passed on; only NoSuchMethodException is caught, so
                                // errors inside the candidate constructor reach the caller.
                                clazz.getConstructor(JSONObject::class.java)
                                    .newInstance(jArray.optJSONObject(i))
                            } catch (_ : NoSuchMethodException) {
                                // candidates without a JSONObject constructor are skipped
                                null
                            }
                        }
                    } ?: listOf()
            )
        }
        class Failed(timestamp: Long,
                     name: String,
                     setupOID: String,
                     open val userId : String,
                     open val failureType: String,
        ) : Discover(timestamp, name, setupOID) {
            @Suppress("unused")
            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                userId = json.optString("userId"),
                failureType = json.optString("failureType"),
            )
        }
    }
}
