/*
 * Dual roller shutter that reads two closure states and sends both positions in one command. It
 * maps that command back to both states under the same keys the getters read.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Roller shutter with two curtains: an upper and a lower position, both from 0 to 100.
 */
open class PositionableDualRollerShutter(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Both current and action readers pass 0 as the toSafeInt fallback.
     */
    fun getCurrentUpperPosition(): Int = UPPER_STATE.stateValue(this).toSafeInt(0)

    fun getCurrentLowerPosition(): Int = LOWER_STATE.stateValue(this).toSafeInt(0)

    fun getUpperPositionFromAction(action: Action?): Int = UPPER_STATE.stateValueFrom(this, action).toSafeInt(0)

    fun getLowerPositionFromAction(action: Action?): Int = LOWER_STATE.stateValueFrom(this, action).toSafeInt(0)

    fun setUpperAndLowerPosition(upper: Int, lower: Int, actionLabel: String?): String =
        applyWithCommand(DeviceCommandUtils.getCommandForUpperAndLowerPosition(upper, lower), actionLabel)

    /**
     * Only setUpperAndLowerPosition with at least two parameters gives states: parameter 0 becomes
     * the upper closure and parameter 1 the lower, so ("20", "80") gives upper 20 and lower 80.
     * With fewer parameters it gives nothing rather than a partial state, and extra parameters are
     * ignored.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            if (commandName == "setUpperAndLowerPosition" && parameters.size > 1) arrayOf(
                DeviceState(UPPER_STATE, CommandParameter.Type.INTEGER, parameters[0].value),
                DeviceState(LOWER_STATE, CommandParameter.Type.INTEGER, parameters[1].value)
            ) else emptyArray()
        }

    /**
     * Keys shared by the getters and the command mapping.
     */
    companion object {
        private const val UPPER_STATE = "core:UpperClosureState"
        private const val LOWER_STATE = "core:LowerClosureState"
    }
}
