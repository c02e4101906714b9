/*
 * Models end-user events as nested immutable types: a login, preference created, updated and
 * deleted events, and account associated, created, deleted, dissociated and updated events. Each
 * concrete class has a primary constructor that takes plain values and a secondary constructor
 * that reads the same fields from a JSONObject by key and forwards them. Shared fields pass
 * upward: Event receives timestamp and name, EndUserEvent keeps userId and setupOID, and
 * Preference adds the preference OID and name.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * The private constructor means only classes declared inside EndUserEvent can extend it. Its order
 * is userId then setupOID, while Login and Account take setupOID first, so positional calls must
 * follow each constructor's own order.
 */
abstract class EndUserEvent private constructor(timestamp: Long, name: String, val userId: String, val setupOID: String) : Event(timestamp, name) {
    class Login(timestamp: Long, name: String, setupOID: String, userId: String, val userAgentType: String) : EndUserEvent(timestamp, name, userId, setupOID) {
        /**
         * Fields are read by key, not position, so the argument order above does not matter here.
         * A missing key gives the org.json default instead of an exception: 0 for timestamp and an
         * empty string for the text fields.
         */
        constructor(json: JSONObject): this(json.optLong("timestamp"), json.optString("name"), json.optString("setupOID"), json.optString("userId"), json.optString("userAgentType"))
    }

    /**
     * Preference's private constructor can be reached only by the nested Created, Deleted and
     * Updated classes, which share the preference OID and name.
     */
    abstract class Preference private constructor(timestamp: Long, name: String, userId: String, setupOID: String, val preferenceOID: String, val preferenceName: String) : EndUserEvent(timestamp, name, userId, setupOID) {
        class Created(timestamp: Long, name: String, userId: String, setupOID: String, preferenceOID: String, preferenceName: String, val preferenceValue: String) : com.drarefen.epos.events.EndUserEvent.Preference(timestamp, name, userId, setupOID, preferenceOID, preferenceName) {
            constructor(json: JSONObject): this(json.optLong("timestamp"), json.optString("name"), json.optString("userId"), json.optString("setupOID"), json.optString("preferenceOID"), json.optString("preferenceName"), json.optString("preferenceValue"))
        }

        /**
         * Deleted carries no preferenceValue, unlike Created and Updated.
         */
        class Deleted(timestamp: Long, name: String, userId: String, setupOID: String, preferenceOID: String, preferenceName: String) : com.drarefen.epos.events.EndUserEvent.Preference(timestamp, name, userId, setupOID, preferenceOID, preferenceName) {
            constructor(json: JSONObject): this(json.optLong("timestamp"), json.optString("name"), json.optString("userId"), json.optString("setupOID"), json.optString("preferenceOID"), json.optString("preferenceName"))
        }

        class Updated(timestamp: Long, name: String, userId: String, setupOID: String, preferenceOID: String, preferenceName: String, val preferenceValue: String) : com.drarefen.epos.events.EndUserEvent.Preference(timestamp, name, userId, setupOID, preferenceOID, preferenceName) {
            constructor(json: JSONObject): this(json.optLong("timestamp"), json.optString("name"), json.optString("userId"), json.optString("setupOID"), json.optString("preferenceOID"), json.optString("preferenceName"), json.optString("preferenceValue"))
        }
    }

    /**
     * Inside this class the simple name Account resolves to EndUserEvent.Account, not to the model
     * class.
     */
    abstract class Account private constructor(timestamp: Long, name: String, setupOID: String, userId: String) : EndUserEvent(timestamp, name, userId, setupOID) {
        /**
         * templateName needs the fully qualified com.drarefen.epos.models.Account, because the
         * plain name Account here means the nested event class.
         */
        class Associated(timestamp: Long, name: String, setupOID: String, userId: String, val locked: Boolean, val owner: Boolean, val templateName: com.drarefen.epos.models.Account.AccountTemplate, val setupLabel: String, val firstName: String, val lastName: String, val email: String, val locale: String, val mobilePhone: String, val phoneNumber: String) : Account(timestamp, name, setupOID, userId) {
            /**
             * A missing locked or owner key reads as false. The templateName string is converted
             * by AccountTemplate.fromString before being stored.
             */
            constructor(json: JSONObject): this(json.optLong("timestamp"), json.optString("name"), json.optString("setupOID"), json.optString("userId"), json.optBoolean("locked"), json.optBoolean("owner"), com.drarefen.epos.models.Account.AccountTemplate.fromString(json.optString("templateName")), json.optString("setupLabel"), json.optString("firstName"), json.optString("lastName"), json.optString("email"), json.optString("locale"), json.optString("mobilePhone"), json.optString("phoneNumber"))
        }

        /**
         * Created, Deleted and Dissociated hold only the shared fields and differ from one another
         * by type alone.
         */
        class Created(timestamp: Long, name: String, setupOID: String, userId: String) : Account(timestamp, name, setupOID, userId) {
            constructor(json: JSONObject): this(json.optLong("timestamp"), json.optString("name"), json.optString("setupOID"), json.optString("userId"))
        }

        class Deleted(timestamp: Long, name: String, setupOID: String, userId: String) : Account(timestamp, name, setupOID, userId) {
            constructor(json: JSONObject): this(json.optLong("timestamp"), json.optString("name"), json.optString("setupOID"), json.optString("userId"))
        }

        class Dissociated(timestamp: Long, name: String, setupOID: String, userId: String) : Account(timestamp, name, setupOID, userId) {
            constructor(json: JSONObject): this(json.optLong("timestamp"), json.optString("name"), json.optString("setupOID"), json.optString("userId"))
        }

        /**
         * Updated declares the same fields in the same order as Associated, and its JSON
         * constructor reads the same keys.
         */
        class Updated(timestamp: Long, name: String, setupOID: String, userId: String, val locked: Boolean, val owner: Boolean, val templateName: com.drarefen.epos.models.Account.AccountTemplate, val setupLabel: String, val firstName: String, val lastName: String, val email: String, val locale: String, val mobilePhone: String, val phoneNumber: String) : Account(timestamp, name, setupOID, userId) {
            constructor(json: JSONObject): this(json.optLong("timestamp"), json.optString("name"), json.optString("setupOID"), json.optString("userId"), json.optBoolean("locked"), json.optBoolean("owner"), com.drarefen.epos.models.Account.AccountTemplate.fromString(json.optString("templateName")), json.optString("setupLabel"), json.optString("firstName"), json.optString("lastName"), json.optString("email"), json.optString("locale"), json.optString("mobilePhone"), json.optString("phoneNumber"))
        }
    }
}
