package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

/**
 * Interface used to handle device that can view their rotation limits
 */
interface IRotationLimitImpl {
    /**
     * The command carries no parameters.
     */
    fun getCommandForReverseDirection(): Command = Command("reverseDirection")

    /**
     * Sends reverseDirection through applyWithCommand with false as the third argument, as the
     * position limit commands do.
     */
    fun applyReverseDirection(label: String?) =
        (this as Device).applyWithCommand(getCommandForReverseDirection(), label, false)
}
