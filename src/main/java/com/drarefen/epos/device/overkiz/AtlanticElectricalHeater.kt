/*
 * Models an electrical heater parsed from JSON: properties read raw values by state key and
 * convert them to enums, numbers or strings, using the fallback passed in when a value can't be
 * used. Heating-level and timer changes build a Command through DeviceCommandUtils and pass it to
 * applyWithCommand, returning that call's string result. getStateFromCommandList works the other
 * way, predicting the TargetHeatingLevelState that a list of commands would produce. The
 * deprecated methods only forward to the newer apply methods.
 */
package com.drarefen.epos.device.overkiz

import android.net.Uri
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.toSafeFloat
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import kotlin.reflect.full.companionObjectInstance
import org.json.JSONObject

/**
 * Resolves an enum from a state value: through the companion's IGetter when there is one,
 * otherwise by matching the constants' toString(), falling back to [default].
 */
@Suppress("UNCHECKED_CAST")
private inline fun <reified T : Enum<T>> String.toEnumState(default: T): T {
    // A non-null result from the companion's fromString is returned as is, so the toString() match
    // runs only when there is no IGetter companion or fromString gives null. That match is
    // case-sensitive (equals with ignoreCase false), so a value that differs only in case falls
    // through to default.
    val getter = T::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
    return getter?.fromString(this) as T?
            ?: T::class.java.enumConstants?.firstOrNull { it.toString().equals(this, false) }
            ?: default
}

/**
 * Overkiz Atlantic electrical heater
 */
open class AtlanticElectricalHeater(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Any raw value that neither lookup in toEnumState recognises yields UNKNOWN, not an
     * exception.
     */
    val currentTargetHeatingLevel: EPOSDevicesStates.AtlanticElectricalHeaterModeState
        get() = "io:TargetHeatingLevelState".stateValue(this).toEnumState(EPOSDevicesStates.AtlanticElectricalHeaterModeState.UNKNOWN)

    val powerState: String
        get() = "io:PowerState".stateValue(this)

    /**
     * Uses the same toEnumState path as currentTargetHeatingLevel, with the regulation-mode enum's
     * UNKNOWN as the fallback.
     */
    val regulationMode: EPOSDevicesStates.AtlanticElectricalHeaterRegulationMode
        get() = "core:RegulationModeState".stateValue(this).toEnumState(EPOSDevicesStates.AtlanticElectricalHeaterRegulationMode.UNKNOWN)

    /** Remaining time for transitory state */
    val timerForTransitoryState: Int
        get() = "io:TimerForTransitoryStateState".stateValue(this).toSafeInt(Int.MAX_VALUE)

    /**
     * get current working rate
     *
     * @return -1f if not found else current working rate
     */
    val currentWorkingRateState: Float
        get() = "io:CurrentWorkingRateState".stateValue(this).toSafeFloat(-1f)

    /**
     * Uses the same key and UNKNOWN fallback as currentTargetHeatingLevel, but the raw value comes
     * from stateValueFrom with this device and the given action rather than from stateValue.
     */
    fun getHeatingLevelFromAction(action: Action?): EPOSDevicesStates.AtlanticElectricalHeaterModeState {
        return "io:TargetHeatingLevelState".stateValueFrom(this, action).toEnumState(EPOSDevicesStates.AtlanticElectricalHeaterModeState.UNKNOWN)
    }

    /**
     * Calls the enum's fromString directly and skips toEnumState's toString() fallback. A null
     * state, a null value or a null result from fromString each give UNKNOWN.
     */
    fun getHeatingLevelFromState(state: DeviceState?): EPOSDevicesStates.AtlanticElectricalHeaterModeState {
        return state?.value?.let { EPOSDevicesStates.AtlanticElectricalHeaterModeState.fromString(it) } ?: EPOSDevicesStates.AtlanticElectricalHeaterModeState.UNKNOWN
    }

    /**
     * Return temperature related to an heat module.
     *
     * @param subSystem The subSystem number.
     * @return Ambient Temperature otherwise Float.MAX_VALUE
     */
    fun getAmbianceTemperature(subSystem: Int): Float {
        // The device's own URL fragment is only a gate here: without one the result is
        // Float.MAX_VALUE and no sensor is checked.
        val fragment = Uri.parse(deviceUrl)?.fragment ?: return Float.MAX_VALUE
        // Picks the first associated TemperatureSensor whose URL fragment parses as an integer
        // equal to subSystem; a fragment of "2" matches subSystem 2. A non-numeric fragment never
        // matches, and no match gives Float.MAX_VALUE.
        return associatedDevice.filterIsInstance<TemperatureSensor>().firstOrNull { Uri.parse(it.deviceUrl)?.fragment?.toIntOrNull() == subSystem }
                ?.currentTemperature ?: Float.MAX_VALUE
    }

    fun applySetTimerForTransitoryState(timer: Long, actionLabel: String?): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForTimerForTransitoryState(timer), actionLabel)
    }

    /**
     * The two setters differ only in the boolean they pass to getCommandForHeatingMode: false here
     * and true in applySetHeatingLevelForTrigger.
     */
    fun applySetHeatingLevel(heaterMode: EPOSDevicesStates.AtlanticElectricalHeaterModeState, actionLabel: String?): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForHeatingMode(heaterMode, false), actionLabel)
    }

    fun applySetHeatingLevelForTrigger(heaterMode: EPOSDevicesStates.AtlanticElectricalHeaterModeState, actionLabel: String?): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForHeatingMode(heaterMode, true), actionLabel)
    }

    fun applyCancelHeatingLevel(heaterMode: EPOSDevicesStates.AtlanticElectricalHeaterModeState, actionLabel: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForCancelHeatingMode(heaterMode), actionLabel)
    }

    /**
     * A setHeatingLevel or setHeatingLevelForTrigger command whose first parameter is "eco" yields
     * TargetHeatingLevelState "eco", and one with no parameters yields "". Both cancelHeatingLevel
     * and off yield "off", and any other command name adds no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setHeatingLevel", "setHeatingLevelForTrigger" -> arrayOf(
                        DeviceState(
                                "io:TargetHeatingLevelState",
                                CommandParameter.Type.STRING,
                                parameters?.getOrNull(0)?.value ?: ""
                        )
                )

                "cancelHeatingLevel", "off" -> arrayOf(
                        DeviceState(
                                "io:TargetHeatingLevelState",
                                CommandParameter.Type.STRING,
                                "off"
                        )
                )
                else -> emptyArray()
            }
        }
    }

    @Deprecated("Use applySetHeatingLevel or applySetHeatingLevelForTrigger", replaceWith = ReplaceWith("applySetHeatingLevel/applySetHeatingLevelForTrigger"))
    fun setHeatingMode(heaterMode: EPOSDevicesStates.AtlanticElectricalHeaterModeState, isActionGroup: Boolean, actionLabel: String?): String? {
        // When isActionGroup is true, the trigger variant of the heating-level command is used.
        return if (isActionGroup) {
            applySetHeatingLevelForTrigger(heaterMode, actionLabel)
        } else {
            applySetHeatingLevel(heaterMode, actionLabel)
        }
    }

    @Deprecated("Use applyCancelHeatingLevel", replaceWith = ReplaceWith("applyCancelHeatingLevel"))
    fun cancelHeatingMode(heatingMode: EPOSDevicesStates.AtlanticElectricalHeaterModeState, actionLabel: String?): String? = applyCancelHeatingLevel(heatingMode, actionLabel)

    @Deprecated("Use applySetTimerForTransitoryState", replaceWith = ReplaceWith("applySetTimerForTransitoryState"))
    fun setTimerForTransitoryState(timer: Long, actionLabel: String?): String? {
        return applySetTimerForTransitoryState(timer, actionLabel)
    }

}
