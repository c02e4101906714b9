/*
 * Declares RTN pairing requests: a one-shot pairing with device details, and a prog pairing that
 * has separate start and stop calls. Every default body returns -1 without sending anything.
 */
package com.drarefen.epos.provider.configuration.rtn

interface IRTNProtocolRequest {
    fun startRTNPairing(gatewayId: String, deviceAddress: String, deviceType: String, deviceLabel: String): Int {
        return -1
    }

    fun startRTNProgPairing(gatewayId: String): Int {
        return -1
    }

    fun stopRTNProgPairing(gatewayId: String): Int {
        return -1
    }
}
