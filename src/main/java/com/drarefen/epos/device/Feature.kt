package com.drarefen.epos.device

import org.json.JSONObject

/**
 * @hide
 * This is internal use class
 * get features flags for OGP device
 * handle basic flags
 * */
data class Feature(
    /** Feature's name */
    val name: String,
    /** Flag to indicate if this feature disallows the use of commands */
    val commandLess: Boolean,
    /** flag to indicate that we should not retrieve the device state after sending the command  */
    val stateLess: Boolean
) {

    /**
     * get feature flags for ogp device
     * @param jsonObject jsonObject of feature
     * */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("name"),
        jsonObject.optBoolean("commandLess"),
        jsonObject.optBoolean("stateLess")
    )
}
