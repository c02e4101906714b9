/*
 * Static string helpers for emptiness checks, reading a whole stream as UTF-8 text, random
 * alphanumeric identifiers and quote escaping.
 */
package com.drarefen.epos.utils

import android.text.TextUtils
import java.io.InputStream
import java.util.Random
import java.util.Scanner
import java.util.regex.Matcher
import kotlin.jvm.JvmStatic

object StringUtils {

  @JvmStatic
  fun isEmptyAny(vararg string: String?): Boolean {
    // Returns true on the first null or empty argument; no arguments give false.
    string.forEach {
      if (it.isNullOrEmpty()) {
        return true
      }
    }
    return false
  }

  @JvmStatic
  @Deprecated(
    message = "Use TextUtils.isEmpty()",
    level = DeprecationLevel.WARNING, replaceWith = ReplaceWith("TextUtils.isEmpty(string)", "android.text.TextUtils")
  )
  fun isEmpty(string: String?): Boolean {
    return TextUtils.isEmpty(string)
  }

  @JvmStatic
  fun convertStreamToString(inputStream: InputStream?): String {
    if (inputStream == null) {
      return ""
    }
    var streamString: String = ""
    try {
      // The \A delimiter matches only the start of input, so next() returns the entire stream as
      // one token.
      val s: Scanner = Scanner(inputStream, "UTF-8").useDelimiter("\\A")
      // An empty stream has no token and yields "". If scanning throws, the value held so far,
      // initially "", is returned.
      streamString = if (s.hasNext()) s.next() else ""
      s.close()
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return streamString
  }

  @JvmStatic
  fun createUID(): String {
    // Shape: groups of four, five, four and five characters joined by hyphens, 21 characters in
    // total.
    return randomString(4) + "-" + randomString(5) + "-" + randomString(4) + "-" + randomString(5)
  }

  /**
   * Generate a random ASCII alpha-numeric string of the specified length.
   * @param len Length of the string to generate.
   * @return ASCII alpha-numeric string.
   */
  @JvmStatic
  fun randomString(len: Int): String {
    val rdm = Random()
    val rt = StringBuilder(len)
    var i: Int = 0
    while (i < len) {
      // Each character is drawn from the 62 in CHARSET.
      rt.append(CHARSET[rdm.nextInt(CHARSET.length)])
      i++
    }
    return rt.toString()
  }

  @JvmStatic
  fun escapeString(string: String): String {
    // Each double quote becomes backslash-quote; quoteReplacement keeps the backslash literal in
    // the replacement.
    return if (string.isEmpty()) "" else string.replace(
      "\"".toRegex(),
      Matcher.quoteReplacement("\\\"")
    )
  }

  private const val CHARSET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"


}
