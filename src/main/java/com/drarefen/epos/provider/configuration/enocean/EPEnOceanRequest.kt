/*
 * Sends a GET with a JSON UTF-8 content type to the gateway's EnOcean deviceAddress path, with the
 * device type as the last segment, and returns the Int from send().
 */
package com.drarefen.epos.provider.configuration.enocean

import com.drarefen.epos.requests.EPRequest.Method
import com.drarefen.epos.requests.EPRequestBuilder

internal object EPEnOceanRequest: IEnOceanRequest {
    override fun startGetAddress(
        gatewayId: String,
        deviceType: Long
    ) = EPRequestBuilder.create()
        .setMethod(Method.get)
        .headerContentTypeJsonUtf8()
        .setUrl("config", gatewayId, "enocean", "deviceAddress", deviceType.toString())
        .send()
}
