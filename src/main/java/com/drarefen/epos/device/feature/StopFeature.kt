/*
 * Lets a device implementing this interface send a stop command and predict the state that command
 * produces. applyStop casts the implementer to Device, so only Device subclasses can use it. The
 * annotated method turns a command list into the started/stopped state expected afterwards.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface StopFeature : OGPFeature {
    fun applyStop(label: String?): String {
        return (this as Device).applyWithCommand(commandForStop, label)
    }

    @DeviceStateFromCommand
    fun getStopFeatureStateFromCommandList(commandList : List<Command>?): List<DeviceState> {
        return commandList.filterCommands { commandName, _ ->
            if (commandName == "stop") {
                arrayOf(
                    DeviceState(
                        "core:StartedStoppedState",
                        CommandParameter.Type.STRING,
                        "STOPPED"
                    )
                )
            } else {
                emptyArray()
            }
        }
    }

    companion object {
        const val FEATURE_NAME = "stop"

        val commandForStop: Command
            get() = Command("stop")
    }
}
