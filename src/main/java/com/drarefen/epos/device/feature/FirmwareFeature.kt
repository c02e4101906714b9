/*
 * Exposes firmware-related device states and starts a firmware update through the device's command
 * path; every member casts the implementer to Device.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command

interface FirmwareFeature : OGPFeature {

    /**
     * Returns whatever applyWithCommand returns for the update command, passing the optional label
     * through unchanged.
     */
    fun applyUpdate(actionLabel: String?): String = (this as Device).applyWithCommand(commandForUpdate, actionLabel)

    val currentActivePartition: String
        get() = "core:ActivePartitionState".stateValue(this as Device)

    val currentFirmwareHash: String
        get() = "core:FirmwareHashState".stateValue(this as Device)

    val currentFirmwareVersion: String
        get() = "core:FirmwareVersionState".stateValue(this as Device)

    val isNewFirmwareAvailable: Boolean
        get() = "core:NewFirmwareAvailableState".stateValue(this as Device).toBoolean()

    val firmwareRevision: String
        get() = "core:FirmwareRevisionState".stateValue(this as Device)

    companion object {
        const val FEATURE_NAME = "firmware"
        val commandForUpdate: Command
            get() = Command("update")

    }

}
