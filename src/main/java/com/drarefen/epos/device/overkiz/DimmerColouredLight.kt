/*
 * Reads a light's overall intensity and its red, green and blue channel intensities from this
 * device's states, and packs the three channels into one opaque ARGB colour.
 * getStateFromCommandList predicts which of those states a list of commands would set, mapping on
 * and off to intensity 100 and 0. The companion functions convert a bare state, or a state list,
 * to an Int through DeviceStateUtils.getExactDeviceStateValue, and the instance getters and the
 * ...FromAction methods reuse that conversion. Each apply method builds a command with
 * DeviceCommandUtils and returns the String result of applyWithCommand, always passing false.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

/**
 * 调光彩灯相关设备
 */
open class DimmerColouredLight(json: JSONObject) : Device(json) {

    val currentIntensity: Int
        get() = getIntensityFromState("core:LightIntensityState".state(this))

    val currentBlueIntensity: Int
        get() {
            return getBlueIntensityFromState("core:BlueColorIntensityState".state(this))
        }

    val currentGreenIntensity: Int
        get() {
            return getGreenIntensityFromState("core:GreenColorIntensityState".state(this))
        }

    val currentRedIntensity: Int
        get() {
            return getRedIntensityFromState("core:RedColorIntensityState".state(this))
        }

    /**
     * Each channel is masked to its low 8 bits, so 256 becomes 0. For example, red 255, green 128
     * and blue 0 give 0xFFFF8000.
     */
    val currentARGBIntensity: Int
        get() {
            // Fully opaque alpha, then 8 bits each for red, green and blue
            return 0xff shl 24 or
                    ((currentRedIntensity and 0xff) shl 16) or
                    ((currentGreenIntensity and 0xff) shl 8) or
                    (currentBlueIntensity and 0xff)
        }

    companion object {
        @JvmStatic
        fun getIntensityFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        @JvmStatic
        fun getIntensityFromState(states: List<DeviceState>?): Int {
            // Returns 0 without converting anything when the list lookup finds no
            // core:LightIntensityState.
            return getIntensityFromState("core:LightIntensityState".stateFrom(states) ?: return 0)
        }

        fun getBlueIntensityFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        fun getGreenIntensityFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        fun getRedIntensityFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Each recognised command yields one predicted state, and any other command yields none.
        // When a set command has no first parameter, the predicted value defaults to "0".
        return commandList.filterCommands { name, parameters ->
            when (name) {
                "setIntensity" -> {
                    val intensity = parameters?.getOrNull(0)?.value ?: "0"
                    arrayOf(DeviceState("core:LightIntensityState", CommandParameter.Type.INTEGER, intensity))
                }
                "setRedColorIntensity" -> {
                    val redIntensity = parameters?.getOrNull(0)?.value ?: "0"
                    arrayOf(DeviceState("core:RedColorIntensityState", CommandParameter.Type.INTEGER, redIntensity))
                }
                "setGreenColorIntensity" -> {
                    val greenIntensity = parameters?.getOrNull(0)?.value ?: "0"
                    arrayOf(DeviceState("core:GreenColorIntensityState", CommandParameter.Type.INTEGER, greenIntensity))
                }
                "setBlueColorIntensity" -> {
                    val blueIntensity = parameters?.getOrNull(0)?.value ?: "0"
                    arrayOf(DeviceState("core:BlueColorIntensityState", CommandParameter.Type.INTEGER, blueIntensity))
                }
                "off" -> {
                    // off and on are treated as intensity 0 and 100, so they show up in
                    // core:LightIntensityState like a setIntensity command would.
                    arrayOf(DeviceState("core:LightIntensityState", CommandParameter.Type.INTEGER, "0"))
                }
                "on" -> {
                    arrayOf(DeviceState("core:LightIntensityState", CommandParameter.Type.INTEGER, "100"))
                }
                else -> emptyArray()
            }
        }
    }

    /**
     * Goes through getStateFromAction and the list overload of getIntensityFromState, so an action
     * with no intensity state gives 0.
     */
    fun getIntensityFromAction(action: Action?): Int {
        return getIntensityFromState(getStateFromAction(action))
    }

    fun getBlueIntensityFromAction(action: Action?): Int {
        // Returns 0 when the action yields no blue state. The green and red versions below follow
        // the same rule.
        return DeviceStateUtils.getExactDeviceStateValue("core:BlueColorIntensityState".stateFrom(this, action) ?: return 0)
    }

    fun getGreenIntensityFromAction(action: Action?): Int {
        return DeviceStateUtils.getExactDeviceStateValue("core:GreenColorIntensityState".stateFrom(this, action) ?: return 0)
    }

    fun getRedIntensityFromAction(action: Action?): Int {
        return DeviceStateUtils.getExactDeviceStateValue("core:RedColorIntensityState".stateFrom(this, action) ?: return 0)
    }

    /**
     * The third argument to applyWithCommand is false here, as in every apply method in this
     * class.
     */
    fun applySetIntensity(intensity: Int, label: String?): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForIntensity(intensity), label, false)
    }

    fun applySetRGBIntensity(
        red: Int,
        green: Int,
        blue: Int,
        label: String?
    ): String {
        // One DeviceCommandUtils call builds the command from all three channels, so a single
        // applyWithCommand call covers red, green and blue together.
        return applyWithCommand(DeviceCommandUtils.getCommandForRGBIntensity(red, green, blue), label, false)
    }

    fun applySetBlueIntensity(blueIntensity: Int, label: String?): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForBlueIntensity(blueIntensity), label, false)
    }

    fun applySetGreenIntensity(greenIntensity: Int, label: String?): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForGreenIntensity(greenIntensity), label, false)
    }

    fun applySetRedIntensity(redIntensity: Int, label: String?): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForRedIntensity(redIntensity), label, false)
    }
}
