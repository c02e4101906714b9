/*
 * Reads a boiler's holiday mode, operating mode and holiday end time from its named device states.
 * It changes operating mode or holiday mode by building a command in DeviceCommandUtils and
 * passing it to the inherited applyWithCommand with the caller's label and force flag.
 * getStateFromCommandList always yields an empty list, so no states are derived from commands for
 * this device.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 *  This class represents a boiler.
 *  Allows to select a OperatingMode and to define the HollidaysMode state.
 */
open class AristonBoiler(json: JSONObject) : Device(json) {

    val currentHolidayModeState get() = EPOSDevicesStates.OnOffState.fromString(getValueForDeviceStateName ("core:HolidaysModeState"))
    val currentOperatingModeState get() = EPOSDevicesStates.AristonOperatingMode.fromString(getValueForDeviceStateName("core:OperatingModeState"))
    /**
     * stateValue receives EPConstant.HOLIDAY along with the state name, and its result is
     * converted with toLong.
     */
    val currentHolidayModeEndDateTimeState get() = "core:HolidaysModeEndDateTimeState".stateValue(this, EPConstant.HOLIDAY).toLong()


    fun getCommandForOperatingMode(mode: EPOSDevicesStates.AristonOperatingMode): Command {
        return DeviceCommandUtils.getCommandForAristonOperatingModeState(mode)
    }

    /**
     * The on/off state and the day count travel in one command, so enabling holiday mode and
     * setting its length is a single call.
     */
    fun getCommandForHolidaysOnOffWithTimer(
        state: EPOSDevicesStates.OnOffState,
        numbeOfDays: Int
    ): Command {
        return DeviceCommandUtils.getCommandForHolidayModeWithTimer(state, numbeOfDays)
    }


    /**
     * The returned String is whatever applyWithCommand returns for the built command.
     */
    fun applyOperatingMode(
        mode: EPOSDevicesStates.AristonOperatingMode,
        label: String?,
        force: Boolean = false
    ): String {
        return applyWithCommand(getCommandForOperatingMode(mode), label, force)
    }

    /**
     * Same as calling applyWithCommand on getCommandForHolidaysOnOffWithTimer with the same state
     * and day count.
     */
    fun applyHolidaysOnOffWithTimer(
        state: EPOSDevicesStates.OnOffState,
        numbeOfDays: Int,
        label: String?,
        force: Boolean = false
    ): String {
        return applyWithCommand(getCommandForHolidaysOnOffWithTimer(state, numbeOfDays), label, force)
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }
}
