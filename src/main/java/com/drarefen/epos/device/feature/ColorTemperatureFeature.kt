package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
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
 * Implementation of [OGPFeature] for ColorTemperature Update for EPOS
 */
interface ColorTemperatureFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "colorTemperature"

        /** Gets the command to set a color temperature [Int]
         * @param colorTemperature [Int] the color temperature [Int]
         */
        fun getCommandForColorTemperature(colorTemperature: Int): Command {
            return DeviceCommandUtils.getCommandForLightTemperature(colorTemperature)
        }
    }

    /** OGP Command: setColorTemperature
     * @param colorTemperature Integer ColorTemperature
     * @param actionLabel Label for the apply to be displayed
     * @return ActionID
     */
    fun applySetColorTemperature(colorTemperature: Int, actionLabel: String?): String {
        return (this as Device).applyWithCommand(getCommandForColorTemperature(colorTemperature), actionLabel)
    }

    /**
     * @param commandList The Commands to browse
     * @return A [List] of filtered [DeviceState]
     */
    @DeviceStateFromCommand
    fun getColorTemperatureFeatureStateFromCommandList(commandList: List<Command>?) = commandList.filterCommands { commandName, args ->
        if (commandName == "setColorTemperature") {
            // The state is always emitted for setColorTemperature, even with no arguments; then
            // its value is an empty string.
            arrayOf(DeviceState(
                    "core:ColorTemperatureState",
                    CommandParameter.Type.INTEGER,
                    args?.getOrNull(0)?.value ?: ""
            ))
        } else {
            emptyArray()
        }
    }

    /** OGP Attribute: Device ColorTemperature
     * @return Color temperature set by [action]
     */
    fun getColorTemperatureFromAction(action: Action): Int {
        return getColorTemperatureFromState("core:ColorTemperatureState".stateFrom(this as Device, action))
    }

    /**
     * Parses a Device [DeviceState] to an Int ColorTemperature
     *
     * @return The parsed colorTemperature
     */
    fun getColorTemperatureFromState(state: DeviceState?): Int {
        // How a null state or a non-numeric value is converted depends on the toInt extension.
        return state.toInt()
    }

    /**
     * Read from the device attribute on every access; nothing is cached, so a changed attribute is
     * seen at once.
     */
    val colorTemperatureLowerBound: Int
        get() = "core:ColorTemperatureLowerBound".attribute(this as Device).toInt()

    /**
     * Like the lower bound, read anew on each access with no check that it exceeds the lower
     * bound.
     */
    val colorTemperatureUpperBound: Int
        get() = "core:ColorTemperatureUpperBound".attribute(this as Device).toInt()

    /**
     * Reads the live device state, while getColorTemperatureFromAction reads the value an action
     * would set.
     */
    val currentColorTemperature: Int
        get() = getColorTemperatureFromState("core:ColorTemperatureState".state(this as Device))
}
