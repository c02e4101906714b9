package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Interface used to handle devices that can be turned on or off.
 *
 */
interface OnOffImpl {

    /**
     * Turn on the device.
     */
    fun applyOn(label: String?) =
        (this as Device).applyWithCommand(DeviceCommandUtils.getOnCommand(), label, false)

    /**
     * Turn off the device.
     */
    fun applyOff(label: String?) =
        (this as Device).applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)

    fun getCommandForOnOff(onOff: OnOffState): Command =
        DeviceCommandUtils.getCommandForOnOffState(onOff)

    fun getDeviceStateFromOnOff(commandList: List<Command>?): List<DeviceState> =
        when {
            // A null or empty list returns early, and so does a list with no setOnOff, on or off
            // command.
            commandList.isNullOrEmpty() -> emptyList()
            else -> {
                val command = commandList.firstOrNull {
                    it.commandName == "setOnOff" || it.commandName == "on" || it.commandName == "off"
                } ?: return emptyList()
                // The first parameter's value is used when present; otherwise the command name
                // itself, such as "on" or "off", becomes the state value.
                listOf(DeviceState("core:OnOffState", CommandParameter.Type.STRING, command.parameters?.getOrNull(0)?.value ?: command.commandName))
            }
        }

    /**
     * Turn on or off the device.
     *
     * @param onOff The [OnOffState] corresponding to the state you want to set.
     * @param label The label used for the [Action].
     *
     * @return The id of the action created.
     */
    fun applyOnOff(onOff: OnOffState, label: String?): String {
        val command = getCommandForOnOff(onOff)
        return (this as Device).applyWithCommand(command, label)
    }

    /**
     * Use this function to get the on/off state of the device.
     *
     * @return The current [OnOffState] of the device.
     */
    fun getCurrentOnOffState(): OnOffState {
        // Reads core:OnOffState from the device states; a missing state passes an empty string to
        // fromString.
        val stateValue =
            (this as Device).findStateWithName("core:OnOffState")?.value ?: ""
        return OnOffState.fromString(stateValue)
    }

    /**
     * Use this function to get an [OnOffState] from an [Action].
     *
     * @param action The [Action] corresponding to the state you want the [OnOffState].
     *
     * @return The [OnOffState] of this device.
     */
    fun getOnOffStateFromAction(action: Action): OnOffState {
        val state =
            (this as Device).getStateFromAction(action).firstOrNull {
                // The state name is matched ignoring case, and an action yielding no such state
                // passes an empty string to fromString.
                it.name.equals("core:OnOffState", true)
            }
        val stateValue = state?.value ?: ""
        return OnOffState.fromString(stateValue)
    }
}
