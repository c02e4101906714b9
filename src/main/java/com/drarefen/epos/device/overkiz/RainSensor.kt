/*
 * Reads a rain sensor's state from the single "core:RainState" entry. currentRainState takes it
 * from the device's stored states, and getRainStateFromAction takes it from the states that an
 * action's commands produce. Both paths go through getRainStateFromState, which parses the value
 * into a RainState and returns UNKNOWN for a missing or misnamed state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

import kotlin.collections.emptyList

import org.json.JSONObject

open class RainSensor(jsonObject: JSONObject) : Sensor(jsonObject) {
    override fun getHistoryState(): String = HISTORY_STATE
    val currentRainState
        get() = findStateWithName(getHistoryState()).let(::getRainStateFromState)

    /**
     * The name match here ignores case, but getRainStateFromState checks the exact name, so only
     * an exact "core:RainState" gives a known value.
     */
    fun getRainStateFromAction(action: Action): EPOSDevicesStates.RainState =
        getStateFromAction(action)
            .firstOrNull { it.name.equals(getHistoryState(), ignoreCase = true) }
            ?.run(::getRainStateFromState)
            ?: EPOSDevicesStates.RainState.UNKNOWN

    fun getRainStateFromState(state: DeviceState?): EPOSDevicesStates.RainState =
        state?.takeIf { it.name == HISTORY_STATE }
            ?.run { EPOSDevicesStates.RainState.fromString(value) }
            ?: EPOSDevicesStates.RainState.UNKNOWN

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Returns an empty list at once so that filterCommands never runs on empty input.
        if (commandList.isNullOrEmpty())
            return emptyList()

        return commandList.filterCommands { name, parameters ->
            if (name == HISTORY_STATE)
                // Keeps the first parameter's value, or an empty string if there is none, for
                // RainState.fromString to parse.
                arrayOf(DeviceState(HISTORY_STATE, CommandParameter.Type.STRING, parameters?.getSafe(0)?.value ?: ""))
            else
                emptyArray()
        }
    }

    companion object {
        const val HISTORY_STATE = "core:RainState"
    }
}
