/*
 * Exposes a heat pump's operating mode, holiday mode, holiday end time and cooling flag as typed
 * values read from its device states. It changes operating or holiday mode by handing a
 * DeviceCommandUtils command to the inherited applyWithCommand. The commands come from the same
 * DeviceCommandUtils helpers that the boiler uses. Unlike the holiday method, applyOperatingMode
 * has no force parameter. getStateFromCommandList yields no states.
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
 *  This class represents a heat pump.
 *  Allows to select a OperatingMode and to define the HollidaysMode state.
 */

open class AristonHeatPump(json: JSONObject?) : Device(json) {

    /**
     * A missing state passes null to fromString.
     */
    val currentOperatingModeState get()= EPOSDevicesStates.AristonOperatingMode.fromString(findStateWithName ("core:OperatingModeState")?.value)
    val currentHolidayModeState get() = EPOSDevicesStates.OnOffState.fromString(findStateWithName ("core:HolidaysModeState")?.value)
    val currentHolidayModeEndDateTimeState get() = "core:HolidaysModeEndDateTimeState".stateValue(this, EPConstant.HOLIDAY).toLong()
    /**
     * toBoolean on a null String gives false, so a missing ariston:CoolingModeActivableState reads
     * as false. Only a value equal to "true", ignoring case, gives true.
     */
    val isCoolingModeActivableState get() = findStateWithName ("ariston:CoolingModeActivableState")?.value.toBoolean()


    fun getCommandForOperatingMode(mode: EPOSDevicesStates.AristonOperatingMode): Command {
        return DeviceCommandUtils.getCommandForAristonOperatingModeState(mode)
    }

    fun getCommandForHolidaysOnOffWithTimer(
        state: EPOSDevicesStates.OnOffState,
        number_of_days: Int
    ): Command {
        return DeviceCommandUtils.getCommandForHolidayModeWithTimer(state, number_of_days)
    }

    /**
     * force is fixed at false here, so callers cannot force an operating-mode change through this
     * method.
     */
    fun applyOperatingMode(mode: EPOSDevicesStates.AristonOperatingMode, label: String?): String {
        return applyWithCommand(getCommandForOperatingMode(mode), label, false)
    }

    /**
     * Wraps getCommandForHolidaysOnOffWithTimer in applyWithCommand, keeping the caller's label
     * and force flag.
     */
    fun applyHolidaysOnOffWithTimer(
        state: EPOSDevicesStates.OnOffState,
        number_of_days: Int,
        label: String?,
        force: Boolean = false
    ): String {
        return applyWithCommand(
            getCommandForHolidaysOnOffWithTimer(
                state,
                number_of_days
            ), label, force
        )
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

}
