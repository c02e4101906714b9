package com.drarefen.epos.device.feature

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OpenCloseStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Binary open and close, separate from the positional closure feature.
 */
interface OpenCloseFeature : OGPFeature {
    /**
     * Apply close state
     * @param actionLabel action label if you want to create an [Action]
     * @return action name
     */
    fun applyClose(actionLabel: String?): String? =
        device.applyWithCommand(getCommandForOpenClose(OpenCloseStates.CLOSE), actionLabel, false)

    /**
     * Apply open state
     * @param actionLabel action label if you want to create an [Action]
     * @return action name
     */
    fun applyOpen(actionLabel: String?): String? =
        device.applyWithCommand(getCommandForOpenClose(OpenCloseStates.OPEN), actionLabel, false)

    /**
     * Apply open/close state
     * @param openClose new open/close state
     * @param actionLabel action label if you want to create an [Action]
     * @return action name
     */
    fun applyOpenClose(openClose: OpenCloseStates, actionLabel: String?): String? {
        // Null for any state other than OPEN or CLOSE; that null is passed to applyWithCommand as
        // is.
        val command: Command? = getCommandForOpenClose(openClose)
        // Uses the default third argument, unlike applyOpen and applyClose, which pass false.
        return device.applyWithCommand(command, actionLabel)
    }

    /**
     * Get current open/close state from device
     * @return current open/close state
     */
    val currentOpenCloseState: OpenCloseStates
        get() {
            // The state name is "OpenClosedState", not "OpenCloseState"; both readers below must
            // use the same key.
            val state: DeviceState? = "core:OpenClosedState".state(device)
            return getOpenCloseStateFromState(state)
        }

    /**
     * Get open/close state from action
     * @param action executed action
     * @return open/close state
     */
    fun getOpenCloseStateFromAction(action: Action): OpenCloseStates {
        val state: DeviceState? = "core:OpenClosedState".stateFrom(device, action)
        return getOpenCloseStateFromState(state)
    }

    fun getOpenCloseStateFromState(deviceState: DeviceState?): OpenCloseStates =
        OpenCloseStates.fromString(deviceState?.value)

    /**
     * Both "close" and "closed" yield the value "closed", while "open" and "opened" yield "open";
     * parameters are ignored, and any other command adds no state.
     */
    @DeviceStateFromCommand
    fun getOpenCloseFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState?> {
        return commandList.filterCommands { commandName, _: List<CommandParameter>? ->
                when (commandName) { 
                    "close", "closed" -> arrayOf(DeviceState(
                        "core:OpenClosedState",
                        CommandParameter.Type.STRING,
                        "closed"))
                    "open", "opened" -> arrayOf(DeviceState(
                        "core:OpenClosedState",
                        CommandParameter.Type.STRING,
                        "open"))
                    else -> arrayOf()
                }
            }
    }


    companion object {
        const val FEATURE_NAME = "openClose"

        /**
         * Get device command from open/close state
         * @param openClose new open/close state
         * @return device command
         */
        fun getCommandForOpenClose(openClose: OpenCloseStates): Command? =
            when (openClose) {
                // Only OPEN and CLOSE have a command; every other enum value falls to null.
                OpenCloseStates.OPEN -> DeviceCommandUtils.getOpenCommand()
                OpenCloseStates.CLOSE -> DeviceCommandUtils.getCloseCommand()
                else -> null
            }
    }
}
