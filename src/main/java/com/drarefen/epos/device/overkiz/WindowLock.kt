/*
 * Reads and sets a window handle's lock state, turning the raw state string into WindowLockState
 * through WindowLockState.fromString. The current state, the state from an action and the states
 * predicted from commands all use one state name.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.WindowLockState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Window handle lock: open, home-secure or secured.
 */
open class WindowLock(jsonObject: JSONObject) : Device(jsonObject) {

    fun getCurrentState(): WindowLockState = WindowLockState.fromString(LOCK_STATE.stateValue(this))

    fun getLockStateFromAction(action: Action?): WindowLockState =
        WindowLockState.fromString(LOCK_STATE.stateValueFrom(this, action))

    fun setState(state: WindowLockState, actionLabel: String?): String =
        applyWithCommand(DeviceCommandUtils.getCommandForState(state), actionLabel)

    /**
     * The lock state is read from the command's first parameter, or else from its name.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            val state = WindowLockState.fromString(parameters.firstOrNull()?.value)
                .takeIf { it != WindowLockState.UNKNOWN } ?: WindowLockState.fromString(commandName)
            // When neither the first parameter nor the command name maps to a known state, the
            // command adds no state instead of recording UNKNOWN.
            if (state == WindowLockState.UNKNOWN) emptyArray()
            else arrayOf(DeviceState(LOCK_STATE, CommandParameter.Type.STRING, state.toString()))
        }

    companion object {
        /**
         * Shared by the readers and getStateFromCommandList, which writes state.toString(), so the
         * stored text is whatever that toString gives and fromString has to read that form back.
         */
        private const val LOCK_STATE = "core:OpenClosedSecuredState"
    }
}
