/*
 * Describes a command read from JSON; the parameter count comes from the nparams key and is zero
 * when absent.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class DeviceCommandDefinition(
    val commandName: String,
    val qualifiedName: String,
    val numberOfParams: Int
) {
    constructor(jsonObject: JSONObject) : this(
        commandName = jsonObject.optString("commandName"),
        qualifiedName = jsonObject.optString("qualifiedName"),
        numberOfParams = jsonObject.optInt("nparams"),
    )
}
