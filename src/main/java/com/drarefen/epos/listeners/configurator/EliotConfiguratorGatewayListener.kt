/*
 * Reports the outcome of the gateway discovery as a flag and an error that may be null.
 */
package com.drarefen.epos.listeners.configurator

/**
 * Listener of the discovery of an Eliot gateway.
 */
interface EliotConfiguratorGatewayListener {
    fun onEliotGatewayDiscover(success: Boolean, error: String?)
}
