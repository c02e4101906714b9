/*
 * Sends parameterless "rollUp" and "rollOut" commands and reads the boolean "core:RolledUpState",
 * either from the device or through stateFrom with a given Action. getRollUpStateFromCommandList
 * turns a command list into the states those commands imply and is marked with
 * @DeviceStateFromCommand.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface RollUpRollOutFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME: String = "rollUpRollOut"

        fun getCommandForRollUp(): Command {
            return Command("rollUp")
        }

        fun getCommandForRollOut(): Command {
            return Command("rollOut")
        }
    }

    val isRolledUpState: Boolean
        get() {
            return "core:RolledUpState".state(this as Device).toBoolean()
        }

    fun isRolledUpFromAction(action: Action): Boolean {
        // Uses the same key as isRolledUpState, but reads it through stateFrom together with the
        // supplied action.
        return "core:RolledUpState".stateFrom(this as Device, action).toBoolean()
    }

    fun applyRollUp(actionLabel: String?): String {
        // Unlike the private and setup features, both roll commands pass false as the third
        // applyWithCommand argument.
        return (this as Device).applyWithCommand(getCommandForRollUp(), actionLabel, false)
    }

    fun applyRollOut(actionLabel: String?): String {
        return (this as Device).applyWithCommand(getCommandForRollOut(), actionLabel, false)
    }

    @DeviceStateFromCommand
    fun getRollUpStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // Parameters are ignored. For example, the list [rollUp, rollOut] yields RolledUpState
        // "true" and then "false". Any other command name adds no state.
        return commandList.filterCommands { name: String, _: List<CommandParameter>? ->
            when (name) {
                "rollUp" -> arrayOf(DeviceState("core:RolledUpState", CommandParameter.Type.BOOLEAN, "true"))
                "rollOut" -> arrayOf(DeviceState("core:RolledUpState", CommandParameter.Type.BOOLEAN, "false"))
                else -> emptyArray()
            }
        }
    }
}
