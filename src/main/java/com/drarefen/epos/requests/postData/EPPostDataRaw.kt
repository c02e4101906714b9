/*
 * Subclasses register key-value pairs that format() joins into an ampersand-separated string.
 */
package com.drarefen.epos.requests.postData

abstract class EPPostDataRaw {

  private val params = mutableMapOf<String, Any>()
  protected fun setValue(key: String, value: Any) {
    params[key] = value
  }

  fun format(): String {
    // Example: a=1 and b=2 fold to "&a=1&b=2" before the leading ampersand is removed; no entries
    // give an empty string.
    return params.entries.map { "${it.key}=${it.value}" }.fold("") { acc: String, s: String ->
      "$acc&$s"
    }.removePrefix("&")
  }
}
