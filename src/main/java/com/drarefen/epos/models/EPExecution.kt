/*
 * Describes an execution, built from JSON with nested objects and enums converted by their own
 * factories.
 */
package com.drarefen.epos.models

import com.drarefen.epos.enums.EPExecutionState

import org.json.JSONObject

data class EPExecution(
    val startTime: Long,
    val owner: String,
    val actionGroup: ActionGroup,
    val description: String,
    val id: String,
    val state: EPExecutionState,
    val executionType: String,
    val executionSubType: EPExecutionSubType
) {

    constructor(json: JSONObject) : this(
        json.optLong("startTime"),
        json.optString("owner"),
        ActionGroup(json.optJSONObject("actionGroup")),
        json.optString("description"),
        json.optString("id"),
        EPExecutionState.fromString(json.optString("state")),
        json.optString("executionType"),
        EPExecutionSubType.fromValue(json.optString("executionSubType"))
    )
}
