/*
 * Reads and sets a device's target weight. The current target, the recommended target and the
 * current bounds come from device states, while the overall bounds come from device attributes,
 * and each passes -1 as the toSafeInt fallback. Setting a weight goes through the companion's
 * command builder into Device.applyWithCommand. The annotated method maps a command list back to
 * the TargetWeightState those commands would produce.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

public interface WeightControlFeature : OGPFeature {
    public fun applySetTargetWeight(weight: Int, actionLabel: String?): String =
        (this as Device).applyWithCommand(
            command = getCommandForTargetWeight(weight),
            label = actionLabel
        )

    /**
     * Return the current target weight of Device. If the feature [currentTargetWeight] is not present or there is no value will return -1
     */
    public val currentTargetWeight: Int
        get() = "core:TargetWeightState".stateValue(this as Device).toSafeInt(-1)

    /**
     * Return the recommended target weight of Device. If the feature [recommendedTargetWeight] is not present or there is no value will return -1
     */
    public val recommendedTargetWeight: Int
        get() = "core:RecommendedTargetWeightState".stateValue(this as Device).toSafeInt(-1)

    /**
     * These two bounds read states, while the two below read attributes whose names lack the State
     * suffix.
     */
    public val targetWeightCurrentLowerBound: Int
        get() = "core:TargetWeightCurrentLowerBoundState".stateValue(this as Device).toSafeInt(-1)

    public val targetWeightCurrentUpperBound: Int
        get() = "core:TargetWeightCurrentUpperBoundState".stateValue(this as Device).toSafeInt(-1)


    public val targetWeightLowerBound: Int
        get() = "core:TargetWeightLowerBound".attributeValue(this as Device).toSafeInt(-1)

    public val targetWeightUpperBound: Int
        get() = "core:TargetWeightUpperBound".attributeValue(this as Device).toSafeInt(-1)

    @DeviceStateFromCommand
    public fun getWeightControlFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // Each command yields an array of states. setTargetWeight becomes one TargetWeightState
        // holding its first parameter as an integer string, so a value of 42 becomes "42", and 0
        // is the fallback when there is no first parameter. Any other command contributes nothing.
        return commandList.filterCommands { commandName: String, parameters: List<CommandParameter>? ->
            when (commandName) {
                "setTargetWeight" -> {
                    arrayOf(
                        DeviceState(
                            "core:TargetWeightState",
                            CommandParameter.Type.INTEGER,
                            parameters?.getOrNull(0)?.value.toSafeInt(0).toString()
                        )
                    )
                }

                else -> {
                    emptyArray()
                }
            }
        }
    }

    public companion object {
        public const val FEATURE_NAME: String = "weightControl"

        /**
         * The weight is turned into a string before it is wrapped in an INTEGER-typed parameter.
         */
        public fun getCommandForTargetWeight(weight: Int): Command {
            return Command(
                "setTargetWeight",
                CommandParameter(weight.toString(), CommandParameter.Type.INTEGER)
            )
        }
    }
}
