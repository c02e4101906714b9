/*
 * Switches a device on or off and reads its on/off status from the core:OnOffState state. Commands
 * come from DeviceCommandUtils and go through device.applyWithCommand. The current, per-action and
 * per-state lookups all end in getOnOffStateFromState, which parses the raw value with
 * OnOffState.fromString. getOnOffFeatureStateFromCommandList works in the other direction,
 * deriving the resulting state from a list of commands.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface OnOffFeature : OGPFeature {
    fun applyOnOff(onOff: OnOffState, actionLabel: String?): String? =
        device.applyWithCommand(getCommandForOnOff(onOff), actionLabel)

    /**
     * Unlike applyOnOff, this passes false as the third argument to applyWithCommand; applyOnOff
     * leaves that parameter at its default.
     */
    fun applyOn(actionLabel: String?): String? =
        device.applyWithCommand(getCommandForOnOff(OnOffState.ON), actionLabel, false)

    fun applyOff(actionLabel: String?): String? =
        device.applyWithCommand(getCommandForOnOff(OnOffState.OFF), actionLabel, false)

    val currentOnOffState: OnOffState
        get() {
            val state: DeviceState? = "core:OnOffState".state(device)
            return getOnOffStateFromState(state)
        }

    fun getOnOffStateFromAction(action: Action): OnOffState {
        val state: DeviceState? = "core:OnOffState".stateFrom(device, action)
        return getOnOffStateFromState(state)
    }

    /**
     * A null deviceState yields a null value, which is handed to OnOffState.fromString to decide
     * the result.
     */
    fun getOnOffStateFromState(deviceState: DeviceState?): OnOffState = OnOffState.fromString(deviceState?.value)

    /**
     * Maps each command to the state it would set. setOnOff uses its first parameter's value, or
     * an empty string when parameters are missing. on and off give fixed values, and any other
     * command contributes nothing.
     */
    @DeviceStateFromCommand
    fun getOnOffFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, commandParameters: List<CommandParameter>? ->
                when(commandName) {
                    "setOnOff" -> arrayOf(
                        DeviceState("core:OnOffState",
                            CommandParameter.Type.STRING,
                            commandParameters?.getOrNull(0)?.value ?: ""))
                    "on" -> arrayOf(DeviceState("core:OnOffState", CommandParameter.Type.STRING, "on"))
                    "off" -> arrayOf(DeviceState("core:OnOffState", CommandParameter.Type.STRING, "off"))
                else -> arrayOf()
                }
        }


    companion object {
        const val FEATURE_NAME = "onOff"

        /**
         * Get command for on/off feature
         *
         * @param onOff new on/off state
         * @return command
         */
        fun getCommandForOnOff(onOff: OnOffState) = DeviceCommandUtils.getCommandForOnOffState(onOff)
    }
}
