@file:JvmName("TaHomaMigrationManagerKt")

package com.lorvivik.connexoon.migration

import org.json.JSONException
import org.json.JSONObject

// Looks up this key in the JSON, falling back to its lowercase form when empty or missing.
internal fun String.getValue(jsonObject: JSONObject): String {
    // Tries the key as given, then its lowercase form when the first lookup gives an empty string.
    return jsonObject.optString(this, "").takeIf { it.isNotEmpty() } ?: jsonObject.optString(lowercase(), "")
}

/**
 * Invalid JSON gives an empty object rather than throwing.
 */
internal fun String.toSafeJson(): JSONObject = try {
    JSONObject(this)
} catch (e: JSONException) {
    JSONObject()
}
