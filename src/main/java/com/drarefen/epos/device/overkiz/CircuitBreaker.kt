/*
 * Models a switchable device whose on/off status is kept in the "core:OnOffState" state. The
 * current value, the value carried by an action, and the state predicted from commands all pass
 * through getOnOffStateFromState, so ON and OFF are decided in one place. The two switch methods
 * call refreshYokisStates first, then send the command built for the target OnOffState through
 * applyWithCommand and return its string result.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.extension.device.refreshYokisStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import kotlin.jvm.JvmStatic
import org.json.JSONObject

open class CircuitBreaker : Device {

    constructor(json: JSONObject) : super(json)

    /**
     * Recomputed from the device's stored state on every read, so a missing state gives UNKNOWN.
     */
    val currentState: OnOffState
        get() = getOnOffStateFromState("core:OnOffState".state(this))

    /**
     * Reads "core:OnOffState" from the given action instead of the live device state, so an action
     * can be shown as the state it will produce.
     */
    fun getOnOffStateFromAction(action: Action?): OnOffState {
        return getOnOffStateFromState("core:OnOffState".stateFrom(this, action))
    }

    fun applySwitchOn(label: String?): String {
        // Called before the command is built and sent; both switch methods keep this order.
        refreshYokisStates("refresh", 3)
        return applyWithCommand(
            DeviceCommandUtils.getCommandForState(
                OnOffState.ON
            ), label, false
        )
    }

    fun applySwitchOff(label: String?): String {
        refreshYokisStates("refresh", 3)
        return applyWithCommand(
            DeviceCommandUtils.getCommandForState(
                OnOffState.OFF
            ), label, false
        )
    }

    /**
     * Only the "on" and "off" command names produce a predicted "core:OnOffState", and their
     * parameters are ignored. Any other name returns an empty array and adds no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName: String, deviceParameters: List<CommandParameter>? ->
            when (commandName) {
                "on" -> arrayOf(
                    DeviceState(
                        "core:OnOffState",
                        CommandParameter.Type.STRING,
                        "on"
                    )
                )
                "off" -> arrayOf(
                    DeviceState(
                        "core:OnOffState",
                        CommandParameter.Type.STRING,
                        "off"
                    )
                )
                else -> arrayOf()
            }
        }
    }

    companion object {
        /**
         * Method called for converting a given [DeviceState] representing a
         * ON/OFF state into a [OnOffState].
         *
         * @param state given [DeviceState] representing an ON/OFF state
         * @return [OnOffState] state corresponding to the given [DeviceState]
         */
        @JvmStatic
        fun getOnOffStateFromState(state: DeviceState?): OnOffState {
            return (state?.let {
                // Only a value equal to 100 counts as ON. Any other value, such as 0 or 50, maps
                // to OFF, and a null state gives UNKNOWN.
                if (DeviceStateUtils.getValueForDeviceStateValue(state) == 100) {
                    OnOffState.ON
                } else {
                    OnOffState.OFF
                }
            } ?: OnOffState.UNKNOWN)
        }
    }
}
