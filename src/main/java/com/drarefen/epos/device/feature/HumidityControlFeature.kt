/*
 * Handles target humidity: a companion builder makes the setTargetHumidity command, and
 * applySetTargetHumidity sends it. Getters read the target, the recommended value and the bounds,
 * taking the fixed bounds from attributes and the current bounds and target from states.
 * getTargetHumidityStateFromCommandList works in reverse, turning a command list back into the
 * TargetHumidityState it would set.
 */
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

interface HumidityControlFeature : OGPFeature {

    fun applySetTargetHumidity(targetHumidity: Int, actionLabel: String?): String =
        (this as Device).applyWithCommand(getCommandForSetTargetHumidity(targetHumidity), actionLabel)

    val targetHumidityLowerBound: Int
        get() = "core:TargetHumidityLowerBound".attribute(this as Device).toInt()

    val targetHumidityUpperBound: Int
        get() = "core:TargetHumidityUpperBound".attribute(this as Device).toInt()

    val targetHumidityCurrentLowerBound: Int
        get() = "core:TargetHumidityCurrentLowerBoundState".state(this as Device).toInt()

    val targetHumidityCurrentUpperBound: Int
        get() = "core:TargetHumidityCurrentUpperBoundState".state(this as Device).toInt()

    val recommendedTargetHumidity: Int
        get() = "core:RecommendedTargetHumidityState".state(this as Device).toInt()

    /**
     * Reads the value from the given action instead of the device's live state, so it gives the
     * target that action carries.
     */
    fun getTargetHumidityFromAction(action: Action): Int =
        "core:TargetHumidityState".stateFrom(this as Device, action).toInt()

    val targetHumidity: Int
        get() = "core:TargetHumidityState".state(this as Device).toInt()

    @DeviceStateFromCommand
    fun getTargetHumidityStateFromCommandList(commandList: List<Command>?): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setTargetHumidity" -> arrayOf(
                    DeviceState(
                        name = "core:TargetHumidityState",
                        type = CommandParameter.Type.INTEGER,
                        value = parameters?.getOrNull(0)?.value ?: ""
                    )
                )
                else -> emptyArray()
            }
        }

    companion object {
        const val FEATURE_NAME = "humidityControl"
        /**
         * The humidity is sent as its decimal string, so 45 becomes "45" typed INTEGER; the value
         * is not compared with the bounds here.
         */
        fun getCommandForSetTargetHumidity(targetHumidity: Int): Command {
            return Command(
                "setTargetHumidity",
                CommandParameter(
                    targetHumidity.toString(),
                    CommandParameter.Type.INTEGER
                )
            )
        }
    }
}
