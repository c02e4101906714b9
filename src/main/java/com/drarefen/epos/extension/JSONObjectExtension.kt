package com.drarefen.epos.extension

import org.json.JSONObject

/**
 * The object under [name], or an empty one when it is missing or not an object.
 */
fun JSONObject.optJSONObjectWithDefault(name: String): JSONObject = optJSONObject(name) ?: JSONObject()
