/*
 * Discovery ends in success with device urls, or in one of two failures, each with a message: a
 * discovery failure or a server error.
 */
package com.drarefen.epos.listeners

/**
 * Listener of the discovery of IO devices.
 */
interface IOConfiguratorDiscoverListener {
    /**
     * @param devices urls of the devices discovered.
     */
    fun onIODiscoverSuccess(devices: List<String>)

    fun onIODiscoverFail(errorMessage: String)

    fun onIODiscoverServerError(errorMessage: String)
}
