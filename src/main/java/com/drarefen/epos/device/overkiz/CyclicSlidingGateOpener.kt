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
 * Cyclic sliding gate opener.
 */
open class CyclicSlidingGateOpener(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * A cycle command yields a valueless "cycle" marker; every other command yields no state.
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
        // Presence of the "cycle" state is the whole test; its value is never read.
        return "cycle".stateFrom(this, action) != null
    }

    /**
     * Apply a cyclic action on the device.
     * @param label An optional label
     */
    fun applyCycle(label: String?): String {
        // Sends the shared cycle command; the returned string comes from applyWithCommand.
        return applyWithCommand(DeviceCommandUtils.getCommandCycle(), label, false)
    }

    /**
     * Returns the same command applyCycle sends, for callers that build actions without applying
     * them.
     */
    fun getCycleCommand(): Command {
        return DeviceCommandUtils.getCommandCycle()
    }
}
