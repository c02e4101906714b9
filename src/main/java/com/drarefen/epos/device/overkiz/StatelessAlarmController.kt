/*
 * Arms and disarms an alarm controller that reports nothing back, so its active zones come only
 * from the states predicted from sent commands. getCurrentZones and getZonesFromAction read the
 * same zone name those predictions write.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Alarm controller that reports no state: its zones are known only from the commands sent.
 * Zones are given as a comma-separated list such as "A,B"; an empty list means disarmed.
 */
open class StatelessAlarmController(jsonObject: JSONObject) : Device(jsonObject) {

    fun getCurrentZones(): String = ZONES_STATE.stateValue(this)

    fun getZonesFromAction(action: Action?): String = ZONES_STATE.stateValueFrom(this, action)

    /**
     * zones is passed in the comma-separated form the zone state keeps; the label goes to
     * applyWithCommand as a named argument.
     */
    fun setAlarmState(alarmState: String, zones: String, actionLabel: String?): String =
        applyWithCommand(DeviceCommandUtils.getCommandForAlarmState(alarmState, zones), actionLabel = actionLabel)

    /**
     * "alarmOff" clears the zones; any other alarm command sets the zones of its first parameter.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "alarmOff" -> arrayOf(DeviceState(ZONES_STATE, CommandParameter.Type.STRING, ""))
                "alarmOn", "alarmZoneOn" -> arrayOf(
                    DeviceState(ZONES_STATE, CommandParameter.Type.STRING, parameters.firstOrNull()?.value ?: "")
                )
                else -> emptyArray()
            }
        }

    companion object {
        /**
         * alarmOn with first parameter "A,B" records "A,B"; alarmOn or alarmZoneOn with no
         * parameter records "", the same value as alarmOff, so both read as disarmed.
         */
        private const val ZONES_STATE = "core:ActiveZonesState"
    }
}
