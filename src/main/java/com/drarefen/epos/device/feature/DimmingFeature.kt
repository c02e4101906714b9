/*
 * Exposes a device's dimming level. The getters read the current intensity and the list of
 * accepted intensities from the device, while command lists and actions are turned back into an
 * intensity state. The apply methods build a setIntensity command and pass it to the device. Every
 * member casts the implementing object to Device, so a class that is not also a Device gets a
 * ClassCastException. Command building sits in the companion object and needs no device instance.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Feature to read and apply dimming values.
 */
interface DimmingFeature : OGPFeature {

    /**
     * Gets current intensity from device state.
     */
    val currentIntensity: Int
        get() {
            return "core:IntensityState".state(this as Device).toInt()
        }

    /**
     * Gets possible intensities that this device accepts.
     */
    val supportedIntensities: List<Int>
        get() {
            // The accepted intensities are read with stateValue from a key spelled with a
            // lowercase s.
            val array = "core:supportedIntensities".stateValue(this as Device).toSafeJSONArray()
            val result = mutableListOf<Int>()
            // optInt turns a non-numeric entry into 0 rather than skipping it, so the list has one
            // element per array entry.
            for (i in 0 until array.length()) {
                result.add(array.optInt(i))
            }
            return result
        }

    /**
     * Gets device state from command list.
     */
    @DeviceStateFromCommand
    fun getDimmingFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Only setIntensity adds a state. Its first parameter becomes core:IntensityState typed
        // INTEGER, or an empty value when the command has no parameters, and every other command
        // yields an empty array.
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setIntensity" -> {
                    arrayOf(
                        DeviceState(
                            "core:IntensityState",
                            CommandParameter.Type.INTEGER,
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
     * Retrieves intensity state from an action.
     */
    fun getIntensityFromAction(action: Action): Int {
        return "core:IntensityState".stateFrom(this as Device, action).toInt()
    }

    /**
     * Applies given intensity to send it to the device.
     */
    fun applySetIntensity(
        intensity: Int,
        actionLabel: String?
    ): String {
        val command = getCommandForIntensity(intensity)
        // Returns whatever applyWithCommand returns for the built command, and actionLabel may be
        // null.
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Applies given intensity to send it to the device.
     */
    fun applySetIntensity(
        memorized: EPOSDevicesStates.MemorizeLightIntensity,
        actionLabel: String?
    ): String {
        val command = getCommandForIntensity(memorized)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Both overloads build a setIntensity command. The numeric one defers to DeviceCommandUtils,
     * while the memorized one sends the enum's toString() as a STRING parameter.
     */
    companion object {

        /**
         * Parameter feature name.
         */
        const val FEATURE_NAME = "dimming"

        /**
         * Gets command to set intensity to device.
         */
        fun getCommandForIntensity(intensity: Int): Command {
            return DeviceCommandUtils.getCommandForIntensityOnly(intensity)
        }

        /**
         * Gets command to set intensity to device.
         */
        fun getCommandForIntensity(memorized: EPOSDevicesStates.MemorizeLightIntensity): Command {
            return Command(
                "setIntensity",
                CommandParameter(memorized.toString(), CommandParameter.Type.STRING)
            )
        }
    }
}
