/*
 * Pairing callbacks: a created Device, a configurator ready to associate, a device ready to
 * delete, or an error whose text may be null.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.configurator.RTGenericConfigurator
import com.drarefen.epos.device.Device

/**
 * Listener of the RTS device pairing and deletion.
 */
interface RTConfiguratorListener {
    fun onRTDeviceCreated(device: Device)

    fun onRTDeviceReadyToAssociate(configurator: RTGenericConfigurator)

    fun onRTDeviceReadyToDelete(device: Device)

    fun onRTError(error: String?)
}
