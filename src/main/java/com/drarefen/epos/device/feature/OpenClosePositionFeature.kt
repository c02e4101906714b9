package com.drarefen.epos.device.feature

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Positional closure, read and written as an integer through "core:ClosureState".
 */
interface OpenClosePositionFeature : OGPFeature {
    /**
     * Apply opening position
     * @param closure new closure value
     * @param actionLabel action label if you want to create an [Action]
     * @return action name
     */
    fun applySetClosure(closure: Int, actionLabel: String?): String? {
        // The closure value is handed on without range checks here.
        val command: Command = getCommandForClosure(closure)
        return device.applyWithCommand(command, actionLabel)
    }

    /**
     * Get closure position from state
     * @param state device state
     * @return closure position
     */
    fun getClosurePositionFromState(state: DeviceState?): Int = state.toInt()

    /**
     * Get closure position from action
     * @param action executed action
     * @return closure position
     */
    fun getClosurePositionFromAction(action: Action): Int {
        // Reads the closure the action would set, not the device's current value.
        val state: DeviceState? = "core:ClosureState".stateFrom(device, action)
        return getClosurePositionFromState(state)
    }

    val currentClosurePosition: Int
        get() {
            val state: DeviceState? = "core:ClosureState".state(device)
            return getClosurePositionFromState(state)
        }

    /**
     * Only "setClosure" yields a state, taken from its first parameter; with no parameter the
     * value is an empty string even though the type is INTEGER.
     */
    @DeviceStateFromCommand
    fun getOpenClosePositionFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState?> =
        commandList.filterCommands { commandName, commandParameters: List<CommandParameter>? ->
                when (commandName) {
                    "setClosure" -> arrayOf(
                        DeviceState("core:ClosureState",
                            CommandParameter.Type.INTEGER,
                            commandParameters?.getOrNull(0)?.value ?: ""))
                    else -> arrayOf()
                }
        }


    companion object {
        const val FEATURE_NAME = "openClosePosition"

        /**
         * Get device command for closure
         * @param closure  closure value
         * @return device command
         */
        fun getCommandForClosure(closure: Int): Command =
            DeviceCommandUtils.getCommandForClosure(closure)
    }
}
