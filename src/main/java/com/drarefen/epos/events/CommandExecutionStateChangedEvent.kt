/*
 * Reports a change in the execution state of a command on one device, identified by execution id
 * and device URL, together with its rank and failure details.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class CommandExecutionStateChangedEvent(
    timestamp: Long,
    name: String,
    val setupOID: String,
    val execId: String,
    val newState: String,
    val deviceURL: String,
    val rank: Int,
    val failureTypeCode: Int,
    val failureType: String
) : Event(timestamp, name) {

    /**
     * A missing "rank" or "failureTypeCode" gives 0 and a missing string key gives an empty
     * string, because the opt getters do not throw on absent keys.
     */
    constructor(json: JSONObject) : this(
        timestamp = json.optLong("timestamp"),
        name = json.optString("name"),
        setupOID = json.optString("setupOID"),
        execId = json.optString("execId"),
        newState = json.optString("newState"),
        deviceURL = json.optString("deviceURL"),
        rank = json.optInt("rank"),
        failureTypeCode = json.optInt("failureTypeCode"),
        failureType = json.optString("failureType")
    )
}
