package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OpenCloseStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils

/**
 * Interface used to handle devices that can be closed or opened.
 */
interface IOpenClosePositionImpl : IOpenCloseImpl {
    companion object {
        const val FEATURE_NAME = "openClosePosition"
    }

    /**
     * Builds the closure command without sending it; applySetClosure uses it to create the action.
     */
    fun getCommandForClosure(closure: Int): Command =
        DeviceCommandUtils.getCommandForClosure(closure)

    @DeviceStateFromCommand
    fun getOpenClosePositionFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> =
        commandList
            ?.firstOrNull { it.any("setClosure", 1) || it.any("setPosition", 1) }
            ?.let {
                // The first command whose name is setClosure or setPosition with one parameter
                // becomes a core:ClosureState value; an action with neither yields an empty list.
                val state = DeviceState("core:ClosureState", CommandParameter.Type.INTEGER)
                // A command with no parameters still produces a state, holding an empty string as
                // its value.
                val stateValue = it.parameters?.getOrNull(0)?.value ?: ""
                state.value = stateValue
                listOf(state)
            } ?: emptyList()

    /**
     * Use this function to determine the closure percentage of the device based on a [DeviceState].
     *
     * @param state The [DeviceState] corresponding to the state you want the closure.
     *
     * @return The closure percentage of this device.
     */
    fun getClosurePositionFromState(state: DeviceState?): Int =
        DeviceStateUtils.getExactDeviceStateValue(state)

    /**
     * Use this function to change the closure value of the device.
     *
     * @param closure The closure value that should be applied to the device.
     * @param label The label used for the [Action].
     *
     * @return Return the id of the [Action] that is applying the change to the device.
     */
    fun applySetClosure(closure: Int, label: String?): String {
        val command = getCommandForClosure(closure)
        // Every method here casts this to Device, so an implementer that is not a Device throws
        // ClassCastException.
        return (this as Device).applyWithCommand(command, label)
    }

    /**
     * Use this function to get the closure percentage of the device.
     *
     * @return The closure percentage of the device.
     */
    fun getCurrentClosurePosition(): Int {
        val stateToFind = "core:ClosureState"
        val deviceState = stateToFind.state(this as Device)
        return getClosurePositionFromState(deviceState)
    }

    /**
     * Use this function to determine the status of the device based on an [Action].
     *
     * @param action The [Action] corresponding to the state you want the closure.
     *
     * @return The closure percentage of this device.
     */
    fun getClosurePositionFromAction(action: Action): Int {
        // Open and closed map straight to 0 and 100; only an unknown open/close state falls back
        // to reading the closure from the action's commands.
        return when (getOpenCloseStateFromAction(action)) {
            OpenCloseStates.OPEN -> 0
            OpenCloseStates.CLOSE -> 100
            OpenCloseStates.UNKNOWN -> {
                // An action with no matching command gives an empty list, so a null state is
                // passed on to getClosurePositionFromState.
                val ventilationStates = getOpenClosePositionFeatureStateFromCommandList(action.commands)
                val ventilationState = ventilationStates.firstOrNull()
                return getClosurePositionFromState(ventilationState)
            }
        }
    }
}
