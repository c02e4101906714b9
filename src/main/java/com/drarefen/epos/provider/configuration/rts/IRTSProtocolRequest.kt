/*
 * Declares RTS channel and key lookups for a gateway, and each default body returns -1 without
 * sending anything.
 */
package com.drarefen.epos.provider.configuration.rts

interface IRTSProtocolRequest {
    fun getRTSChannel(gatewayId: String): Int {
        return -1
    }

    fun getRTSKey(gatewayId: String, channel: Int, type: Int): Int {
        return -1
    }
}
