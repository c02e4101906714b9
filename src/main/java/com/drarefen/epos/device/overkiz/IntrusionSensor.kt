/*
 * Reports whether an intrusion sensor has detected an intrusion, from its current state or from an
 * action. It turns incoming commands named after the intrusion state into boolean DeviceStates.
 * The private historyState field and the companion HISTORY_STATE hold the same name.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class IntrusionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    private val historyState = "core:IntrusionDetectedState"


    fun isIntrusionDetected(): Boolean {
        // Boolean parsing is true only for "true" in any case, and all other text gives false.
        return stateValue(HISTORY_STATE).toBoolean()
    }

    fun getIntrusionDetectedStateFromAction(action: Action): Boolean {
        return stateValueFrom(HISTORY_STATE, action).toBoolean()
    }

    override fun getHistoryState(): String {
        return historyState
    }

    companion object {
        internal const val HISTORY_STATE = "core:IntrusionDetectedState"
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Only commands named after the intrusion state produce a state, one each, and all others
        // are dropped.
        return commandList.filterCommands { commandName, parameters ->
            if (HISTORY_STATE == commandName) {
                // If there are no parameters, or no value at index 0, the state falls back to
                // "false" and never to null.
                val value = parameters?.getSafe(0)?.value ?: "false"
                arrayOf(
                    DeviceState(
                        HISTORY_STATE,
                        CommandParameter.Type.BOOLEAN,
                        value
                    )
                )
            } else {
                emptyArray()
            }
        }
    }
}
