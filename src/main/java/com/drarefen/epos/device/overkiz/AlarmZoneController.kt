/*
 * Models an alarm zone as a two-way switch. The current value is read from the device state named
 * core:OnOffState and turned into an OnOffState. Switching builds a command through
 * DeviceCommandUtils for the wanted state and hands it to the inherited applyWithCommand,
 * returning its String result. getStateFromCommandList works the other way, turning on and off
 * command names back into core:OnOffState entries.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Each AlarmZone is represented by a [EPOSDevicesStates.OnOffState].
 * An alarm zone can be switched ON or OFF. Acts like a simple switch.
 */
open class AlarmZoneController(json: JSONObject) : Device(json) {

    /**
     * Recomputed on each access rather than cached, so it reflects whatever state
     * findStateWithName finds at that moment.
     */
    val currentOnOffState: EPOSDevicesStates.OnOffState
        get() = getOnOffStateFromState(findStateWithName("core:OnOffState"))

    /**
     * A missing state passes null straight through to fromString.
     */
    fun getOnOffStateFromState(state: DeviceState?): EPOSDevicesStates.OnOffState {
        return EPOSDevicesStates.OnOffState.fromString(state?.value)
    }


    fun getCommandForOnOffState(state: EPOSDevicesStates.OnOffState): Command {
        return DeviceCommandUtils.getCommandForState(state)
    }

    /**
     * label may be null; force defaults to false and, like label, is handed to applyWithCommand
     * unchanged.
     */
    fun applySwitchOn(label: String?, force: Boolean = false): String {
        return applyWithCommand(getCommandForOnOffState(EPOSDevicesStates.OnOffState.ON), label, force)
    }

    fun applySwitchOff(label: String?, force: Boolean = false): String {
        return applyWithCommand(getCommandForOnOffState(EPOSDevicesStates.OnOffState.OFF), label, force)
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // An empty list returns at once, without calling filterCommands.
        if (commandList.isNullOrEmpty()) return emptyList()
        // The lambda gives a one-element array for each name. For example, "on" gives a
        // core:OnOffState of STRING type with value "on". Any name other than on or off gives a
        // default DeviceState().
        return commandList.filterCommands { name, list ->
            arrayOf(
                if (name == "on") DeviceState(
                    "core:OnOffState",
                    CommandParameter.Type.STRING,
                    "on"
                )
                else if (name == "off") DeviceState(
                    "core:OnOffState",
                    CommandParameter.Type.STRING,
                    "off"
                )
                else DeviceState()
            )
        }
    }

}
