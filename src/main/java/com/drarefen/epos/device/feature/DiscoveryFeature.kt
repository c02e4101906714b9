/*
 * Sends a discover command with no parameters through applyWithCommand and returns its result, and
 * the implementor must also be a Device or the cast throws.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

/**
 * Feature to apply the discover command.
 */
interface DiscoveryFeature : OGPFeature {

    fun applyDiscover(actionLabel: String?) : String{
        val command = getCommandForDiscover()
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    companion object {

        const val FEATURE_NAME = "discovery"

        fun getCommandForDiscover() : Command {
            return Command(
                "discover"
            )
        }
    }
}
