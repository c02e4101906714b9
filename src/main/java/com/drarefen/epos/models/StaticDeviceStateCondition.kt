/*
 * A device-state condition for a setup trigger, written out with JSONObject. The values are held
 * as text and are sent as numbers wherever they parse, unless isTypeString(true) was called.
 * deviceUrl1 and deviceUrls are not written by toJSON.
 */
package com.drarefen.epos.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * Condition block of a setup trigger: the state stateName of the device at deviceUrl compared
 * to values with operator. deviceUrl1 and deviceUrls name further devices a block may watch.
 */
class StaticDeviceStateCondition(
    val rootCondition: RootCondition,
    val deviceUrl: String,
    val values: List<String>,
    val operator: Operator,
    val stateName: String
) {
    var deviceUrl1: String = ""
    var deviceUrls: List<String> = emptyList()
    var activationDelay: Long? = null

    /**
     * Whether the values are sent as strings rather than numbers.
     */
    private var typeString = false

    /**
     * Affects only the toJSON calls made after it; by default, values that parse as numbers are
     * sent as numbers.
     */
    fun isTypeString(typeString: Boolean) {
        this.typeString = typeString
    }

    fun toJSON(): String = JSONObject().apply {
        put("type", rootCondition.toString())
        put("deviceURL", deviceUrl)
        put("stateName", stateName)
        put("operator", operator.toString())
        // Example: the values ["21.5", "on"] are sent as the number 21.5 and the string "on"; with
        // isTypeString(true), both stay strings.
        put("values", JSONArray().also { array ->
            values.forEach { array.put(if (typeString) it else it.toDoubleOrNull() ?: it) }
        })
        // Left out when null.
        activationDelay?.let { put("activationDelay", it) }
    }.toString()

    enum class RootCondition {
        STATIC
    }

    enum class Operator {
        EQUALS,
        GREATER_THAN,
        LOWER_THAN;

        companion object {
            /**
             * Matches the name while ignoring case, so "greater_than" gives GREATER_THAN; null or
             * any unknown text falls back to EQUALS.
             */
            @JvmStatic
            fun fromString(value: String?): Operator =
                values().firstOrNull { it.toString().equals(value, true) } ?: EQUALS
        }
    }
}
