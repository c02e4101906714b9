/*
 * Builds JSON fragments by hand as quoted-name pairs, and tests whether text parses as a JSON
 * array or object. The format helpers return an empty string when the name, or a nullable value,
 * is null. They append a comma when asked, so callers can chain fields.
 */
package com.drarefen.epos.utils

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.JvmStatic

object JSONUtils {

  @JvmStatic
  fun formatList(name: String?, list: String?, comma: Boolean): String {
    var formatted = ""
    if (name != null && list != null) {
      // The list text is inserted unquoted, so callers pass already-serialized JSON.
      formatted = String.format(
        "\"%s\" : %s%s",
        name,
        list,
        if (comma) "," else ""
      )
    }
    return formatted
  }

  @JvmStatic
  fun formatParam(name: String?, value: String?, comma: Boolean): String {
    var formatted = ""
    if (name != null && value != null) {
      // Example: ("id", "7", true) gives "id" : "7", with the value wrapped in quotes as given.
      formatted = String.format(
        "\"%s\" : \"%s\"%s",
        name,
        value,
        if (comma) "," else ""
      )
    }
    return formatted
  }

  @JvmStatic
  fun formatParam(name: String?, value: Number?, comma: Boolean): String {
    var formatted = ""
    if (name != null && value != null) {
      formatted = String.format(
        "\"%s\" : %s %s",
        name,
        value,
        if (comma) "," else ""
      )
    }
    return formatted
  }

  @JvmStatic
  fun formatParam(name: String?, value: Boolean, comma: Boolean): String {
    var formatted = ""
    if (name != null) {
      formatted = String.format(
        "\"%s\" : %s %s",
        name,
        if (value) "true" else "false",
        if (comma) "," else ""
      )
    }
    return formatted
  }

  @JvmStatic
  fun isJsonArray(value: String?): Boolean {
    if (TextUtils.isEmpty(value)) {
      return false
    }
    try {
      // Only parse success matters: the built array is discarded, and any exception means false.
      JSONArray(value)
      return true
    } catch (ignored: Exception) {
    }
    return false
  }

  @JvmStatic
  fun isJsonObject(value: String?): Boolean {
    if (value == null || value.isEmpty()) {
      return false
    }
    try {
      JSONObject(value)
      return true
    } catch (ignored: Exception) {
    }
    return false
  }
}
