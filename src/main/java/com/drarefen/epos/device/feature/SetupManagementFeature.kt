/*
 * Sends the parameterless "shareSetup" and "joinSetup" commands through the device's two-argument
 * applyWithCommand and returns its String result. The companion builds the commands without a
 * device, while the instance methods require the implementor to be a Device.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

interface SetupManagementFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME: String = "setupManagement"

        fun getCommandForShareSetup(): Command {
            return Command("shareSetup")
        }

        fun getCommandForJoinSetup(): Command {
            return Command("joinSetup")
        }
    }

    fun applyShareSetup(actionLabel: String?): String {
        return (this as Device).applyWithCommand(getCommandForShareSetup(), actionLabel)
    }

    fun applyJoinSetup(actionLabel: String?): String {
        return (this as Device).applyWithCommand(getCommandForJoinSetup(), actionLabel)
    }
}
