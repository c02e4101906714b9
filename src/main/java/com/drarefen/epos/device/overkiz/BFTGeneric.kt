/*
 * Models a device with up to two engines. Read-only properties decode movement, open/closed
 * status, overall closure and per-engine closure from named states. applyOpen, applyClose,
 * applyStop and applyRefreshState each send one DeviceCommandUtils command through
 * applyWithCommand and return its string. getStateFromCommandList predicts closure values for
 * pending open, close and setClosure commands, and the ...FromAction methods read positions or
 * open/closed status for a given action.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class BFTGeneric(json: JSONObject) : Device(json) {

    val movingStoppedState: EPOSDevicesStates.MovingStoppedState
        get() =
            EPOSDevicesStates.MovingStoppedState.fromString(stateValue("core:MovingStoppedState", this))
    val openedClosedState: EPOSDevicesStates.OpenCloseStates
        get() =
            EPOSDevicesStates.OpenCloseStates.fromString(stateValue("core:OpenedClosedState", this))
    /**
     * The value runs from 0 for open to 100 for closed, which matches what getStateFromCommandList
     * predicts for open and close.
     */
    val currentPosition: Int
        get() = stateValue("core:ClosureState", this, EPConstant.COMMON_INTEGER_OPERATION).toInt()
    val singleEngineState: Boolean
        get() = stateValue("bft:SingleEngineState", this, EPConstant.BOOLEAN) as Boolean
    val firstEngineClosureState: Int
        get() = stateValue("bft:FirstEngineClosureState", this, EPConstant.COMMON_INTEGER_OPERATION).toInt()
    val secondEngineClosureState: Int
        get() = stateValue("bft:SecondEngineClosureSate", this, EPConstant.COMMON_INTEGER_OPERATION).toInt()

    fun applyOpen(label: String?) = applyWithCommand(DeviceCommandUtils.getOpenCommand(), label, false)

    fun applyClose(label: String?) = applyWithCommand(DeviceCommandUtils.getCloseCommand(), label, false)

    fun applyRefreshState(label: String) = applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), label, false)

    /**
     * This stays an override of the base stop; it sends the same stop command as applyStop but
     * discards the returned string.
     */
    @Deprecated("Use apply stop", replaceWith = ReplaceWith("applyStop(label)"))
    override fun stop(label: String?) {
        applyWithCommand(DeviceCommandUtils.getCommandForStop(), label, false)
    }
    fun applyStop(label: String?) = applyWithCommand(DeviceCommandUtils.getCommandForStop(), label, false)

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // setClosure predicts its first parameter, e.g. setClosure [30] gives ClosureState 30, or
        // 0 when there are no parameters; close predicts 100, open predicts 0, and any other
        // command, stop and refreshState included, predicts nothing.
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setClosure" -> arrayOf(
                    DeviceState(
                        name = "core:ClosureState",
                        type = parameters?.getOrNull(0)?.type ?: CommandParameter.Type.INTEGER,
                        value = parameters?.getOrNull(0)?.value ?: "0"
                    )
                )
                "close" -> arrayOf(
                    DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "100")
                )
                "open" -> arrayOf(
                    DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "0")
                )
                else -> emptyArray()
            }
        }
    }

    /**
     * A null action, or one whose derived states include none of the three listed names, yields 0,
     * which looks the same as a fully open position.
     */
    fun getClosurePositionFromAction(action: Action?): Int =
        action?.let {
            getStateFromAction(it).firstOrNull { deviceState ->
                deviceState.name == "core:ClosureState" ||
                        deviceState.name == "core:OpenClosedState" ||
                        deviceState.name == "core:OpenClosedUnknownState"
            }
                ?.let { state -> getClosurePositionFromState(state) }
                ?: 0
        } ?: 0

    /**
     * Unlike the closure lookup, this reads the action through stateFrom for the single
     * OpenedClosedState key and passes a possibly null value to fromString.
     */
    fun getOpenCloseStateFromAction(action: Action?): EPOSDevicesStates.OpenCloseStates {
        val state = stateFrom("core:OpenedClosedState", this, action)
        return EPOSDevicesStates.OpenCloseStates.fromString(state?.value)
    }

    companion object {
        @JvmStatic
        fun getClosurePositionFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)
    }
}
