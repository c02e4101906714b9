/*
 * Starts discovery with body-less POST requests and returns the id that send() gives. Unlike the
 * other configuration paths, the gateway id comes after the "gateways" segment. Gateway discovery
 * is keyed by a serial number, not a gateway id.
 */
package com.drarefen.epos.provider.configuration.vaillant

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Vaillant discovery requests under "config/vaillant".
 */
object EPVaillantProtocolRequest : IVaillantProtocolRequest {
    override fun startVaillantDiscoverDevices(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "vaillant", "gateways", gatewayId, "discoverDevices")
            .send()

    override fun startVaillantDiscoverGateway(serialNumber: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "vaillant", "discoverGateway", serialNumber)
            .send()
}
