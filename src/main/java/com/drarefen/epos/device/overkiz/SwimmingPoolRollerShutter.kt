/*
 * Models a pool-cover roller shutter: it turns incoming commands into at most one state, reads its
 * open/closed and closure states from the device's stored states, and builds or sends open, close,
 * stop and refresh commands. The sending methods hand a command, the caller's label and false to
 * applyWithCommand and return its string. The get*Command methods return the same
 * DeviceCommandUtils commands without sending them. Each state reader falls back to UNKNOWN when
 * its named state is absent.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Roller shutter for swimming pool covers
 */

open class SwimmingPoolRollerShutter(jsonObject: JSONObject) : Device(jsonObject) {
    /**
     * Only the first command is examined, and any later commands are ignored. The result is empty
     * if the list is empty, if that command has no parameters, or if its name is neither "open"
     * nor "closed". Example: [open("x"), closed("y")] gives one state named "open" with value "x".
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        val deviceStateList: MutableList<DeviceState> = mutableListOf()
        // This early return keeps commandList[0] from throwing on an empty list.
        if (commandList.isNullOrEmpty()) {
            return deviceStateList
        }
        var deviceState: DeviceState? = null
        val firstCommand = commandList[0]
        val parameterList = firstCommand.parameters
        if (parameterList != null && parameterList.isNotEmpty()) {
            // The "closed" command is reported under the "close" state name
            when (firstCommand.commandName) {
                "open" -> {
                    deviceState = DeviceState()
                    deviceState.name = "open"
                    // Only the first parameter's value is kept. Any further parameters are
                    // dropped.
                    deviceState.value = parameterList.first().value
                }
                "closed" -> {
                    deviceState = DeviceState()
                    deviceState.name = "close"
                    deviceState.value = parameterList.first().value
                }
            }
        }
        if (deviceState != null) {
            deviceStateList.add(deviceState)
        }
        return deviceStateList
    }

    /**
     * Yields UNKNOWN when no "core:OpenClosedState" is stored. Otherwise the stored value is
     * parsed by OpenCloseStates.fromString.
     */
    fun getOpenCloseState(): EPOSDevicesStates.OpenCloseStates {
        val openCloseState: DeviceState = findStateWithName("core:OpenClosedState")
                ?: return EPOSDevicesStates.OpenCloseStates.UNKNOWN
        return EPOSDevicesStates.OpenCloseStates.fromString(openCloseState.value)
    }

    /**
     * Same lookup-then-parse pattern, but for "core:RollerShutterClosureState" and the three-way
     * open/closed/partial enum.
     */
    fun getRollerShutterClosureState(): EPOSDevicesStates.OpenClosedPartialState {
        val rollerShutterClosureState: DeviceState = findStateWithName("core:RollerShutterClosureState")
                ?: return EPOSDevicesStates.OpenClosedPartialState.UNKNOWN
        return EPOSDevicesStates.OpenClosedPartialState.fromString(rollerShutterClosureState.value)
    }

    fun open(label: String): String =
            applyWithCommand(DeviceCommandUtils.getOpenCommand(), label, false)

    fun close(label: String): String =
            applyWithCommand(DeviceCommandUtils.getCloseCommand(), label, false)

    fun stop(label: String): String =
            applyWithCommand(DeviceCommandUtils.getCommandForStop(), label, false)

    fun refreshClosure(label: String): String =
            applyWithCommand(DeviceCommandUtils.getCommandForRefreshClosure(), label, false)

    /**
     * The command is chosen by getOpenCloseStateCommand, so OPEN and CLOSE send the same commands
     * as open() and close().
     */
    fun setOpenCloseState(state: EPOSDevicesStates.OpenCloseStates, label: String): String =
            applyWithCommand(getOpenCloseStateCommand(state), label, false)

    fun getOpenCommand(): Command = DeviceCommandUtils.getOpenCommand()

    fun getCloseCommand(): Command = DeviceCommandUtils.getCloseCommand()

    fun getStopCommand(): Command = DeviceCommandUtils.getCommandForStop()

    fun getRefreshClosureCommand(): Command = DeviceCommandUtils.getCommandForRefreshClosure()

    /**
     * The inferred return type is Command?, and UNKNOWN maps to null, so callers must handle null.
     */
    fun getOpenCloseStateCommand(state: EPOSDevicesStates.OpenCloseStates) =
            when (state) {
                EPOSDevicesStates.OpenCloseStates.OPEN -> DeviceCommandUtils.getOpenCommand()
                EPOSDevicesStates.OpenCloseStates.CLOSE -> DeviceCommandUtils.getCloseCommand()
                EPOSDevicesStates.OpenCloseStates.UNKNOWN -> null
            }
}
