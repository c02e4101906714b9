/*
 * Interprets a smoke sensor's states: its smoke status, the battery status of its radio and sensor
 * parts, and its last maintenance times. The smoke status comes from the single state named
 * HISTORY_STATE. That state is read directly from the device, derived from commands, or found
 * among an action's states, and in every case it is parsed by getSmokeStateFromState.
 * startCheckEventTrigger sends a check-event command through applyWithCommand.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class SmokeSensor(jsonObject: JSONObject) : Sensor(jsonObject) {
    /**
     * If the device has no HISTORY_STATE state, findStateWithName's result goes to
     * getSmokeStateFromState, which maps null to UNKNOWN.
     */
    val currentSmokeState: EPOSDevicesStates.SmokeStates
        get() = getSmokeStateFromState(findStateWithName(HISTORY_STATE))

    val maintenanceRadioPartBatteryState: EPOSDevicesStates.MaintenanceBatteryState
        get() = EPOSDevicesStates.MaintenanceBatteryState.fromString(getValueForDeviceStateName("io:MaintenanceRadioPartBatteryState"))

    val maintenanceSensorPartBatteryState: EPOSDevicesStates.MaintenanceBatteryState
        get() = EPOSDevicesStates.MaintenanceBatteryState.fromString(getValueForDeviceStateName("io:MaintenanceSensorPartBatteryState"))

    val isSmokeDetected: Boolean
        get() = currentSmokeState == EPOSDevicesStates.SmokeStates.DETECTED

    /**
     * toSafeInt converts the raw state to an Int. There is a separate property for each protocol's
     * maintenance state.
     */
    val lastMaintenanceEnocean: Int
        get() = stateValue("enocean:LastTimeMaintenanceState", this).toSafeInt()

    val lastMaintenanceZigbee: Int
        get() = stateValue("zigbee:ZigbeeLastTimeMaintenanceState", this).toSafeInt()

    val lastMaintenanceTimeUnit: TimeUnit
        get() {
            // The attribute value must equal a TimeUnit string exactly; any other value gives
            // UNKNOWN.
            val value = attributeValue("enocean:LastTimeMaintenanceValueType", this)
            return TimeUnit.from(value)
        }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) {
            return emptyList()
        }
        // Each command named core:SmokeState becomes one STRING DeviceState whose value is the
        // command's first parameter, or an empty string if it has no parameters. Commands with any
        // other name contribute nothing.
        return commandList.filterCommands { name, parameters ->
            return@filterCommands when (name) {
                HISTORY_STATE -> {
                    arrayOf(DeviceState(HISTORY_STATE, CommandParameter.Type.STRING, parameters?.getSafe(0)?.value ?: ""))
                }

                else -> {
                    emptyArray()
                }
            }
        }
    }

    /**
     * Returns the parsed value of the first state from the action whose name matches the history
     * state, ignoring case. If no state matches, it returns UNKNOWN.
     */
    fun getSmokeStateFromAction(action: Action?): EPOSDevicesStates.SmokeStates {
        for (state in getStateFromAction(action)) {
            if (state.name.equals(getHistoryState(), ignoreCase = true)) {
                return getSmokeStateFromState(state)
            }
        }
        return EPOSDevicesStates.SmokeStates.UNKNOWN
    }

    fun startCheckEventTrigger(label: String): String {
        // Requests a check-event trigger with the argument "short" and returns the string that
        // applyWithCommand gives back.
        return applyWithCommand(
            DeviceCommandUtils.getCommandForCheckEventTrigger("short"),
            label,
            false
        )
    }

    override fun getHistoryState(): String {
        return HISTORY_STATE
    }

    /**
     * Unlike the switch enums, from matches case-sensitively against the stored value. For
     * example, "core:timeinweek" gives UNKNOWN.
     */
    enum class TimeUnit(private val value: String) {
        WEEKLY("core:TimeInWeek"), MONTHLY("core:TimeInMonth"), UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object {
            fun from(str: String): TimeUnit {
                return values().firstOrNull { it.value == str } ?: UNKNOWN
            }
        }
    }

    companion object {
        /**
         * A null state gives UNKNOWN. Otherwise the state's value is passed to
         * SmokeStates.fromString.
         */
        fun getSmokeStateFromState(state: DeviceState?): EPOSDevicesStates.SmokeStates {
            return if (state == null) {
                EPOSDevicesStates.SmokeStates.UNKNOWN
            } else EPOSDevicesStates.SmokeStates.fromString(state.value)
        }

        const val HISTORY_STATE = "core:SmokeState"
    }
}
