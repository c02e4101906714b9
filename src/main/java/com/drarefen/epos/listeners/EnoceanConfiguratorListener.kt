/*
 * Callbacks for the learn mode: starting and stopping each succeed or fail, and
 * onEnoceanLearnTimeOut is reported apart from those failures; the start failure's text may be
 * null.
 */
package com.drarefen.epos.listeners

/**
 * Listener of the learn mode of the EnOcean configurator.
 */
interface EnoceanConfiguratorListener {
    /**
     * @param discoveredDevices urls of the devices found while learning.
     */
    fun onEnoceanStartLearnSuccess(discoveredDevices: List<String>)

    fun onEnoceanStartLearnFail(error: String?)

    fun onEnoceanStopLearnSuccess()

    fun onEnoceanStopLearnFail()

    fun onEnoceanLearnTimeOut()
}
