/*
 * Reads and writes the states of a hot water unit, wrapping a Device built from JSON. Getters look
 * up a named state and convert its string value through private parsers: temperatures become a
 * Float, derogation mode becomes an enum, operating mode becomes an Int, and the time program
 * becomes a JSON object. Each applySet method builds a command with DeviceCommandUtils and passes
 * it to applyWithCommand with false. getStateFromCommandList works the other way, turning setter
 * commands back into the DeviceState values the getters read.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONException
import org.json.JSONObject

open class DeDietrichDHW(json: JSONObject) : Device(json) {

    /**
     * Convenience state
     */
    val currentTemperatureState: Float
        get() = getDeDietrichTemperatureFromState("core:TemperatureState".state(this))

    /**
     * Convenience state
     */
    val comfortRoomTemperature: Float
        get() = getDeDietrichTemperatureFromState("core:ComfortRoomTemperatureState".state(this))

    /**
     * Convenience state
     */
    val reducedTemperature: Float
        get() = getDeDietrichTemperatureFromState("core:ReducedTemperatureState".state(this))

    /**
     * Convenience state
     */
    val dhwDerogationMode: EPOSDevicesStates.DHWDerogationModeState
        get() = getDHWDerogationModeFromState("ovp:DHWDerogationModeState".state(this))

    /**
     * Convenience state
     */
    val operatingMode: Int
        get() = getOperatingModeFromState("core:OperatingModeState".state(this))

    /**
     * The applySet methods share one shape: the helper builds the command from the argument, the
     * label and the false flag go to applyWithCommand unchanged, and its String result is returned
     * as it is.
     */
    fun applySetComfortTemperature(temperature: Float, label: String?): String {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForComfortTemperature(temperature),
            label,
            false
        )
    }

    fun applySetReducedTemperature(temperature: Float, label: String?): String {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForReducedTemperature(temperature),
            label,
            false
        )
    }

    /**
     * The program is sent as its toString JSON text.
     */
    fun applySetTimeProgram(obj: JSONObject, label: String?): String {
        return applyWithCommand(
                DeviceCommandUtils.getCommandForTimeProgramState(obj.toString()),
                label,
                false
            )
    }

    fun applySetDHWDerogationMode(state: EPOSDevicesStates.DHWDerogationModeState, label: String?): String {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForDHWDerogationMode(state),
            label,
            false
        )
    }

    /**
     * Convenience state
     */
    val timeProgram: JSONObject?
        get() {
            // Null comes back both when the state is absent and when its value is not a JSON
            // object, so callers cannot tell these cases apart; the JSON error is only printed.
            val state = "core:TimeProgramState".state(this) ?: return null
            val program: JSONObject
            try {
                program = JSONObject(state.value)
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }
            return program
        }

    /**
     * Parses the same way as the matching getter, but looks the state up with stateFrom(this,
     * action) instead of state(this).
     */
    fun getComfortRoomTemperatureFromAction(action: Action?): Float =
        getDeDietrichTemperatureFromState("core:ComfortRoomTemperatureState".stateFrom(this, action))

    fun getReducedTemperatureFromAction(action: Action?): Float =
        getDeDietrichTemperatureFromState("core:ReducedTemperatureState".stateFrom(this, action))

    fun getDHWDerogationModeFromAction(action: Action?): EPOSDevicesStates.DHWDerogationModeState =
        getDHWDerogationModeFromState("ovp:DHWDerogationModeState".stateFrom(this, action)) ?: EPOSDevicesStates.DHWDerogationModeState.UNKNOWN

    /**
     * Matching is exact and case-sensitive: only "auto" and "comfort" map to modes, and a null
     * state or any other text, such as "Auto", gives UNKNOWN.
     */
    private fun getDHWDerogationModeFromState(foundState: DeviceState?): EPOSDevicesStates.DHWDerogationModeState =
        if (foundState == null) {
            EPOSDevicesStates.DHWDerogationModeState.UNKNOWN
        } else when (foundState.value) {
            "auto" -> EPOSDevicesStates.DHWDerogationModeState.AUTO
            "comfort" -> EPOSDevicesStates.DHWDerogationModeState.COMFORT
            else -> {
                EPOSDevicesStates.DHWDerogationModeState.UNKNOWN
            }
        }

    /**
     * Keeps only the number before the first space, so "45.5 x" gives 45.5. A null state, a
     * non-numeric first token, or an empty value all give 0, so 0 also means unreadable. An empty
     * value leaves no parts after the trailing empties are dropped, so parts[0] throws.
     */
    private fun getDeDietrichTemperatureFromState(foundState: DeviceState?): Float {
        var temperature = 0f
        if (foundState != null) {
            try {
                val parts = foundState.value.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                temperature = parts[0].toFloat()
            } catch (_: Exception) {
            }
        }
        return temperature
    }

    /**
     * Int.MAX_VALUE marks a missing state. toInt is not inside a try, so a non-integer value
     * throws NumberFormatException to the caller.
     */
    private fun getOperatingModeFromState(foundState: DeviceState?): Int =
        if (foundState != null) {
            foundState.value.toInt()
        } else {
            Integer.MAX_VALUE
        }

    /**
     * Predicts the state each known setter command leaves, taking type and value from its first
     * parameter. With no parameter, temperatures fall back to FLOAT "0" and derogation mode to
     * STRING with UNKNOWN's text. Any other command name gives an empty array.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, params ->
            when (commandName) {
                "setComfortTemperature" -> arrayOf(
                    DeviceState(
                        name = "core:ComfortRoomTemperatureState",
                        type = params?.getOrNull(0)?.type ?: CommandParameter.Type.FLOAT,
                        value = params?.getOrNull(0)?.value ?: "0"
                    )
                )
                "setReducedTemperature" -> arrayOf(
                    DeviceState(
                        name = "core:ReducedTemperatureState",
                        type = params?.getOrNull(0)?.type ?: CommandParameter.Type.FLOAT,
                        value = params?.getOrNull(0)?.value ?: "0"
                    )
                )
                "setDHWDerogationMode" -> arrayOf(
                    DeviceState(
                        name = "ovp:DHWDerogationModeState",
                        type = params?.getOrNull(0)?.type ?: CommandParameter.Type.STRING,
                        value = params?.getOrNull(0)?.value
                            ?: EPOSDevicesStates.DHWDerogationModeState.UNKNOWN.toString()
                    )
                )
                else -> emptyArray()
            }
        }
}
