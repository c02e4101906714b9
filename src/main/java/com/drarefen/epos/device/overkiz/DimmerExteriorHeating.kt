/*
 * Tracks a heater's level through core:LevelState. It reads the level from this device's state or
 * from an action, and predicts the level from commands: setLevel uses its first parameter, on
 * gives 100 and off gives 0. applySetLevel builds a level command with DeviceCommandUtils and
 * returns the String result of applyWithCommand.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * 外部取暖器设备
 */
open class DimmerExteriorHeating(json: JSONObject) : Device(json) {

    companion object {
        @JvmStatic
        fun getLevelFromState(state: DeviceState?): Int {
            // The toInt extension is applied to a nullable state, so null input is handled by that
            // extension.
            return state.toInt()
        }
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { name, parameters ->
            when (name) {
                "setLevel" -> {
                    // A setLevel command without parameters is predicted as level "0".
                    val level = parameters?.getOrNull(0)?.value ?: "0"
                    arrayOf(DeviceState("core:LevelState", CommandParameter.Type.INTEGER, level))
                }
                "on" -> {
                    arrayOf(DeviceState("core:LevelState", CommandParameter.Type.INTEGER, "100"))
                }
                "off" -> {
                    arrayOf(DeviceState("core:LevelState", CommandParameter.Type.INTEGER, "0"))
                }
                else -> emptyArray()
            }
        }
    }

    fun getCurrentLevel(): Int {
        return getLevelFromState("core:LevelState".state(this))
    }

    fun getLevelFromAction(action: Action?): Int {
        // Returns -1 when the action yields no core:LevelState, which is distinct from a real
        // level of 0.
        return getLevelFromState("core:LevelState".stateFrom(this, action) ?: return -1)
    }

    fun applySetLevel(level: Int, label: String?): String {
        // Passes false as the third argument to applyWithCommand, as the light apply methods do.
        return applyWithCommand(DeviceCommandUtils.getCommandForLevel(level), label, false)
    }
}
