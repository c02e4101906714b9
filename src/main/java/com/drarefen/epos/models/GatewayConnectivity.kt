/*
 * Parses a gateway connectivity JSON object at construction into a status, a protocol version and
 * a problem list, with absent fields left as UNKNOWN, an empty string or an empty list.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class GatewayConnectivity(private val jsonObject: JSONObject) {

    enum class Status(val value: String) {

        UNKNOWN(""),
        OK("OK"),
        PARTIAL("Partial"),
        DISCONNECTED("Disconnected");

        companion object {

            /**
             * Matches on the constant name rather than its value, ignoring case, so "Partial"
             * gives PARTIAL, and any unmatched input, including an empty one, gives UNKNOWN.
             */
            fun fromString(value: String) =
                    Status.values().find { value.equals(it.toString(), ignoreCase = true) } ?: UNKNOWN
        }
    }

    var status: Status
    val protocolVersion: String

    /*
    ** Problem Getter
     */
    val problems: List<String>
        get() = _problems

    /**
     * Must stay above the init block, which fills it.
     */
    private val _problems: MutableList<String> = mutableListOf()

    init {

        status = Status.fromString(jsonObject.optString("status"))
        protocolVersion =   jsonObject.optString("protocolVersion")


        jsonObject.optJSONArray("problems")?.let {
            (0 until it.length()).mapTo(_problems) { index -> it.optString(index) }
        }
    }
}
