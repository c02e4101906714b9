package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Cyclic garage door.
 */
open class CyclicGarageDoor(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * A cycle command yields a marker state named "cycle" with no value; other commands yield
     * nothing.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "cycle" -> arrayOf(DeviceState("cycle"))
                else -> emptyArray()
            }
        }

    /**
     * Indicate if action is cyclic.
     * @param action The action intended to be applied or applied on the device
     */
    fun isCyclicFromAction(action: Action?): Boolean {
        // Only the presence of the "cycle" state matters, not its value; a null action gives no
        // state here.
        return "cycle".stateFrom(this, action) != null
    }

    /**
     * Apply a cyclic action on the device.
     * @param label An optional label
     */
    fun applyCycle(label: String?): String {
        // Sends the shared cycle command, the same one that getStateFromCommandList maps to the
        // "cycle" marker.
        return applyWithCommand(DeviceCommandUtils.getCommandCycle(), label, false)
    }
}
