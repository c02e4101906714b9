/*
 * Two argument-free signals: the gateways changed, or a synchronisation failed.
 */
package com.drarefen.epos.listeners

/**
 * Listener notified when the gateways change.
 */
interface GatewayManagerListener {
    fun onGatewayEvent()

    fun onGatewaySyncFailedEvent()
}
