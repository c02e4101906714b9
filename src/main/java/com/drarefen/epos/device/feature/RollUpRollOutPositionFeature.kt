/*
 * Sets and reads an integer rolling-out position. applySetRollingOut sends an INTEGER-typed
 * "setRollingOut" command. The position is read from "core:RollingOutState" on the device or
 * through stateFrom with an Action. getRollingOutStateFromCommandList derives that state from
 * "setRollingOut" commands for @DeviceStateFromCommand use.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface RollUpRollOutPositionFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME: String = "rollUpRollOutPosition"

        fun getCommandForSetRollingOut(position: Int): Command {
            // The Int is sent as decimal text, so 40 becomes "40".
            return Command("setRollingOut", CommandParameter(position.toString(), CommandParameter.Type.INTEGER))
        }
    }

    val currentRollingOutState: Int
        get() {
            return "core:RollingOutState".state(this as Device).toInt()
        }

    fun getRollingOutPositionFromAction(action: Action): Int {
        return "core:RollingOutState".stateFrom(this as Device, action).toInt()
    }

    fun applySetRollingOut(rollingOut: Int, actionLabel: String?): String {
        // Passes false as the third argument, matching the roll-up and roll-out commands.
        return (this as Device).applyWithCommand(getCommandForSetRollingOut(rollingOut), actionLabel, false)
    }

    @DeviceStateFromCommand
    fun getRollingOutStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        return commandList.filterCommands { name: String, params: List<CommandParameter>? ->
            when (name) {
                "setRollingOut" -> arrayOf(DeviceState("core:RollingOutState", CommandParameter.Type.INTEGER, params?.getOrNull(0)?.value.toString()))
                else -> emptyArray()
            }
        }
    }
}
