/*
 * Each request runs on a new background thread using blocking HttpURLConnection I/O with 15 s
 * connect and read timeouts, then posts its outcome to the main looper. Both public overloads only
 * build the URL-encoded form body and share requestToken. A 2xx answer is parsed into an
 * EPOAuthToken, any other status is turned into an EPError, and exceptions become NETWORK_ERROR.
 * The success flag given to the listener is simply whether a token was produced.
 */
package com.drarefen.epos.manager

import android.os.Handler
import android.os.Looper
import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.extension.toEPError
import com.drarefen.epos.listeners.SingleObjectOperationRunnable
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPOAuthToken
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Asks an OAuth2 token endpoint for an access token, from a login and password or from a refresh
 * token (form POST, grant_type password or refresh_token). The listener is called on the main
 * thread with the token, or with the error the endpoint answered.
 */
class AuthenticationManager private constructor() : EPOSManager {

    /**
     * Created on first use; posting through it moves the listener call onto the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * There is no state to set up or release.
     */
    override fun initialize() {}

    override fun clear() {}

    fun startRequestOAuthV2Token(
        url: String, login: String, password: String, clientId: String, clientSecret: String,
        listener: SingleObjectOperationRunnable<EPOAuthToken>?
    ) {
        // Every value is URL-encoded before joining, so an & or = inside a password cannot split
        // the form.
        requestToken(
            url,
            "grant_type=password&username=${login.encodeUtf8()}&password=${password.encodeUtf8()}" +
                    "&client_id=${clientId.encodeUtf8()}&client_secret=${clientSecret.encodeUtf8()}",
            listener
        )
    }

    fun startRequestOAuthV2Token(
        url: String, refreshToken: String, clientId: String, clientSecret: String,
        listener: SingleObjectOperationRunnable<EPOAuthToken>?
    ) {
        requestToken(
            url,
            "grant_type=refresh_token&refresh_token=${refreshToken.encodeUtf8()}" +
                    "&client_id=${clientId.encodeUtf8()}&client_secret=${clientSecret.encodeUtf8()}",
            listener
        )
    }

    private fun requestToken(url: String, form: String, listener: SingleObjectOperationRunnable<EPOAuthToken>?) {
        // Runs the blocking network I/O off the caller's thread.
        Thread {
            var token: EPOAuthToken? = null
            var error: EPError? = null
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                // doOutput must be set before the form body is written to the output stream.
                connection.doOutput = true
                connection.connectTimeout = TIMEOUT
                connection.readTimeout = TIMEOUT
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                // Kotlin's toByteArray defaults to UTF-8, which matches the declared charset.
                connection.outputStream.use { it.write(form.toByteArray()) }
                // responseCode waits for the status line; a connection failure throws here and
                // ends in the catch.
                val code = connection.responseCode
                // Non-2xx bodies come from errorStream, which may be null; the body then reads as
                // empty.
                val stream = if (code in 200..299) connection.inputStream else connection.errorStream
                val body = stream?.bufferedReader()?.use { it.readText() } ?: ""
                if (code in 200..299) {
                    // A success body that is not JSON makes JSONObject throw, and the catch
                    // reports it as NETWORK_ERROR.
                    token = EPOAuthToken(JSONObject(body))
                } else {
                    // Example: a 401 with the body {} yields the error code 401 and the raw body
                    // as the message.
                    val parsed = body.toEPError()
                    // An answer without a code or message parses them as "": the status and body stand in.
                    error = EPError(parsed.errorCode.takeUnless { it.isNullOrEmpty() } ?: code.toString(),
                        parsed.errorString.takeUnless { it.isNullOrEmpty() } ?: body)
                }
                connection.disconnect()
            } catch (e: Exception) {
                // Bad URLs, I/O failures and JSON failures all end here; the token stays null, so
                // the listener gets success false.
                error = EPError("NETWORK_ERROR", e.message)
            }
            // Success is derived from the token alone; a null listener means the posted call does
            // nothing.
            mainHandler.post { listener?.run(token != null, token, error) }
        }.start()
    }

    companion object {
        /**
         * In milliseconds, used for both the connect and the read timeout, so each phase may wait
         * up to 15 s.
         */
        private const val TIMEOUT = 15000

        private val INSTANCE: AuthenticationManager by lazy { AuthenticationManager() }

        @JvmStatic
        fun getInstance(): AuthenticationManager = INSTANCE
    }
}
