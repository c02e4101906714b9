/*
 * Exposes a structure's occupancy and builds the two commands that mark a person as inside or not
 * inside. Each command is sent through applyWithCommand with the label and false.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class NestStructureConfiguration(json: JSONObject) : Device(json) {

    val currentOccupancyState: EPOSDevicesStates.OccupancyState
        get() {
            // A missing core:OccupancyState gives UNKNOWN at once; otherwise the stored value is
            // parsed with fromString.
            val state = findStateWithName("core:OccupancyState") ?: return EPOSDevicesStates.OccupancyState.UNKNOWN
            return EPOSDevicesStates.OccupancyState.fromString(state.value)
        }

    fun getCommandForPersonInside(): Command {
        return DeviceCommandUtils.getCommandForPersonInside()
    }

    fun getCommandForNoPersonInside(): Command {
        return DeviceCommandUtils.getCommandForNoPersonInside()
    }

    fun applyPersonInside(label: String?): String {
        val command = getCommandForPersonInside()
        return applyWithCommand(command, label, false)
    }

    fun applyNoPersonInside(label: String?): String {
        val command = getCommandForNoPersonInside()
        return applyWithCommand(command, label, false)
    }

    /**
     * Always an empty list, so the person commands are never turned back into occupancy states.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return ArrayList()
    }
}
