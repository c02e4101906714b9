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
 * Cyclic sliding garage door opener.
 */
open class CyclicSlidingGarageOpener(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Only "cycle" maps to a state, a bare marker whose presence isCyclicFromAction checks.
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
        // True whenever a "cycle" state can be found for the action, whatever its value.
        return "cycle".stateFrom(this, action) != null
    }

    /**
     * Apply a cyclic action on the device.
     * @param label An optional label
     */
    fun applyCycle(label: String?): String {
        // Uses the same cycle command that getCycleCommand returns, so both stay in step.
        return applyWithCommand(DeviceCommandUtils.getCommandCycle(), label, false)
    }

    /**
     * Gives callers the command without sending it, for example to put it into an action of their
     * own.
     */
    fun getCycleCommand(): Command {
        return DeviceCommandUtils.getCommandCycle()
    }
}
