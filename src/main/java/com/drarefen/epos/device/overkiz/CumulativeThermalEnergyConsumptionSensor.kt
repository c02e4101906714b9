package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates.ThermalEnergyMeasurementCategory
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Cumulative thermal energy consumption sensor.
 *
 * Provides access to thermal energy sensor data within the Overkiz system.
 *
 * In WATTS unit.
 */
open class CumulativeThermalEnergyConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    companion object {
        /**
         * State name whose updates move lastStateConsumptionModification; getHistoryState returns
         * it too, so history and the timestamp track the same state.
         */
        const val HISTORY_STATE = "core:ThermalEnergyConsumptionState"
    }

    /**
     * Return the timestamp in milliseconds of the last consumption modification.
     */
    var lastStateConsumptionModification: Long = System.currentTimeMillis()
        /**
         * Starts at construction time, so it holds a value before any consumption state has
         * arrived.
         */
        private set

    override fun getHistoryState(): String = HISTORY_STATE

    /**
     * Indicate the measurement category of the device.
     */
    fun getMeasurementCategory(): ThermalEnergyMeasurementCategory {
        // The lower-case attribute key is tried first; an empty result falls back to the
        // camel-case key. The cast fails if the lookup yields a non-string.
        var cat = "core:measurementcategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION) as String
        if (cat.isEmpty()) cat = "core:MeasurementCategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION) as String
        // Any category other than the two exact strings, including an empty one, maps to UNKNOWN.
        return when (cat) {
            "thermalEnergy/dhw" -> ThermalEnergyMeasurementCategory.DHW
            "thermalEnergy/heatingSystem" -> ThermalEnergyMeasurementCategory.HEATING_SYSTEM
            else -> ThermalEnergyMeasurementCategory.UNKNOWN
        }
    }

    /**
     * Get the current consumption of the device, in Watt unit.
     */
    fun getInstantConsumptionInWatt(): Float =
        ("core:ThermalEnergyConsumptionState".stateValue(this, EPConstant.INSTANT_CONSUMPTION_WATT) as Number).toFloat()

    /**
     * No optimistic states are derived from commands; this sensor's state only changes through
     * reported states.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    /**
     * Every state is stored, but only the history state refreshes the timestamp; a null state
     * leaves it untouched.
     */
    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        if (state != null && HISTORY_STATE == state.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }
}
