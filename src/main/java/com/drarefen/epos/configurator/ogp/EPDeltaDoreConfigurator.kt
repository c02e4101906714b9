/*
 * Runs DeltaDore configuration flows from a stateless singleton that sends requests and reports
 * each outcome to a listener supplied by the caller. Token refresh and authorized-gateway
 * discovery work in two stages: the request's success callback hands off to waitForEvent, which
 * watches a pair of completed and failed event names, and the listener is called from whichever
 * event arrives. Authentication URL creation has one stage and reads the URL straight from the
 * response content. A failure at either stage goes to the listener's failure method.
 */
package com.drarefen.epos.configurator.ogp

import com.drarefen.epos.extension.device.toSafeJSONObject
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.listeners.EPListener
import com.drarefen.epos.models.AuthorizedGateway
import com.drarefen.epos.models.EPError
import com.drarefen.epos.provider.configuration.deltadore.EPDeltadoreRequest
import org.json.JSONException
import org.json.JSONObject

/** Allows to communicate with the DeltaDore provider for configuration purpose
 *
 */
object EPDeltaDoreConfigurator {

    interface TokenListener {
        fun refreshTokenComplete()
        fun refreshTokenFailed(epError: EPError?)
    }

    /** Requests a refresh of the DeltaDore token, then waits for the completed or failed event.
     *
     */
    fun startRefreshToken(listener: TokenListener) {
        request(
            EPDeltadoreRequest.startRefreshToken(),
            {
                // Success of the request alone does not finish the refresh, so
                // refreshTokenComplete is called only once the completed event arrives.
                waitForTokenEvents(listener)
            },
            { _, error ->
                listener.refreshTokenFailed(error)
            }
        )
    }

    private fun waitForTokenEvents(listener: TokenListener) {
        waitForEvent(
            Pair(
                "DeltadoreRefreshCurrentTokenCompletedEvent",
                "DeltadoreRefreshCurrentTokenFailedEvent"
            ),
            {
                listener.refreshTokenComplete()
            },
            {
                // No EPError is available at the event stage, so null is passed here. A failure at
                // the request stage forwards the request's own error instead.
                listener.refreshTokenFailed(null)
            }
        )
    }

    interface AuthenticationUrlListener: EPListener {
        fun onAuthenticationUrl(complete: Boolean, authenticationUrl: String, error: String?)
    }

    /** Generate an Authentication URL from a redirect URL
     *
     * @param redirectUrl URL redirection in parameter
     * @param applicationId
     *
     */
    @Throws(JSONException::class)
    fun createAuthenticationUrl(
        redirectUrl: String,
        applicationId: String?,
        listener: AuthenticationUrlListener
    ) {
        request(
            EPDeltadoreRequest.startCreateAuthenticationURL(redirectUrl, applicationId),
            { content ->
                if (content.isNotEmpty()) {
                    val json = content.toSafeJSONObject(JSONObject())
                    // optString returns an empty string when the key is missing, so non-empty
                    // content without authenticationURL still reports complete as true with an
                    // empty URL.
                    val authenticationURL = json.optString("authenticationURL")
                    listener.onAuthenticationUrl(true, authenticationURL, null)
                } else {
                    // Empty content is reported the same way as a failed request, with complete
                    // set to false, an empty URL and ERROR_NO_AUTHENTICATION_URL.
                    listener.onAuthenticationUrl(
                        false,
                        "",
                        ERROR_NO_AUTHENTICATION_URL
                    )
                }
            },
            { _, _ ->
                listener.onAuthenticationUrl(
                    false,
                    "",
                    ERROR_NO_AUTHENTICATION_URL
                )
            }
        )
    }

    interface AuthorizedGatewaysListener {
        fun authorizedGatewaysSuccess(gateways: List<AuthorizedGateway>)
        fun authorizedGatewaysFailed(error: EPError)
    }

    /** Fetch the authorized gateways, then waits for the completed or failed event
     *
     * @param gatewayId gateway identifier sent with the request
     * @param listener Listener notified with the authorized gateways or the failure.
     */
    fun discoverAuthorizedGateways(
        gatewayId: String,
        listener: AuthorizedGatewaysListener
    ) {
        request(
            EPDeltadoreRequest.startAuthoriseGateways(
                gatewayId
            ),
            {
                // As with the token refresh, the gateway list comes only from the completed event,
                // not from this callback.
                waitForAuthorizedGatewaysEvents(listener)
            },
            { _, error ->
                listener.authorizedGatewaysFailed(error)
            }
        )
    }

    private fun waitForAuthorizedGatewaysEvents(listener: AuthorizedGatewaysListener) {
        waitForEvent(
            Pair(
                "DeltadoreGetAuthorizedGatewaysCompletedEvent",
                "DeltadoreGetAuthorizedGatewaysFailedEvent"
            ),
            { eventJson ->
                val result = eventJson.authorizedGateways ?: listOf()
                // A missing gateway list becomes an empty list, so the listener gets success with
                // zero gateways rather than a failure.
                listener.authorizedGatewaysSuccess(result)
            },
            {
                // Unlike a request-stage failure, this EPError is built from the event's
                // failureType.
                listener.authorizedGatewaysFailed(
                    EPError(it.failureType, null)
                )
            }
        )
    }

    /**
     * This is the error string that createAuthenticationUrl sends when the content is empty or the
     * request fails.
     */
    const val ERROR_NO_AUTHENTICATION_URL = "NO_AUTHENTICATION_URL"
}
