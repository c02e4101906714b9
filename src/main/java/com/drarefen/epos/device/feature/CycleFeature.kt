package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils

/**
 * Implementation of [OGPFeature] for Cycle Update for EPOS
 */
interface CycleFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "cycle"

        /**
         * Command to start a cycle
         */
        val commandCycle
            get() = DeviceCommandUtils.getCycleCommand()
    }

    /**
     * Start a cycle
     *
     * @param actionLabel String to display to the stakeholder
     * @return ActionId
     */
    fun applyCycle(actionLabel: String?): String {
        // The receiver must be a Device; any other implementer of this interface fails the cast at
        // run time.
        return (this as Device).applyWithCommand(commandCycle, actionLabel)
    }

}
