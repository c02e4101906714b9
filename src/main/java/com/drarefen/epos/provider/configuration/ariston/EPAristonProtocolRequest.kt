/*
 * Builds the Ariston configuration calls on EPRequestBuilder. Each method creates a fresh builder,
 * sets PUT or POST, joins path segments under config/ariston and returns the Int from send().
 * Nothing is stored between calls, so they can be made in any order.
 */
package com.drarefen.epos.provider.configuration.ariston

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

object EPAristonProtocolRequest : IAristonProtocolRequest {
    /** The events that end a gateway discovery (names after the other Ariston events). */
    const val DISCOVER_EVENT = "AristonDiscoverGatewayCompletedEvent"
    const val DISCOVER_FAILED_EVENT = "AristonDiscoverGatewayFailedEvent"
    const val GATEWAY_ALREADY_ATTACHED_TO_CURRENT_ACCOUNT_EVENT = "AristonGatewayAlreadyAttachedToCurrentAccountEvent"

    /**
     * Of the calls here, only the token refresh sets a JSON UTF-8 content type, and it still sends
     * no body.
     */
    override fun startRefreshToken(): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("config", "ariston", "tokens")
            .send()

    override fun startDiscoverGateway(gatewayID: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "ariston",
                "discoverGateway",
                gatewayID
            )
            .send()

    override fun startDiscoverGateways(): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "ariston",
                "discoverGateways"
            )
            .send()

    /**
     * The gateway id sits mid-path here, unencoded:
     * config/ariston/gateways/{gatewayID}/discoverDevices.
     */
    override fun startDiscoverDevices(gatewayID: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "ariston",
                "gateways",
                gatewayID,
                "discoverDevices"
            )
            .send()

    @Throws(JSONException::class)
    override fun startCreateAuthenticationURL(redirectURL: String, applicationID: String?): Int {
        // Starts as the raw value so that, if UTF-8 encoding throws, the call still goes out with
        // the unencoded URL instead of failing.
        var encodedRedirectURL = redirectURL
        try {
            encodedRedirectURL = URLEncoder.encode(redirectURL, "UTF-8")
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
        }

        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "ariston",
                "createAuthenticationURL",
                encodedRedirectURL
            )

        // A null applicationID sends the POST with no body; otherwise the body is
        // {"applicationId": value}, and no content-type header is added either way.
        applicationID?.let { it ->
            val json = JSONObject()
            json.put("applicationId", it)
            builder.setPostData(json)
        }

        return builder.send()
    }
}
