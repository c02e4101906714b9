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
 * Cyclic swinging gate opener.
 */
open class CyclicSwingingGateOpener(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Only "cycle" maps to a state: a marker with no value that signals the cyclic action.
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
        // Checks only that a "cycle" state exists for the action; its value plays no part.
        return "cycle".stateFrom(this, action) != null
    }

    /**
     * Apply a cyclic action on the device.
     * @param label An optional label
     */
    fun applyCycle(label: String?): String {
        // The same shared cycle command is used as in the other cyclic openers.
        return applyWithCommand(DeviceCommandUtils.getCommandCycle(), label, false)
    }
}
