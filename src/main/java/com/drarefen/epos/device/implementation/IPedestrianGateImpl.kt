/*
 * Reads, sets and predicts a gate's state as a PortalStates value. Each read maps the
 * core:OpenClosedPedestrianState value through PortalStates.fromString, whether that value comes
 * from the device now or from an action. Setting turns a PortalStates into a command and sends it
 * with applyWithCommand. The interface extends nothing, yet every method casts this to Device, so
 * implementers must be Device subclasses.
 */
package com.drarefen.epos.device.implementation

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

/**
 * Interface used to handle gates opened fully, closed, or opened for a pedestrian
 * (core:OpenClosedPedestrianState).
 */
interface IPedestrianGateImpl {

    /**
     * Not stored: every read looks the state up on the device again.
     */
    val currentGateState: PortalStates
        get() = getGateStateFromState(GATE_STATE.state(this as Device))

    /**
     * Same conversion, applied to what stateFrom gives for the device and an action that may be
     * null.
     */
    fun getClosurePositionFromAction(action: Action?): PortalStates =
        getGateStateFromState(GATE_STATE.stateFrom(this as Device, action))

    /**
     * When no state is given, the safe call passes null on to fromString.
     */
    fun getGateStateFromState(state: DeviceState?): PortalStates = PortalStates.fromString(state?.value)

    /**
     * The last argument forces the command.
     */
    fun applyGateState(state: PortalStates, actionLabel: String?, force: Boolean): String =
        (this as Device).applyWithCommand(DeviceCommandUtils.getCommandForState(state), actionLabel, force)

    /**
     * The gate state is read from the command's first parameter, or else from its name ("close"
     * gives closed, "setPedestrianPosition" pedestrian).
     */
    fun getGateStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            val state = PortalStates.fromString(parameters.firstOrNull()?.value).takeIf { it != PortalStates.UNKNOWN }
                ?: when (commandName) {
                    "close" -> PortalStates.CLOSE
                    "setPedestrianPosition" -> PortalStates.PEDESTRIAN
                    else -> PortalStates.fromString(commandName)
                }
            // When neither the parameter nor the name yields a known state, the command adds no
            // state. Otherwise it adds one string state holding the enum's toString(). For
            // example, "setPedestrianPosition" whose first parameter maps to no known state gives
            // PEDESTRIAN.
            if (state == PortalStates.UNKNOWN) emptyArray()
            else arrayOf(DeviceState(GATE_STATE, CommandParameter.Type.STRING, state.toString()))
        }

    companion object {
        private const val GATE_STATE = "core:OpenClosedPedestrianState"
    }
}
