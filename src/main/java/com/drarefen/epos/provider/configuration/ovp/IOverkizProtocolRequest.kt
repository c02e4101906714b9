/*
 * Declares OVP discovery requests for a gateway, and each default body returns -1 without sending
 * anything.
 */
package com.drarefen.epos.provider.configuration.ovp

interface IOverkizProtocolRequest {
    fun startOVPDiscover(gatewayId: String): Int {
        return -1
    }

    fun startOVPDiscoverSensor(gatewayId: String): Int {
        return -1
    }
}
