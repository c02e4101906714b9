package com.drarefen.epos.provider.configuration.rts

import com.drarefen.epos.requests.EPRequestBuilder

/**
 * RTS requests under "config/{gatewayId}/rts".
 */
object EPRTSProtocolRequest : IRTSProtocolRequest {
    /**
     * The answer names the free channel under "rtsChannelId".
     */
    override fun getRTSChannel(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rts", "channel")
            .send()
}
