/*
 * Declares RTL channel and key lookups for a gateway, and each default body returns -1 without
 * sending anything.
 */
package com.drarefen.epos.provider.configuration.rtl

interface IRTLProtocolRequest {
    fun getRTLChannel(gatewayId: String): Int {
        return -1
    }

    fun getRTLKey(gatewayId: String, channel: Int, type: Int): Int {
        return -1
    }
}
