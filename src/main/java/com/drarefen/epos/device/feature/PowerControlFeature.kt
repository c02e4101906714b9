package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Set the target power of the device
 */
interface PowerControlFeature : OGPFeature {

    companion object {

        /**
         * This constant is the feature's lookup name; its spelling must match the name the feature
         * is registered under, so it cannot be corrected on its own.
         */
        const val FEATURE_NAME = "powerContol"

        /**
         * The integer is sent as its decimal text with an INTEGER type, for example 75 becomes
         * "75".
         */
        fun getCommandForSetTargetPower(targetPower: Int): Command {
            return Command(
                "setTargetPower",
                CommandParameter(
                    "$targetPower",
                    CommandParameter.Type.INTEGER
                )
            )
        }
    }

    /**
     * Get the [Device] actual `TargetPower`
     *
     * @return [Int] actual `TargetPower`
     */
    fun getTargetPower(): Int {
        return "core:TargetPowerState".state(this as Device).getTargetPowerFromState()
    }

    /**
     * Get the [Device] actual `TargetPower`
     *
     * @param [Action] the action to check
     * @return [Int] actual `TargetPower`
     */
    fun getTargetPowerFromAction(action: Action): Int {
        // Same conversion as getTargetPower, but from the state the given action would produce.
        return "core:TargetPowerState".stateFrom(this as Device, action).getTargetPowerFromState()
    }

    /**
     * @param [DeviceState] the state to check
     * @return [Int] actual `TargetPower`
     */
    fun DeviceState?.getTargetPowerFromState(): Int {
        return this.toInt()
    }

    /**
     * @return [Int] the TargetPowerCurrentLowerBound `TargetPower`
     */
    fun getTargetPowerCurrentLowerBound(): Int {
        // The current bounds are states and may change over time, unlike the attribute bounds read
        // below.
        return "core:TargetPowerCurrentLowerBoundState".state(this as Device).toInt()
    }

    /**
     * @return [Int] the TargetPowerCurrentUpperBound `TargetPower`
     */
    fun getTargetPowerCurrentUpperBound(): Int {
        return "core:TargetPowerCurrentUpperBoundState".state(this as Device).toInt()
    }

    /**
     * @return [Int] the actual recommended `targetPower`
     */
    fun getRecommendedTargetPower(): Int {
        return "core:RecommendedTargetPowerState".state(this as Device).toInt()
    }

    /**
     * @return [Int] the lower bound of the `targetPower` as an attribute
     */
    fun getTargetPowerLowerBound(): Int {
        // Attribute bounds come from the device definition; the state bounds above may narrow them
        // at a given moment.
        return "core:targetPowerLowerBound".attribute(this as Device).toInt()
    }

    /**
     * @return [Int] the upper bound of the `targetPower` as an attribute
     */
    fun getTargetPowerUpperBound(): Int {
        return "core:targetPowerUpperBound".attribute(this as Device).toInt()
    }

    /**
     * Set the target power of the device
     *
     * @param [Int] value to set the target power to
     * @param [String] label of the action
     */
    fun applySetTargetPower(
        targetPower: Int,
        actionLabel: String?
    ): String {
        return (this as Device).applyWithCommand(
            getCommandForSetTargetPower(targetPower),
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
    fun getPowerControlFeatureStateFromCommandList(
        commandList: List<Command>?
    ): List<DeviceState> {
        // A setTargetPower command is turned into the TargetPowerState it should lead to, using
        // its first parameter as the value.
        return commandList.filterCommands { commandName, commandParameters ->
            when (commandName) {
                "setTargetPower" -> {
                    arrayOf(
                        DeviceState(
                            name = "core:TargetPowerState",
                            type = CommandParameter.Type.INTEGER,
                            value = commandParameters?.getOrNull(0)?.value ?: ""
                        )
                    )
                }
                else -> {
                    // Commands other than setTargetPower produce no state.
                    emptyArray()
                }
            }
        }
    }
}
