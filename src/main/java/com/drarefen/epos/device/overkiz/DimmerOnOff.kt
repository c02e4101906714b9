/*
 * Dimmer device that reads its intensity and timer from states, and builds on, off and intensity
 * commands with or without a timer. getStateFromCommandList turns those commands back into
 * intensity, on/off and timer states. The readers use the same keys, so values read for an action
 * line up with the commands it carries.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.implementation.OnOffImpl
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Dimmable on/off receiver: an intensity from 0 to 100, optionally for a time in seconds.
 */
open class DimmerOnOff(jsonObject: JSONObject) : Device(jsonObject), OnOffImpl {

    fun getCurrentIntensity(): Int = "core:LightIntensityState".state(this)?.value.toSafeInt(0)

    /**
     * Reads the same key as getCurrentIntensity, but through stateFrom for the given action
     * instead of the device's current state.
     */
    fun getIntensityFromAction(action: Action?): Int =
        "core:LightIntensityState".stateFrom(this, action)?.value.toSafeInt(0)

    /**
     * Seconds of the timed command of the action, 0 when it has none.
     */
    fun getTimerForAction(action: Action?): Int = "setIntensityWithTimer".stateFrom(this, action)?.value.toSafeInt(0)

    fun setIntensity(intensity: Int, timer: Int, actionLabel: String?): String =
        applyWithCommand(DeviceCommandUtils.getCommandForDimmerOnOff(intensity, timer), actionLabel)

    /**
     * OFF sends "off"; ON sends "on", or "onWithTimer" when the timer is above 0. UNKNOWN sends
     * nothing and gives "".
     */
    fun setOnOff(state: OnOffState, timer: Int, actionLabel: String?): String = when (state) {
        OnOffState.OFF -> applyWithCommand(DeviceCommandUtils.getOffCommand(), actionLabel)
        OnOffState.ON -> applyWithCommand(
            if (timer > 0) DeviceCommandUtils.getOnCommandWithTimer(timer) else DeviceCommandUtils.getOnCommand(),
            actionLabel
        )
        else -> ""
    }

    /**
     * Maps each command to states. on and onWithTimer give intensity 100, off gives 0, and
     * setIntensity sets on/off by whether its intensity is above 0. For example,
     * setIntensityWithTimer("40", "300") gives intensity 40, on and timer 300, while
     * setIntensity("0") gives intensity 0 and off.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            val first = parameters.getOrNull(0)?.value ?: ""
            // first is "" when the command has no parameters; a missing second parameter on
            // setIntensityWithTimer gives the timer "0".
            when (commandName) {
                "on" -> arrayOf(intensityState("100"), onOffState(true))
                "off" -> arrayOf(intensityState("0"), onOffState(false))
                "onWithTimer" -> arrayOf(intensityState("100"), onOffState(true), timerState(first))
                "setIntensity" -> arrayOf(intensityState(first), onOffState(first.toSafeInt(0) > 0))
                "setIntensityWithTimer" -> arrayOf(
                    intensityState(first),
                    onOffState(first.toSafeInt(0) > 0),
                    timerState(parameters.getOrNull(1)?.value ?: "0")
                )
                else -> emptyArray()
            }
        }

    private fun intensityState(value: String) = DeviceState("core:LightIntensityState", CommandParameter.Type.INTEGER, value)

    private fun onOffState(on: Boolean) =
        DeviceState("core:OnOffState", CommandParameter.Type.STRING, if (on) "on" else "off")

    /**
     * Stores the timer under the command name setIntensityWithTimer, which is the key
     * getTimerForAction reads, for both timed commands.
     */
    private fun timerState(value: String) = DeviceState("setIntensityWithTimer", CommandParameter.Type.INTEGER, value)
}
