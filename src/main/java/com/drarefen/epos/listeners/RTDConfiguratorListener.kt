/*
 * Same shape as RTConfiguratorListener, except that association hands over an RTDConfigurator; the
 * error text may be null.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.configurator.RTDConfigurator
import com.drarefen.epos.device.Device

/**
 * Listener of the RTD device pairing and deletion.
 */
interface RTDConfiguratorListener {
    fun onRTDDeviceCreated(device: Device)

    fun onRTDDeviceReadyToAssociate(configurator: RTDConfigurator)

    fun onRTDDeviceReadyToDelete(device: Device)

    fun onRTDError(error: String?)
}
