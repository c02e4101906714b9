/*
 * Represents the Netatmo home device: it reads the home's operating mode and sends mode changes
 * and refreshes. It follows the same command flow as the room devices: the getCommandFor methods
 * build commands through DeviceCommandUtils, and the set methods send them with applyWithCommand,
 * or as one DelayCommand for a delayed refresh.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.NetatmoOperatingModeState
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol
import org.json.JSONObject
import java.util.Collections

open class NetatmoHome(json: JSONObject) : Device(json) {

    companion object {
        private const val NETATMO_CORE_OPERATING_MODE_STATE = "core:OperatingModeState"
    }

    fun getOperatingModeState(): NetatmoOperatingModeState? {
        val stateValue = getValueForDeviceStateName(NETATMO_CORE_OPERATING_MODE_STATE)
        return NetatmoOperatingModeState.fromString(stateValue)
    }

    /**
     * No states are derived from commands; the result is an empty list for any input.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    fun setOperationModeState(state: NetatmoOperatingModeState, label: String?): String? {
        // When isValidForHomeSetOperationMode rejects the mode, this returns null without sending;
        // this check is separate from the one the room devices use.
        val command = getCommandForOperationModeState(state) ?: return null
        return applyWithCommand(command, label, false)
    }

    @JvmOverloads
    fun setRefreshState(label: String?, timeDelayInSeconds: Int = 0) {
        // A zero delay sends the refresh at once; any other value is queued as one NETATMO
        // DelayCommand.
        if (timeDelayInSeconds == 0) {
            applyWithCommand(getCommandForRefreshState(), label, false)
        } else {
            applyDelayCommand(
                Collections.singletonList(
                    DelayCommand(
                        getCommandForRefreshState(),
                        Protocol.NETATMO,
                        label,
                        timeDelayInSeconds
                    )
                )
            )
        }
    }

    fun getCommandForRefreshState(): Command {
        return DeviceCommandUtils.getCommandForRefreshState()
    }

    fun getCommandForOperationModeState(state: NetatmoOperatingModeState): Command? {
        return if (state.isValidForHomeSetOperationMode()) {
            DeviceCommandUtils.getCommandForOperationModeState(state)
        } else {
            null
        }
    }
}
