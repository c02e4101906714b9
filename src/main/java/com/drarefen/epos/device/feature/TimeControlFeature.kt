package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Countdown timer feature. States are read through this as Device, so implementers must be Device
 * subclasses. The current bounds come from states while the fixed bounds and recommended time come
 * from attributes.
 */
interface TimeControlFeature : OGPFeature {

    /**
     * @param targetTimeInSeconds The target time in seconds
     */
    fun applySetTargetTime(targetTimeInSeconds: Int, actionLabel: String?): String =
        (this as Device).applyWithCommand(
            command = getCommandForTargetTime(targetTimeInSeconds = targetTimeInSeconds),
            actionLabel = actionLabel
        )

    /**
     * Defines the current target time in second.
     */
    val currentTargetTime: Int
        get() = "core:TargetTimeState".state(this as Device).toInt()

    /**
     * Defines the remaining time in second.
     */
    val remainingTime: Int
        get() = "core:RemainingTimeState".state(this as Device).toInt()

    /**
     * Defines if the timer is running.
     */
    val isTimerRunning: Boolean
        get() = "core:RunningTimerState".state(this as Device).toBoolean()

    /**
     * Defines the current target time lower bound in second.
     *
     * Permits to know an upper and lower bound for the countdown
     */
    val targetTimeCurrentLowerBound: Int
        get() = "core:TargetTimeCurrentLowerBoundState".state(this as Device).toInt()

    /**
     * Defines the current target time upper bound in second.
     *
     * Permits to know an upper and lower bound for the countdown
     */
    val targetTimeCurrentUpperBound: Int
        get() = "core:TargetTimeCurrentUpperBoundState".state(this as Device).toInt()

    /**
     * Defines the recommended target time.
     */
    val currentRecommendedTargetTime: Int
        get() = "core:RecommendedTargetTimeState".attribute(this as Device).toInt()

    /**
     * Defines the min value of the target time.
     */
    val targetTimeLowerBound: Int
        get() = "core:TargetTimeLowerBound".attribute(this as Device).toInt()

    /**
     * Defines the max value of the target time.
     */
    val targetTimeUpperBound: Int
        get() = "core:TargetTimeUpperBound".attribute(this as Device).toInt()

    /**
     * Computes the states updated by the given commands
     *
     * @param commandList The list of command arrived from a Notification of type COMMAND_CREATION
     * */
    @DeviceStateFromCommand
    fun getTimeControlFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> =
        commandList.filterCommands { name, parameters ->
            when (name) {
                "setTargetTime" -> parameters?.getOrNull(0)?.value.let { value ->
                    arrayOf(
                        DeviceState("core:TargetTimeState", CommandParameter.Type.INTEGER, value.toSafeInt(0).toString()),
                        DeviceState("core:RemainingTimeState", CommandParameter.Type.INTEGER, value.toSafeInt(0).toString()),
                        DeviceState("core:RunningTimerState", CommandParameter.Type.BOOLEAN, (value.toSafeInt(0) != 0).toString()),
                    )
                }
                else -> emptyArray()
            }
        }

    /**
     * A single "setTargetTime" predicts three states at once: target and remaining time both take
     * the sent value, and the timer counts as running only when that value is non-zero. For
     * example, 30 gives 30, 30 and true, while a missing or unparsable value falls back to 0, 0
     * and false.
     */
    companion object {
        const val FEATURE_NAME = "timeControl"

        /**
         * Returns the command for set target time
         *
         * @param targetTimeInSeconds The target time to set
         */
        fun getCommandForTargetTime(targetTimeInSeconds: Int): Command = Command(
            "setTargetTime",
            CommandParameter(
                targetTimeInSeconds.toString(),
                CommandParameter.Type.INTEGER
            )
        )
    }
}
