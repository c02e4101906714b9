package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface StartFeature : OGPFeature {

    /**
     * Returns true if this device is currently started
     */
    fun isActionStarted(): Boolean {
        // The match ignores case, so "started" or "STARTED" both count; any other value or an
        // absent state gives false.
        return "core:StartedStoppedState".stateValue(this as Device).equals("started", ignoreCase = true)
    }

    /**
     * start the action on the device. Just apply the start command.
     */
    fun applyStart(actionLabel: String?): String {
        return (this as Device).applyWithCommand(commandStart, actionLabel)
    }

    /**
     * will return true if the device is started in the given [action]
     */
    fun isStartedFromAction(action: Action): Boolean {
        // Looks the state up in what the given action would set, not in the device's live states.
        return isStartedFromState("core:StartedStoppedState".stateFrom(this as Device, action))
    }

    /**
     * is the device started in the state [state]
     * will use the boolean value from the state
     */
    fun isStartedFromState(state: DeviceState?): Boolean {
        return state.toBoolean()
    }

    @DeviceStateFromCommand
    fun getStartFeatureStateFromCommandList(commandList : List<Command>?): List<DeviceState> {
        // Predicts the states a command list would produce, so an action's effect can be read
        // without running it.
        return commandList.filterCommands { commandName, _ ->
            if (commandName == "start") {
                // A "start" command always maps to the state value "started", whatever its
                // parameters.
                arrayOf(
                    DeviceState(
                        "core:StartedStoppedState",
                        CommandParameter.Type.STRING,
                        "started"
                    )
                )
            } else {
                emptyArray()
            }
        }
    }

    companion object {
        const val FEATURE_NAME = "start"
        /**
         * A getter, so each read builds a new Command.
         */
        val commandStart: Command
            get() = Command("start")
    }
}
