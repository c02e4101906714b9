/*
 * Reads and sets a device's fan speed. Raw strings from the device state, the supported-speeds
 * attribute, an action or a setFanSpeed command are all mapped onto the FanSpeed enum through
 * fromString. applySetFanSpeed goes the other way and turns an enum back into its string for the
 * command. Every member casts the implementor to Device, so the implementing class must be a
 * Device.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Feature to read and apply fan speeds.
 */
interface FanControlFeature : OGPFeature {

    /**
     * Gets current fan speed from device state.
     */
    val currentFanSpeedState: FanSpeed
        get() {
            return FanSpeed.fromString("core:FanSpeedState".stateValue(this as Device))
        }

    /**
     * Gets possible FanSpeed that this device accepts.
     */
    val supportedFanSpeeds: List<FanSpeed>
        get() {
            // Supported speeds come from an attribute rather than a state, and entries that match
            // no constant appear as UNKNOWN instead of being dropped.
            val array = "core:SupportedFanSpeeds".attributeValue(this as Device).toSafeJSONArray()
            val result = mutableListOf<FanSpeed>()
            for (i in 0 until array.length()) {
                result.add(FanSpeed.fromString(array.optString(i)))
            }
            return result
        }

    /**
     * Retrieves fan speed state from an action.
     */
    fun getFanSpeedStateFromAction(action: Action, device: Device = this as Device): FanSpeed {
        // The device defaults to this object, but a caller may pass another Device, and the
        // default cast runs only when the argument is omitted.
        return FanSpeed.fromString(
            "core:FanSpeedState".stateValueFrom(device, action)
        )
    }

    /**
     * Applies given fan speed state
     */
    fun applySetFanSpeed(
        fanSpeed: FanSpeed,
        actionLabel: String?
    ): String {
        val command = getCommandForSetFanSpeed(fanSpeed)
        // Unlike the dimming apply methods, this passes an explicit false as the third argument to
        // applyWithCommand.
        return (this as Device).applyWithCommand(command, actionLabel, false)
    }

    /**
     * Gets device state from command list.
     */
    @DeviceStateFromCommand
    fun getFanControlFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // A setFanSpeed command records its first parameter's raw string as core:FanSpeedState. A
        // missing parameter gives an empty value, which fromString maps to UNKNOWN.
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setFanSpeed" -> {
                    arrayOf(
                        DeviceState(
                            "core:FanSpeedState",
                            CommandParameter.Type.STRING,
                            parameters?.getOrNull(0)?.value ?: ""
                        )
                    )
                }
                else -> {
                    emptyArray()
                }
            }
        }
    }

    /**
     * Each constant holds the device's string for that speed, and toString returns it, so the same
     * string serves when commands are built.
     */
    enum class FanSpeed(private val value: String) {
        ONE("1"),
        TWO("2"),
        THREE("3"),
        FOUR("4"),
        FIVE("5"),
        SIX("6"),
        SEVEN("7"),
        EIGHT("8"),
        NINE("9"),
        LOW("low"),
        MEDIUM("medium"),
        HIGH("high"),
        AUTO("auto"),
        UNKNOWN("");


        override fun toString(): String {
            return value
        }

        companion object {
            fun fromString(value: String?): FanSpeed {
               // Matching ignores case, so "HIGH" gives HIGH and "7" gives SEVEN. Null or an
               // unlisted value such as "turbo" falls back to UNKNOWN, and an empty string matches
               // UNKNOWN directly.
               return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    companion object {

        /**
         * Parameter feature name.
         */
        const val FEATURE_NAME = "fanControl"

        /**
         * Gets command to set fan speed to device.
         */
        fun getCommandForSetFanSpeed(fanSpeed: FanSpeed): Command {
            return DeviceCommandUtils.getCommandForSetFanSpeed(fanSpeed.toString())
        }
    }
}
