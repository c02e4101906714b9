/*
 * Heat pump device that reads its operating mode and two absence flags from its states, and sends
 * the mode as a string command. The companion keeps the state and command names. The mode reader
 * and the command-to-state mapping both use them, so a mode set by command reads back as the same
 * enum constant.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCOperatingModeState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Main component of a heat pump system: it holds the operating mode shared by its DHW and heating
 * zones, and their absence states.
 */
open class AtlanticPassAPCHeatPump(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Matches on toString, not on name; a value that no constant matches gives UNKNOWN.
     */
    val passAPCOperatingModeState: PassAPCOperatingModeState
        get() = PassAPCOperatingModeState.values()
            .firstOrNull { it.toString() == OPERATING_MODE_STATE.stateValue(this) } ?: PassAPCOperatingModeState.UNKNOWN

    /**
     * Only the exact value "on" counts; any other value gives false.
     */
    val isInAwayMode: Boolean
        get() = "io:AbsenceModeState".stateValue(this) == "on"

    val isAnyZoneInAbsence: Boolean
        get() = "io:ZonesAbsenceState".stateValue(this) == "on"

    /**
     * Sends the constant's toString, which is the same form the getter above matches on.
     */
    fun setPassAPCOperatingMode(state: PassAPCOperatingModeState, actionLabel: String?): String =
        applyWithCommand(
            Command(SET_OPERATING_MODE, CommandParameter(state.toString(), CommandParameter.Type.STRING)),
            actionLabel
        )

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            if (commandName == SET_OPERATING_MODE) arrayOf(
                DeviceState(OPERATING_MODE_STATE, CommandParameter.Type.STRING, parameters.firstOrNull()?.value ?: "")
            ) else emptyArray()
        }

    companion object {
        private const val OPERATING_MODE_STATE = "io:PassAPCOperatingModeState"
        private const val SET_OPERATING_MODE = "setPassAPCOperatingMode"
    }
}
