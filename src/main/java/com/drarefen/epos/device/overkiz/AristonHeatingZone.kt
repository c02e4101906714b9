/*
 * Reads a heating zone's target, comfort and reduced temperatures with their units and limits, its
 * heating mode, and its derogation state and end time, all from named device states. Temperatures
 * come through stateValue with EPConstant.TEMPERATURE and are converted to Float. Units map the
 * strings °C and °F to CELSIUS and FAHRENHEIT, and anything else to UNKNOWN. Each change builds
 * one command with DeviceCommandUtils and passes it to the inherited applyWithCommand with the
 * caller's label and force flag.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * This class represents a heating zone of the heating system.
 * Allows to set a heating mode, the target temperature and the derogation state and temperature.  */

open class AristonHeatingZone(json: JSONObject?) : Device(json) {

    val currentTargetRoomTemperature get() = "core:TargetRoomTemperatureState".stateValue(this, EPConstant.TEMPERATURE).toFloat()

    /**
     * let runs even when the value is null, so a missing state falls to the else branch. For
     * example, "°F" gives FAHRENHEIT, while null or "K" gives UNKNOWN.
     */
    val currentTargetTemperatureUnitState
        get() = findStateWithName ("core:TargetRoomTemperatureUnitState")?.value.let { when(it){
            "°C"-> EPOSDevicesStates.TemperatureMeasuredType.CELSIUS
            "°F"-> EPOSDevicesStates.TemperatureMeasuredType.FAHRENHEIT
            else -> EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN
        } } ?: EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN
    val currentComfortTargetTemperatureState get() = "core:ComfortTargetTemperatureState".stateValue(this, EPConstant.TEMPERATURE).toFloat()

    /**
     * Same mapping as the target unit, read from core:ComfortTargetTemperatureUnitState.
     */
    val currentComfortTargetTemperatureUnitState: EPOSDevicesStates.TemperatureMeasuredType
        get() = findStateWithName ("core:ComfortTargetTemperatureUnitState")?.value.let { when(it){
            "°C"-> EPOSDevicesStates.TemperatureMeasuredType.CELSIUS
            "°F"-> EPOSDevicesStates.TemperatureMeasuredType.FAHRENHEIT
            else -> EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN
        } } ?: EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN

    /**
     * The comfort limits are only read here; applyTargetTemperature does not check a value against
     * them.
     */
    val currentComfortMinTemperatureState get() = "core:MinimumComfortTemperatureState".stateValue(this, EPConstant.TEMPERATURE).toFloat()
    val currentComfortMaxTemperatureState get() = "core:MaximumComfortTemperatureState".stateValue(this, EPConstant.TEMPERATURE).toFloat()
    val currentZoneHeatingModeState get() = EPOSDevicesStates.AristonZoneHeatingMode.fromString(findStateWithName ("ariston:ZoneHeatingModeState")?.value)
    val currentDerogationOnOffState get() = EPOSDevicesStates.OnOffState.fromString(findStateWithName ("core:DerogationOnOffState")?.value)
    /**
     * The derogation end time goes through stateValue with EPConstant.DEROGATION and is converted
     * to Int.
     */
    val currentDerogationEndDateTime get() = "core:DerogationEndDateTimeState".stateValue(this, EPConstant.DEROGATION).toInt()
    /**
     * The reduced settings mirror the comfort ones (value, unit, minimum and maximum), each read
     * from its own state name.
     */
    val currentReducedTargetTemperatureState get() = "core:ReducedTemperatureState".stateValue(this, EPConstant.TEMPERATURE).toFloat()
    val currentReducedTargetTemperatureUnitState: EPOSDevicesStates.TemperatureMeasuredType
        get() = findStateWithName ("core:ReducedTemperatureUnitState")?.value.let { when(it){
            "°C" -> EPOSDevicesStates.TemperatureMeasuredType.CELSIUS
            "°F" -> EPOSDevicesStates.TemperatureMeasuredType.FAHRENHEIT
            else -> EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN
        } } ?: EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN

    val currentReducedMinTemperatureState get() = "core:MinimumReducedTemperatureState".stateValue(this, EPConstant.TEMPERATURE).toFloat()
    val currentReducedMaxTemperatureState get() = "core:MaximumReducedTemperatureState".stateValue(this, EPConstant.TEMPERATURE).toFloat()


    fun getCommandForHeatingMode(mode: EPOSDevicesStates.AristonZoneHeatingMode): Command {
        return DeviceCommandUtils.getCommandForAristonSetHeatingMode(mode)
    }
    fun getCommandForTargetTemperature(temperature: Float): Command {
        return DeviceCommandUtils.getCommandForAristonSetTargetTemperature(temperature)
    }
    fun getCommandForDerogationOnOffState(state: EPOSDevicesStates.OnOffState): Command {
        return DeviceCommandUtils.getCommandForSetDerogationOnOffState(state)
    }

    /**
     * Temperature and on/off state travel in one command, so a derogated temperature is always
     * sent together with whether derogation is on.
     */
    fun getCommandForDerogationTemperatureState(
        temperature: Float,
        state: EPOSDevicesStates.OnOffState
    ): Command {
        return DeviceCommandUtils.getCommandForDerogatedTargetTemperatureState(temperature, state)
    }

    /**
     * Each apply method chains its getCommandFor counterpart into applyWithCommand and returns
     * that call's String.
     */
    fun applyHeatingMode(mode: EPOSDevicesStates.AristonZoneHeatingMode, label: String?, force: Boolean = false): String {
        return applyWithCommand(getCommandForHeatingMode(mode), label, force)
    }

    /**
     * The temperature is passed on unchanged; currentTargetTemperatureUnitState is not consulted,
     * so no unit conversion happens here.
     */
    fun applyTargetTemperature(temperature: Float, label: String?, force: Boolean = false): String {
        return applyWithCommand(getCommandForTargetTemperature(temperature), label, force)
    }

    /**
     * Sends only the on/off switch; to change the derogated temperature as well, use
     * applyDerogationTemperatureState.
     */
    fun applyDerogationOnOffState(state: EPOSDevicesStates.OnOffState, label: String?, force: Boolean = false): String {
        return applyWithCommand(getCommandForDerogationOnOffState(state),label, force)
    }

    fun applyDerogationTemperatureState(
        temperature: Float,
        state: EPOSDevicesStates.OnOffState,
        label: String?,
        force: Boolean = false
    ): String {
        return applyWithCommand(getCommandForDerogationTemperatureState(temperature, state ), label, force)
    }

    /**
     * No states are derived from sent commands for this device, so the result is always empty
     * whatever the input.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }
}
