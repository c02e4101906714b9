package com.drarefen.epos.utils

import kotlin.jvm.JvmStatic

object JSONEncoder {

  /**
   * Escapes the characters outside ASCII as \uXXXX, so the JSON text sent is pure ASCII. The JSON
   * structure and the quotes are left as they are.
   */
  @JvmStatic
  fun encodeJSON(json: String?): String? {
    if (json == null) {
      return null
    }
    val sb = StringBuilder(json.length)
    for (c in json) {
      if (c.code < 0x80) {
        sb.append(c)
      } else {
        sb.append(String.format("\\u%04x", c.code))
      }
    }
    return sb.toString()
  }
}
