package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toSafeJSONObject
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Implementation of [OGPFeature] for Color Udpate for EPOS
 */
interface ColorFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "color"

        /**
         * Gets the command to set a color
         *
         * @param rgb Array of color levels
         * @return Corresponding Command
         */
        fun getCommandForColor(rgb: IntArray) = getCommandForColor(rgb[0], rgb[1], rgb[2])

        /** Gets the command to set a color
         *
         * @param red Red color level
         * @param green Green color level
         * @param blue Blue color level
         * @return Corresponding Command
         */
        fun getCommandForColor(red: Int, green: Int, blue: Int): Command {
            // The fourth argument is always 0 here, so every color set through this feature passes
            // the same trailing value.
            return DeviceCommandUtils.getCommandForRGB(red, green, blue, 0)
        }
    }

    /** OGP Command: setRgb
     *
     * @param rgb Array of color levels
     * @param actionLabel Label for the apply to be displayed
     * @return ActionID
     */
    fun applySetRgb(rgb: IntArray, actionLabel: String?): String {
        return (this as Device).applyWithCommand(getCommandForColor(rgb), actionLabel)
    }

    /**
     * @param commandList The Commands to browse
     * @return A [List] of filtered [DeviceState]
     */
    @DeviceStateFromCommand
    fun getColorFeatureStateFromCommandList(commandList: List<Command>?) = commandList.filterCommands { commandName, args ->
        if (commandName == "setRGB") {
            // Kotlin binds the comparison after the elvis, so this reads (args?.size ?: 0) >= 3;
            // null arguments count as size 0 and yield no state.
            if (args?.size ?: 0 >= 3) {
                arrayOf(DeviceState(
                        "core:RGBColorState",
                        CommandParameter.Type.INTEGER)
                        .apply {
                            // The state value is a JSON text such as {"r":255,"g":128,"b":0}, the
                            // shape getColorFromState reads back.
                            value = JSONObject().apply {
                                // The size check above guarantees args is non-null and has at
                                // least three entries; a non-numeric value makes toInt throw.
                                put("r", args!![0].value.toInt())
                                put("g", args[1].value.toInt())
                                put("b", args[2].value.toInt())
                            }.toString()
                        }
                )
            } else {
                emptyArray()
            }
        } else {
            emptyArray()
        }
    }

    /** OGP Attribute: Device Color
     * @return Color Levels set by [action] as an Integer Array
     */
    fun getColorFromAction(action: Action): IntArray {
        return getColorFromState("core:RGBColorState".stateFrom(this as Device, action))
    }

    /**
     * Parses a Device [DeviceState] to an IntArray Color
     *
     * @return The parsed color
     */
    fun getColorFromState(state: DeviceState?): IntArray {
        // A missing state gives black, 0,0,0; a present state with a missing key gives 0 for that
        // channel through optInt.
        return state?.let {
            val info = it.value.toSafeJSONObject()
            intArrayOf(info.optInt("r"), info.optInt("g"), info.optInt("b"))
        } ?: intArrayOf(0, 0, 0)
    }

    /**
     * Generates current Color from [DeviceState]
     */
    val currentColor: IntArray
        get() {
            return getColorFromState("core:RGBColorState".state(this as Device))
        }
}
