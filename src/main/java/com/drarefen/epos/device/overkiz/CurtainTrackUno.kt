/*
 * Models a curtain track whose closure is held as the core:ClosureState value.
 * getStateFromCommandList turns outgoing commands into the states they should produce, so
 * getClosurePositionFromAction can read a position back from an action. getTargetClosureState
 * reads core:TargetClosureState instead. Both go through the companion helper.
 * applySetClosurePosition builds a command from a position and passes it to the inherited
 * applyWithCommand.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.implementation.IPositionLimitImpl
import com.drarefen.epos.device.implementation.IRotationLimitImpl
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

/**
 * Curtain track UNO implementation.
 *
 * Combines closure control with rotation and position limits.
 */
open class CurtainTrackUno(json: JSONObject) : Device(json), IRotationLimitImpl, IPositionLimitImpl {

    companion object {
        @JvmStatic
        fun getClosurePositionFromState(state: DeviceState?): Int {
            // -1 marks an absent state, so callers can tell it apart from a real position such as
            // 0.
            return if (state == null) -1 else DeviceStateUtils.getSafeDeviceStateValue(state)
        }
    }

    /**
     * Unknown commands add no state. up/open predict 0 and down/close predict 100, so 100 stands
     * for the closed end.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, commandParameters ->
            when (commandName) {
                "setClosure" -> {
                    // A setClosure without a first parameter falls back to an integer 0. For
                    // example, setClosure(40) yields ClosureState 40, while a bare setClosure
                    // yields 0, the same as open.
                    val type = commandParameters?.getOrNull(0)?.type ?: CommandParameter.Type.INTEGER
                    val value = commandParameters?.getOrNull(0)?.value ?: "0"
                    arrayOf(DeviceState("core:ClosureState", type, value))
                }
                "up", "open" -> arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "0"))
                "down", "close" -> arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "100"))
                else -> emptyArray()
            }
        }

    /**
     * Get the closure state value from an [Action]
     */
    fun getClosurePositionFromAction(action: Action?): Int =
        getClosurePositionFromState("core:ClosureState".stateFrom(this, action))

    /**
     * Get the target closure state of the device.
     */
    fun getTargetClosureState(): Int =
        getClosurePositionFromState("core:TargetClosureState".state(this))

    /**
     * Set the closure position of the device.
     * @param position The position of the device between 0-100
     * @param label An optional label
     */
    fun applySetClosurePosition(position: Int, label: String?): String {
        val command = DeviceCommandUtils.getCommandForClosureOrOpenClose(position)
        return applyWithCommand(command, label, false)
    }
}
