package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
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
 * Represents the OGP feature "armDisarm".
 */
interface ArmDisarmFeature : OGPFeature {

    /**
     * Returns `true` if the alarm/security device is armed, `false` otherwise.
     */
    val isArmed: Boolean
        get() = toBoolean(state("core:ArmedState", this as Device))

    /**
     * Returns `true` if the alarm/security device is armed using the provided [Action], `false` otherwise.
     *
     * @param action The [Action] to consider when evaluating the state.
     * @return `true` if the alarm/security device is armed using the provided [Action], `false` otherwise.
     */
    fun isArmed(action: Action): Boolean = toBoolean(stateFrom("core:ArmedState", this as Device, action))

    /**
     * Applies the "arm" action on the device.
     * This method does not include an authentication code.
     *
     * @param actionLabel The label for the action.
     */
    fun applyArm(actionLabel: String?): String {
        // With no code, the arm command is built without an authentication parameter.
        val command = DeviceCommandUtils.getCommandForArm()
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Applies the "arm" action on the device.
     * This method includes an authentication code.
     *
     * @param authentication The authentication code for the action.
     * @param actionLabel The label for the action.
     */
    fun applyArm(authentication: String, actionLabel: String?): String {
        // The code is passed to the command builder; whether the device accepts arming without it
        // is up to the device.
        val command = DeviceCommandUtils.getCommandForArm(authentication)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Applies the "disarm" action on the device.
     * This method does not include an authentication code.
     *
     * @param actionLabel The label for the action.
     */
    fun applyDisarm(actionLabel: String?): String {
        // Disarm without a code mirrors applyArm and calls the no-argument builder.
        val command = DeviceCommandUtils.getCommandForDisarm()
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Applies the "disarm" action on the device.
     * This method includes an authentication code.
     *
     * @param authentication The authentication code for the action.
     * @param actionLabel The label for the action.
     */
    fun applyDisarm(authentication: String, actionLabel: String?): String {
        // The authentication overload differs from the plain disarm only in the code handed to the
        // command builder.
        val command = DeviceCommandUtils.getCommandForDisarm(authentication)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Retrieves the armed state of the device from a list of commands.
     * This method is annotated with `@DeviceStateFromCommand` to handle device state extraction from commands.
     *
     * @param commandList The list of commands to parse for state changes.
     */
    @DeviceStateFromCommand
    fun getArmDisarmStateFromCommandList(commandList: List<Command>?): List<DeviceState> =
        commandList.filterCommands { commandName, _ ->
            when (commandName) {
                "arm" -> {
                    // An "arm" command predicts the armed state as the boolean "true" before the
                    // device reports it.
                    arrayOf(
                        DeviceState(
                            "core:ArmedState",
                            CommandParameter.Type.BOOLEAN,
                            "true"
                        )
                    )
                }

                "disarm" -> {
                    // A "disarm" command predicts the armed state as "false".
                    arrayOf(
                        DeviceState(
                            "core:ArmedState",
                            CommandParameter.Type.BOOLEAN,
                            "false"
                        )
                    )
                }

                else -> {
                    // Other command names contribute no predicted state, so mixed command lists
                    // yield states only for arm and disarm.
                    emptyArray()
                }
            }
        }

    /**
     * FEATURE_NAME is the OGP feature identifier for arm and disarm.
     */
    companion object {
        const val FEATURE_NAME = "armDisarm"
    }
}
