/*
 * Holds one command of a history entry, built either directly or from JSON, with an optional
 * detailed status and a parameter list appended after construction. Only the four constructor
 * values take part in equals, hashCode and copy. Parameters are therefore ignored when comparing
 * and are not carried over by copy.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class HistoryCommand(val deviceUrl: String,
                          val failureType: String,
                          val command: String,
                          val detailedStatus: HistoryDetailedStatus? = null) {

    /**
     * Reads the "deviceURL" key. Absent strings become empty, and an absent detailedStatus stays
     * null.
     */
    constructor(jsonObject: JSONObject) : this(
            jsonObject.optString("deviceURL"),
            jsonObject.optString("failureType"),
            jsonObject.optString("command"),
            jsonObject.optJSONObject("detailedStatus")?.let { HistoryDetailedStatus(it) }
    )

    /**
     * Returns a snapshot, so callers can't change the backing list and must add through
     * addParameter.
     */
    val parameters: List<HistoryCommandParameter>
        get() = _parameters.toList()


    private val _parameters: MutableList<HistoryCommandParameter> = mutableListOf()

    fun addParameter(param: HistoryCommandParameter) {
        _parameters.add(param)
    }

    companion object {

        /**
         * String values that failureType may hold.
         */
        const val FAILURE_NO_FAILURE: String = "NO_FAILURE"
        const val FAILURE_CMD_CANCELLED: String = "CMDCANCELLED"
        const val FAILURE_DEAD_SENSOR: String = "DEAD_SENSOR"
        const val FAILURE_CANCELED: String = "CANCELLED"
        const val FAILURE_SENSOR_MAINTENANCE_REQUIRED: String = "SENSOR_MAINTENANCE_REQUIRED"
        const val FAILURE_PRIORITY_LOCK__DEAD_SENSOR: String = "PRIORITY_LOCK__DEAD_SENSOR"
        const val FAILURE_PRIORITY_LOCK__WIND: String = "PRIORITY_LOCK__WIND"
        const val FAILURE_PRIORITY_LOCK__WIND_FORCING_AVAILABLE: String = "PRIORITY_LOCK__WIND_FORCING_AVAILABLE"
        const val FAILURE_PRIORITY_LOCK__WIND_FORCING_UNAVAILABLE: String = "PRIORITY_LOCK__WIND_FORCING_UNAVAILABLE"
        const val FAILURE_PRIORITY_LOCK__LOCAL_USER: String = "PRIORITY_LOCK__LOCAL_USER"
        const val FAILURE_PRIORITY_LOCK__USER: String = "PRIORITY_LOCK__USER"
        const val FAILURE_PRIORITY_LOCK__NO_SECURITY_DEVICE: String = "PRIORITY_LOCK__NO_SECURITY_DEVICE"

    }


}
