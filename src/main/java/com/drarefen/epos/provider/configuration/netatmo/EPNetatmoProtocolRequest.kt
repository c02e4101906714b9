package com.drarefen.epos.provider.configuration.netatmo

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONException
import org.json.JSONObject

/**
 * Stateless singleton that builds each Netatmo configuration request under the "config/netatmo"
 * path and returns the index handed back by send().
 */
object EPNetatmoProtocolRequest : INetatmoProtocolRequest {

    private const val CONFIG = "config"
    private const val NETATMO = "netatmo"

    /**
     * Refresh netatmo token
     */
    override fun startRefreshToken(): Int {
        // Sends no body, only the JSON content type header; the PUT on "tokens" carries no
        // credentials of its own.
        return EPRequestBuilder.create().setMethod(EPRequest.Method.put).headerContentTypeJsonUtf8()
            .setUrl(CONFIG, NETATMO, "tokens").send()
    }

    /**
     * Start discover request for netatmo
     * @param gatewayId
     * @return request index
     */
    override fun startDiscoverGateway(gatewayId: String): Int {
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
            .setUrl(CONFIG, NETATMO, "discoverGateway", gatewayId).send()
    }

    /**
     * Start discover gateways request for netatmo
     * @return request index
     */
    override fun startDiscoverGateways(): Int {
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
            .setUrl(CONFIG, NETATMO, "discoverGatewaysCandidates").send()
    }

    /**
     * Discover devices from a netatmo gateway
     *
     * @param gatewayId : Gateway's eId inside EPOS you want to check for new devices installed
     * @return request index
     */
    override fun startDiscoverNetatmoDevices(gatewayId: String): Int {
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
            .setUrl(CONFIG, NETATMO, "gateways", gatewayId, "discoverDevices").send()
    }

    /**
     * Start get url authentification str request
     * @param redirectUrl
     * @return request index
     */
    @Throws(JSONException::class)
    override fun startCreateAuthenticationURL(
        redirectUrl: String, applicationId: String?,
    ): Int {
        // The redirect URL is UTF-8 encoded because it becomes a path segment, so its slashes and
        // query characters must not split the path.
        val builder = EPRequestBuilder.create().setMethod(EPRequest.Method.post).setUrl(CONFIG, NETATMO, "createAuthenticationURL", redirectUrl.encodeUtf8())
        // A null applicationId sends the request with no body at all rather than an empty JSON
        // object.
        if (applicationId != null) {
            val json = JSONObject()
            json.put("applicationId", applicationId)
            builder.setPostData(json)
        }

        return builder.send()
    }

    /**
     * Add or update the webhook of the netatmo gateway
     *
     * @param gatewayId the gateways's id
     */
    override fun addOrUpdateWebhook(gatewayId: String): Int {
        // Same path shape as device discovery, with the gateway id placed between "gateways" and
        // the action name.
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
            .setUrl(CONFIG, NETATMO, "gateways", gatewayId, "addOrUpdateWebhook").send()
    }

}
