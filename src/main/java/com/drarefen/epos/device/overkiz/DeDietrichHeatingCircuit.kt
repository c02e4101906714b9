/*
 * Gives typed access to a heating circuit's states and setters, wrapping a Device built from JSON.
 * Getters read named states and convert them: temperatures keep the first space-separated token as
 * a Float, derogation mode maps fixed strings to an enum, operating mode goes through the
 * DeviceState toInt extension, and the time program is parsed as a JSON object. Each applySet
 * method builds a command with DeviceCommandUtils and passes it to applyWithCommand with false.
 * Each deprecated set method only forwards its arguments to the matching applySet method.
 * getStateFromCommandList maps setter commands back to the state names the getters read.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import org.json.JSONException
import org.json.JSONObject

/**
 * Implement state and commands unique to HEATING_CIRCUIT devices from Overkiz
 */
open class DeDietrichHeatingCircuit(json: JSONObject) : Device(json) {

    /**
     * Unlike the other getters, this returns the raw state value with no conversion.
     */
    val activeTimeProgramState: String?
        get() = "core:ActiveTimeProgramState".stateValue(this)

    /**
     * Convenience state
     */
    val currentTemperature: Float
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
    val operatingMode: Int
        get() = getOperatingModeFromState("core:OperatingModeState".state(this))

    /**
     * Convenience state
     */
    val securedPositionTemperature: Float
        get() = getDeDietrichTemperatureFromState("core:SecuredPositionTemperatureState".state(this))

    /**
     * Convenience state
     */
    val timeProgram: JSONObject?
        get() {
            // A missing state and a value that is not a JSON object both give null. The JSON error
            // is printed, not rethrown.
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
     * Convenience state
     */
    val heatingDerogationMode: EPOSDevicesStates.HeatingDerogationModeState
        get() = getHeatingDerogationModeFromState("ovp:HeatingDerogationModeState".state(this))

    /**
     * Each deprecated setter below does nothing but call its applySet replacement, so changes in
     * behaviour belong in the applySet method. WARNING level leaves existing callers compiling.
     */
    @Deprecated(
        message = "Use applySetActiveTimeProgram",
        replaceWith = ReplaceWith("applySetActiveTimeProgram(prog, label)"),
        level = DeprecationLevel.WARNING
    )
    fun setActiveTimeProgram(prog: String, label: String?): String =
        applySetActiveTimeProgram(prog, label)

    /**
     * The program string goes to the command helper as given, with no check here that it names a
     * valid program.
     */
    fun applySetActiveTimeProgram(prog: String, label: String?): String =
        applyWithCommand(
            DeviceCommandUtils.getCommandForActiveTimeProgram(prog),
            label,
            false
        )

    @Deprecated(
        message = "Use applySetComfortTemperature",
        replaceWith = ReplaceWith("applySetComfortTemperature(temperature, label)"),
        level = DeprecationLevel.WARNING
    )
    fun setComfortTemperature(temperature: Float, label: String?): String =
        applySetComfortTemperature(temperature, label)

    fun applySetComfortTemperature(temperature: Float, label: String?): String =
        applyWithCommand(
            DeviceCommandUtils.getCommandForComfortTemperature(temperature),
            label,
            false
        )

    @Deprecated(
        message = "Use applySetReducedTemperature",
        replaceWith = ReplaceWith("applySetReducedTemperature(temperature, label)"),
        level = DeprecationLevel.WARNING
    )
    fun setReducedTemperature(temperature: Float, label: String?): String =
        applySetReducedTemperature(temperature, label)

    fun applySetReducedTemperature(temperature: Float, label: String?): String =
        applyWithCommand(
            DeviceCommandUtils.getCommandForReducedTemperature(temperature),
            label,
            false
        )

    @Deprecated(
        message = "Use applySetSecuredPositionTemperatureState",
        replaceWith = ReplaceWith("applySetSecuredPositionTemperatureState(temperature, label)"),
        level = DeprecationLevel.WARNING
    )
    fun setSecuredPositionTemperatureState(temperature: Float, label: String?): String =
        applySetSecuredPositionTemperatureState(temperature, label)

    /**
     * Built the same way as the other temperature setters; securedPositionTemperature reads the
     * value back.
     */
    fun applySetSecuredPositionTemperatureState(temperature: Float, label: String?): String =
        applyWithCommand(
            DeviceCommandUtils.getCommandForSecuredPositionTemperature(temperature),
            label,
            false
        )

    @Deprecated(
        message = "Use applySetDerogationMode",
        replaceWith = ReplaceWith("applySetDerogationMode(state, label)"),
        level = DeprecationLevel.WARNING
    )
    fun setDerogationMode(
        state: EPOSDevicesStates.HeatingDerogationModeState,
        label: String?
    ): String =
        applySetDerogationMode(state, label)

    /**
     * The heating derogation state is passed to getCommandForDHWDerogationMode.
     * getStateFromCommandList mirrors only a command named setDerogationMode into
     * ovp:HeatingDerogationModeState.
     */
    fun applySetDerogationMode(
        state: EPOSDevicesStates.HeatingDerogationModeState,
        label: String?
    ): String =
        applyWithCommand(
            DeviceCommandUtils.getCommandForDHWDerogationMode(state),
            label,
            false
        )

    @Deprecated(
        message = "Use applySetTimeProgram",
        replaceWith = ReplaceWith("applySetTimeProgram(obj, label)"),
        level = DeprecationLevel.WARNING
    )
    fun setTimeProgram(obj: JSONObject, label: String?): String =
        applySetTimeProgram(obj, label)

    /**
     * The JSONObject is sent as its toString text.
     */
    fun applySetTimeProgram(obj: JSONObject, label: String?): String =
        applyWithCommand(
            DeviceCommandUtils.getCommandForTimeProgramState(obj.toString()),
            label,
            false
        )
    /**
     * The FromAction readers look the state up with stateFrom(this, action) instead of
     * state(this), then parse it the same way as the getters.
     */
    fun getComfortRoomTemperatureFromAction(action: Action?): Float =
        getDeDietrichTemperatureFromState("core:ComfortRoomTemperatureState".stateFrom(this, action))

    fun getReducedTemperatureFromAction(action: Action?): Float =
        getDeDietrichTemperatureFromState(
            "core:ReducedTemperatureState".stateFrom(
                this,
                action
            )
        )

    /**
     * When stateFrom finds nothing, the result is Int.MAX_VALUE and toInt is not called. Otherwise
     * the found state goes through getOperatingModeFromState.
     */
    fun getOperatingModeFromAction(action: Action?): Int =
        "core:OperatingModeState".stateFrom(
            this,
            action
        )?.let { getOperatingModeFromState(it) } ?: Integer.MAX_VALUE

    fun getHeatingDerogationModeFromAction(action: Action?): EPOSDevicesStates.HeatingDerogationModeState =
        getHeatingDerogationModeFromState("ovp:HeatingDerogationModeState".stateFrom(this, action)) ?: EPOSDevicesStates.HeatingDerogationModeState.UNKNOWN

    /**
     * This parser is public, unlike the others. Matching is exact and case-sensitive over four
     * values, so a null state or any other text, such as "Eco", gives UNKNOWN.
     */
    fun getHeatingDerogationModeFromState(foundState: DeviceState?): EPOSDevicesStates.HeatingDerogationModeState {
        return if (foundState == null) {
            EPOSDevicesStates.HeatingDerogationModeState.UNKNOWN
        } else when (foundState.value) {
            "holidays" -> EPOSDevicesStates.HeatingDerogationModeState.HOLIDAYS
            "eco" -> EPOSDevicesStates.HeatingDerogationModeState.ECO
            "auto" -> EPOSDevicesStates.HeatingDerogationModeState.AUTO
            "comfort" -> EPOSDevicesStates.HeatingDerogationModeState.COMFORT
            else -> EPOSDevicesStates.HeatingDerogationModeState.UNKNOWN
        }
    }

    /**
     * Takes the number before the first space: "20.5 x" gives 20.5, and so does "20.5". A null
     * state, an empty value or a non-numeric token all give 0, which cannot be told apart from a
     * real 0. An empty value leaves no parts, so parts[0] throws and the catch keeps 0.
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
     * The nullable DeviceState goes straight to the toInt extension, so that extension decides
     * what a null or non-numeric value becomes.
     */
    private fun getOperatingModeFromState(foundState: DeviceState?): Int =
        foundState.toInt()

    /**
     * Rebuilds the state a setter command would leave, reading type and value from the first
     * parameter. With no parameter, temperatures default to FLOAT "0" and derogation mode to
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
                "setDerogationMode" -> arrayOf(
                    DeviceState(
                        name = "ovp:HeatingDerogationModeState",
                        type = params?.getOrNull(0)?.type ?: CommandParameter.Type.STRING,
                        value = params?.getOrNull(0)?.value
                            ?: EPOSDevicesStates.HeatingDerogationModeState.UNKNOWN.toString()
                    )
                )
                else -> emptyArray()
            }
        }
}
