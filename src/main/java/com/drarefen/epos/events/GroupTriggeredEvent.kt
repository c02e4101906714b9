/*
 * Records that a trigger started an execution, linking triggerId to execId within a setup, rebuilt
 * from JSON with absent keys read as empty strings.
 */
package com.drarefen.epos.events

import org.json.JSONObject

class GroupTriggeredEvent (
    timestamp: Long,
    name: String,
    val setupOID: String,
    val triggerId: String,
    val execId: String
): Event(timestamp, name) {

    /**
     * A missing timestamp reads as 0.
     */
    constructor(json: JSONObject): this(
        timestamp = json.optLong("timestamp"),
        name = json.optString("name"),
        setupOID = json.optString("setupOID"),
        triggerId = json.optString("triggerId"),
        execId = json.optString("execId")
    )

}
