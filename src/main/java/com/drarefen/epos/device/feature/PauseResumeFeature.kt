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

/**
 * PauseResumeFeature interface
 */
interface PauseResumeFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "pauseResume"

        /**
         * A getter builds a new Command on each access, so callers never share one instance.
         */
        val commandPause get() = Command("pause")
        val commandResume get() = Command("resume")
    }

    /**
     * @return [Boolean] is the Device paused from the actual [DeviceState]s list
     */
    val isPaused: Boolean
        get() {
            // The result is whatever toBoolean gives for the state, including when the device has
            // no such state.
            return "core:PausedState".state(
                this as Device
            ).isPausedFromState
        }

    /**
     * @param [Action] the action to check
     * @return [Boolean] is the [Device] paused from the actual [Action]
     */
    fun isPausedFromAction(
        action: Action
    ): Boolean {
        // Same reading as isPaused, but the state is taken from the given action instead of the
        // device's current states.
        return "core:PausedState".stateFrom(
            this as Device,
            action
        ).isPausedFromState
    }

    /**
     * @param [DeviceState] the state to check
     * @return [Boolean] is the [Device] paused from the actual [DeviceState]
     */
    val DeviceState?.isPausedFromState: Boolean
        get() {
            return this.toBoolean()
        }

    /**
     * Pause the [Device]
     */
    fun applyPause(
        actionLabel: String?
    ): String {
        return (this as Device).applyWithCommand(
            commandPause,
            actionLabel
        )
    }

    /**
     * Resume the [Device]
     */
    fun applyResume(
        actionLabel: String?
    ): String {
        return (this as Device).applyWithCommand(
            commandResume,
            actionLabel
        )
    }

    /**
     * Get the list of the [DeviceState]s corresponding to the [Command]s list
     *
     * @param [commandList] the list of the [Command]
     * @return the list of the [DeviceState]s
     */
    @DeviceStateFromCommand
    fun getPauseResumeFeatureStateFromCommandList(
        commandList: List<Command>?
    ): List<DeviceState> {
        // Maps sent commands to the states they are expected to produce: pause sets
        // core:PausedState to true, resume sets it to false.
        return commandList.filterCommands { commandName, _ ->
            when (commandName) {
                "pause" -> {
                    arrayOf(
                        DeviceState(
                            name = "core:PausedState",
                            type = CommandParameter.Type.BOOLEAN,
                            value = "true"
                        )
                    )
                }
                "resume" -> {
                    arrayOf(
                        DeviceState(
                            name = "core:PausedState",
                            type = CommandParameter.Type.BOOLEAN,
                            value = "false"
                        )
                    )
                }
                else -> {
                    // Any other command name yields no state, so only pause and resume contribute
                    // to the result.
                    emptyArray()
                }
            }
        }
    }
}
