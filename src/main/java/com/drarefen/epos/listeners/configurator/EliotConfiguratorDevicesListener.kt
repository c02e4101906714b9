/*
 * Reports, with a success flag, the device strings that were found and an error that may be null.
 */
package com.drarefen.epos.listeners.configurator

/**
 * Listener of the discovery of the Eliot devices.
 */
interface EliotConfiguratorDevicesListener {
    fun onLorvivikProtectDevicesDiscoveryComplete(success: Boolean, devices: List<String>, error: String?)
}
