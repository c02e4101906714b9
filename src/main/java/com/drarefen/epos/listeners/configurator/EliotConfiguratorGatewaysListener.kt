/*
 * Reports the discovered sites as Plant objects, with a success flag and an error that may be
 * null.
 */
package com.drarefen.epos.listeners.configurator

import com.drarefen.epos.models.Plant

/**
 * Listener of the discovery of the Eliot sites.
 */
interface EliotConfiguratorGatewaysListener {
    fun onLorvivikProtectSitesDiscovered(success: Boolean, sites: List<Plant>, error: String?)
}
