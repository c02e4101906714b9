/*
 * Sends a reboot command through the implementing Device, whose type the method assumes; the
 * property builds a new reboot Command on every read.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

interface SupervisionFeature : OGPFeature {

    fun applyReboot(actionLabel: String?): String {
        return (this as Device).applyWithCommand(commandForReboot, actionLabel)
    }

    companion object {
        const val FEATURE_NAME = "supervision"

        val commandForReboot: Command
            get() = Command("reboot")
    }

}
