package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Sliding gate opened fully, closed, or opened for a pedestrian.
 */
open class SlidingDiscreteGateWithPedestrianPosition(json: JSONObject) : Device(json) {

    val currentGateState: PortalStates
        get() = getGateStateFromState(GATE_STATE.state(this))

    fun getClosurePositionFromAction(action: Action?): PortalStates =
        getGateStateFromState(GATE_STATE.stateFrom(this, action))

    fun getGateStateFromState(state: DeviceState?): PortalStates = PortalStates.fromString(state?.value)

    /**
     * The last argument of the gate commands forces the command.
     */
    fun openGate(actionLabel: String?, force: Boolean): String = applyGateState(PortalStates.OPEN, actionLabel, force)

    fun closeGate(actionLabel: String?, force: Boolean): String = applyGateState(PortalStates.CLOSE, actionLabel, force)

    fun setPedestrianPosition(actionLabel: String?, force: Boolean): String =
        applyGateState(PortalStates.PEDESTRIAN, actionLabel, force)

    private fun applyGateState(state: PortalStates, actionLabel: String?, force: Boolean): String =
        applyWithCommand(DeviceCommandUtils.getCommandForState(state), actionLabel, force)

    /**
     * The gate state is read from the command's first parameter, or else from its name ("close"
     * gives closed, "setPedestrianPosition" pedestrian).
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            val state = PortalStates.fromString(parameters.firstOrNull()?.value).takeIf { it != PortalStates.UNKNOWN }
                ?: when (commandName) {
                    "close" -> PortalStates.CLOSE
                    "setPedestrianPosition" -> PortalStates.PEDESTRIAN
                    else -> PortalStates.fromString(commandName)
                }
            if (state == PortalStates.UNKNOWN) emptyArray()
            else arrayOf(DeviceState(GATE_STATE, CommandParameter.Type.STRING, state.toString()))
        }

    companion object {
        private const val GATE_STATE = "core:OpenClosedPedestrianState"
    }
}
