/*
 * Interprets an occupancy state as a motion reading and builds that state back from commands.
 * motionState and getMotionStateFromAction both go through getMotionStateFromState. It maps a
 * value of 100 to PERSON_IN, any other non-null value to NO_PERSON, and a missing state or null
 * value to UNKNOWN. getHistoryState returns the same state name the readers look up.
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
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class MotionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    val motionState: EPOSDevicesStates.MotionState?
        get() = getMotionStateFromState(findStateWithName(HISTORY_STATE))

    /**
     * Reads the state through getMotionStateFromState, so the numeric value 100 counts as a person
     * present.
     */
    fun hasDetectedMotion(): Boolean =
        motionState == EPOSDevicesStates.MotionState.PERSON_IN

    override fun getHistoryState(): String {
        return HISTORY_STATE
    }

    /**
     * Scans the action's states for the first whose name matches the history state, ignoring case;
     * when none matches, the result is UNKNOWN rather than null.
     */
    fun getMotionStateFromAction(action: Action?): EPOSDevicesStates.MotionState? {
        for (state in getStateFromAction(action)) {
            if (state.name.equals(getHistoryState(), true)) {
                return getMotionStateFromState(state)
            }
        }
        return EPOSDevicesStates.MotionState.UNKNOWN
    }

    fun getMotionStateFromState(state: DeviceState?): EPOSDevicesStates.MotionState? {
        val value = if (state !=null){
            DeviceStateUtils.getExactDeviceStateValue(state)
        } else {
            null
        }
        // Example: a value of 0 or 50 gives NO_PERSON, because only exactly 100 counts as
        // PERSON_IN.
        return if (value == 100){
            EPOSDevicesStates.MotionState.PERSON_IN
        } else if (value != null) {
            EPOSDevicesStates.MotionState.NO_PERSON
        } else {
            EPOSDevicesStates.MotionState.UNKNOWN
        }
    }

    /**
     * A command counts only when its name equals the state name itself. Its first parameter's
     * value becomes an INTEGER state value, or an empty value when there is no such parameter.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) {
            return emptyList()
        }

        return commandList.filterCommands { commandName: String, parameters: List<CommandParameter>? ->
            val states: MutableList<DeviceState> = ArrayList()
            when (commandName) {
                HISTORY_STATE -> {
                    val value = parameters?.getSafe(0)?.value ?: ""
                    states.add(DeviceState(HISTORY_STATE, CommandParameter.Type.INTEGER, value))
                }
            }
            states.toTypedArray()
        }
    }

    companion object {
        const val HISTORY_STATE: String = "core:OccupancyState"
    }
}
