/*
 * Builds the Deltadore configuration calls on EPRequestBuilder, each returning the Int from
 * send(), with no shared state between calls. Redirect encoding goes through the encodeUtf8
 * extension rather than URLEncoder, and nothing here catches an encoding failure.
 */
package com.drarefen.epos.provider.configuration.deltadore

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONException
import org.json.JSONObject

object EPDeltadoreRequest : IDeltadoreRequest {
    /**
     * The token PUT sets a JSON UTF-8 content type but sends no body.
     */
    override fun startRefreshToken(): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("config", "deltadore", "tokens")
            .send()

    @Throws(JSONException::class)
    override fun startCreateAuthenticationURL(redirectURL: String, applicationID: String?): Int {
        // redirectURL is URL encoded, as in the Ariston call, so it stays a single path segment.
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "deltadore",
                "createAuthenticationURL",
                redirectURL.encodeUtf8()
            )
        // Only a non-null applicationID adds a body, {"applicationId": value}; an empty string is
        // still sent as is, and no content-type header is set.
        applicationID?.let { it ->
            val json = JSONObject()
            json.put("applicationId", it)
            builder.setPostData(json)
        }
        return builder.send()
    }

    /**
     * The method name says gateways, but the path segment it posts to is
     * discoverGatewaysCandidates, with no identifier or body.
     */
    override fun startDiscoverGateways(): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "deltadore",
                "discoverGatewaysCandidates"
            )
            .send()

    /**
     * The path uses the spelling authorizedGateways, with gatewayId unencoded in the middle:
     * config/deltadore/gateways/{gatewayId}/authorizedGateways.
     */
    override fun startAuthoriseGateways(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "deltadore",
                "gateways",
                gatewayId,
                "authorizedGateways"
            )
            .send()
}
