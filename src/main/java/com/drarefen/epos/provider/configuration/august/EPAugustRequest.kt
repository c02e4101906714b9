/*
 * Builds the August configuration calls. Each method makes its own EPRequestBuilder, sets the
 * method and a path under config/august, and returns the Int from send(). No state is kept between
 * calls. The house identifier is the key for both single-gateway discovery and device discovery,
 * where other providers use a gateway id.
 */
package com.drarefen.epos.provider.configuration.august

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import java.net.URLEncoder

object EPAugustRequest : IAugustRequest {
    /**
     * Unlike the Ariston and Deltadore token calls, this PUT sets no content-type header and sends
     * no body.
     */
    override fun startCheckTokens(): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("config", "august", "tokens")
            .send()

    /**
     * redirectUrl is URL encoded before it is put in the path, so a value containing "/" or "?"
     * stays a single path segment.
     */
    override fun startCreateAuthenticationUrl(redirectUrl: String): Int =
        EPRequestBuilder.create()
            .headerContentTypeJsonUtf8()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "august",
                "createAuthenticationURL",
                URLEncoder.encode(redirectUrl, "UTF-8")
            ).send()

    /**
     * Candidate discovery takes no identifier and sends no body.
     */
    override fun startDiscoverGatewaysCandidates(): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "august",
                "discoverGatewaysCandidates"
            ).send()

    /**
     * houseId is the last path segment and is not encoded, giving
     * config/august/discoverGateway/{houseId}.
     */
    override fun startDiscoverGateway(houseId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "august",
                "discoverGateway",
                houseId
            ).send()

    /**
     * houseId is inserted unencoded as the middle segment:
     * config/august/gateways/{houseId}/discoverDevices.
     */
    override fun startDiscoverDevices(houseId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl(
                "config",
                "august",
                "gateways",
                houseId,
                "discoverDevices"
            ).send()
}
