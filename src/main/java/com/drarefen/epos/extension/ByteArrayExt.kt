/*
 * Turns raw response bytes or text into an EPError or a JSONObject, returning a default or null
 * instead of throwing when the text is not valid JSON.
 */
package com.drarefen.epos.extension

import com.drarefen.epos.EPOS
import com.drarefen.epos.models.EPError
import com.drarefen.epos.utils.StringUtils
import java.io.ByteArrayInputStream
import java.io.InputStream
import org.json.JSONException
import org.json.JSONObject

@JvmOverloads
fun ByteArray.toEPError(default: EPError = EPError("", "")): EPError = String(this, Charsets.UTF_8)
    .toEPError(default)

fun String.toEPError(default: EPError = EPError("", "")): EPError =
    try {
        JSONObject(this).run {
            // Reads errorCode and error, falling back to code and message when those are empty or
            // absent; {"code":"X"} gives code X and an empty message.
            EPError(
                optString("errorCode").ifEmpty { optString("code") },
                optString("error").ifEmpty { optString("message") }
            )
        }
    } catch (e: JSONException) {
        EPOS.log.i("", e.localizedMessage ?: "")
        default
    }

/**
 * Converts a ByteArray to a JSONObject if json parsed correctly.
 */
fun ByteArray.toJsonObject(): JSONObject? {
    val stream: InputStream = ByteArrayInputStream(this)
    val payload = StringUtils.convertStreamToString(stream)
    return try {
        JSONObject(payload)
    } catch (e: JSONException) {
        null
    }
}
