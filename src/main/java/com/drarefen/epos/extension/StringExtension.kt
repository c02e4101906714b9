package com.drarefen.epos.extension

import android.net.Uri
import java.net.URLEncoder

/**
 * Form-encodes the string in UTF-8 (a space becomes "+").
 */
fun String.encodeUtf8(): String = URLEncoder.encode(this, "UTF-8")

/**
 * Percent-encodes the string as a URI component (a space becomes "%20").
 */
fun String.encodeUri(): String = Uri.encode(this)

/**
 * True when the whole string reads as a number.
 */
fun String.isNumeric(): Boolean = toDoubleOrNull() != null
