/*
 * Door lock that reads one open/closed state, sends open and close commands, and maps those
 * commands back to that state. Both readers parse the value with PortalStates.fromString, one from
 * the current states and one from an action.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Door lock whose position is open or closed.
 */
open class DoorLock(jsonObject: JSONObject) : Device(jsonObject) {

    fun getCurrentDoorLockPosition(): PortalStates = PortalStates.fromString(OPEN_CLOSED_STATE.stateValue(this))

    fun getDoorLockStateFromAction(action: Action?): PortalStates =
        PortalStates.fromString(OPEN_CLOSED_STATE.stateValueFrom(this, action))

    fun doorOpen(actionLabel: String?): String = applyWithCommand(DeviceCommandUtils.getOpenCommand(), actionLabel)

    fun doorClose(actionLabel: String?): String = applyWithCommand(DeviceCommandUtils.getCloseCommand(), actionLabel)

    /**
     * The command "close" maps to the value "closed", not "close". Parameters are ignored, and any
     * other command gives no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, _ ->
            when (commandName) {
                "open" -> arrayOf(DeviceState(OPEN_CLOSED_STATE, CommandParameter.Type.STRING, "open"))
                "close" -> arrayOf(DeviceState(OPEN_CLOSED_STATE, CommandParameter.Type.STRING, "closed"))
                else -> emptyArray()
            }
        }

    companion object {
        /**
         * One key shared by both readers and the command mapping, so changing it changes all
         * three.
         */
        private const val OPEN_CLOSED_STATE = "core:OpenClosedState"
    }
}
