package com.drarefen.epos.configurator

import com.drarefen.epos.extension.device.toSafeJSONObject
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EPListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.provider.configuration.openDoors.EPOpenDoorsProtocolRequest
import com.drarefen.epos.requests.EPRequest
import org.json.JSONException

/**
 * This is a stateless object. Each call carries its own listener, so concurrent calls do not
 * interfere with each other.
 */
object EPOpenDoorsConfigurator {

    /**
     * This error is reported when the server answers with an empty body.
     */
    const val ERROR_NO_AUTHENTICATION_URL = "NO_AUTHENTICATION_URL"

    interface AuthenticationUrlListener : EPListener {
        /**
         * Called when the creation AuthenticationUrl operation is successful
         *
         * @param authenticationUrl the authenticationUrl to call to start the connection with the partner
         */
        fun onAuthenticationUrlSuccess(authenticationUrl : String)

        /**
         * Called when the creation AuthenticationUrl operation failed
         *
         * @param error The EPError containing the cause of the failure
         */
        fun onAuthenticationUrlFailed(error: EPError)
    }

    /**
     * Public function for the createAuthenticationUrl operation.
     *
     * This method will create and the authenticationUrl for OpenDoors protocol
     *
     * @param redirectUrl redirect URL to access when the connection is established
     * @param applicationId uniq id application to identify the partner
     * @param listener The registered listener for the creation operation
     *
     *
     */
    @Throws(JSONException::class)
    fun createAuthenticationUrl(redirectUrl : String, applicationId : String?, listener : AuthenticationUrlListener) {
        // The request is only built here. It is sent when request() is called.
        val request = EPOpenDoorsProtocolRequest.startCreateAuthenticationUrl(redirectUrl, applicationId)
        request.request({ content: String ->
            if (content.isNotEmpty()) {
                // The response is parsed with the safe conversion. A missing "authenticationURL"
                // key gives an empty string, which is still reported as success.
                val jsonResponse = content.toSafeJSONObject()
                val authenticationUrl = jsonResponse.optString("authenticationURL")
                listener.onAuthenticationUrlSuccess(authenticationUrl)
            } else {
                // The same constant is used as both the code and the message of the error.
                listener.onAuthenticationUrlFailed(EPError(ERROR_NO_AUTHENTICATION_URL, ERROR_NO_AUTHENTICATION_URL))
            }
        }, { _: EPRequest.Error?, error: EPError ->
            listener.onAuthenticationUrlFailed(error)
        })
    }
}
