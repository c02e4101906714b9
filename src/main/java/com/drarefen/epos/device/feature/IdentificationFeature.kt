/*
 * Identifies a device: it sends identify and rename commands through the device and reads identity
 * values such as manufacturer, technology and serial number. Both commands are built by
 * DeviceCommandUtils, and every member casts the implementer to Device.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.models.Command

interface IdentificationFeature : OGPFeature {

    fun applyIdentify(actionLabel: String?): String = (this as Device).applyWithCommand(commandForIdentify, actionLabel)

    fun applySetName(name: String, actionLabel: String?): String =
        (this as Device).applyWithCommand(getCommandForName(name), actionLabel)

    /**
     * These getters read attributes, not states.
     */
    val manufacturer: String
        get() = "core:Manufacturer".attributeValue(this as Device)

    val manufacturerReference: String
        get() = "core:ManufacturerReference".attributeValue(this as Device)

    val technology: String
        get() = "core:Technology".attributeValue(this as Device)

    val serialNumber: String
        get() = "core:SerialNumber".attributeValue(this as Device)

    val subsetId: String
        get() = "core:SubsetId".attributeValue(this as Device)

    companion object {
        const val FEATURE_NAME = "identification"
        // The getter asks DeviceCommandUtils on every access, so each read can yield a new
        // Command.
        val commandForIdentify: Command
            get() = DeviceCommandUtils.getCommandForIdentify()

        fun getCommandForName(name: String): Command {
            return DeviceCommandUtils.getNameCommand(name)
        }
    }
}
