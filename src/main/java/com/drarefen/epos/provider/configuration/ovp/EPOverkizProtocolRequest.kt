/*
 * Starts OVP discovery on a gateway with body-less POST requests built by EPRequestBuilder, and
 * returns the id that send() gives. Sensor discovery sends to the same path with a "sensors"
 * segment added, so gateway g1 gives config/g1/ovp/discover/sensors.
 */
package com.drarefen.epos.provider.configuration.ovp

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * OVP discovery requests under "config/{gatewayId}/ovp".
 */
object EPOverkizProtocolRequest : IOverkizProtocolRequest {
    override fun startOVPDiscover(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "ovp", "discover")
            .send()

    override fun startOVPDiscoverSensor(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "ovp", "discover", "sensors")
            .send()
}
