/*
 * Reads an electric energy meter. It takes the measurement category and the measured value type
 * from attributes, and the instant energy and power values from states. addState stores each
 * incoming state and records the time whenever the energy consumption state arrives, so callers
 * can tell when that value last changed. History is requested by building a get-history command
 * and sending it through applyWithCommand. getStateFromCommandList always returns an empty list,
 * so commands never produce predicted states here.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates.ConsumptionMeasureType
import com.drarefen.epos.device.EPOSDevicesStates.ElectricEnergyMeasurementCategory
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import java.util.Collections

open class CumulativeElectricPowerConsumptionSensor constructor(jsonObject: JSONObject) :
    Sensor(jsonObject) {

    /**
     * Starts at construction time, so until an energy update arrives it reports when the object
     * was created.
     */
    private var lastStateConsumptionModification: Long = System.currentTimeMillis()

    val measurementCategory: ElectricEnergyMeasurementCategory
        get() {
            var measurementCategory = "core:measurementcategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION)
            // The lowercase attribute name is tried first, and "core:MeasurementCategory" is read
            // only when that result is empty.
            if (measurementCategory.isEmpty()) {
                measurementCategory = "core:MeasurementCategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION)
            }
            // Matching is exact and case-sensitive. For example, "electric/dhw" gives DHW, while
            // "electric/DHW" falls through to UNKNOWN.
            return when (measurementCategory) {
                "electric/outlet" -> ElectricEnergyMeasurementCategory.OUTLET
                "electric/dhw" -> ElectricEnergyMeasurementCategory.DHW
                "electric/airConditioning" -> ElectricEnergyMeasurementCategory.AIR_CONDITIONING
                "electric/heatingSystem" -> ElectricEnergyMeasurementCategory.HEATING_SYSTEM
                "electric/overall" -> ElectricEnergyMeasurementCategory.OVERALL
                else -> ElectricEnergyMeasurementCategory.UNKNOWN
            }
        }

    /**
     * Reads the energy state, while instantPowerConsumptionInWatt reads the power state. Both use
     * the same INSTANT_CONSUMPTION_WATT operation.
     */
    val instantConsumptionInWatt: Float
        get() {
            val consumptionState = "core:ElectricEnergyConsumptionState"
            return consumptionState.stateValue(this, EPConstant.INSTANT_CONSUMPTION_WATT)
        }

    val instantPowerConsumptionInWatt: Float
        get() {
            val consumptionState = "core:ElectricPowerConsumptionState"
            return consumptionState.stateValue(this, EPConstant.INSTANT_CONSUMPTION_WATT)
        }

    fun getLastStateConsumptionModification(): Long {
        return lastStateConsumptionModification
    }

    val measureType: ConsumptionMeasureType
        get() {
            val measuredValueTypeAttr = "core:MeasuredValueType"
            val measuredValueType = getValueForAttributeName(measuredValueTypeAttr)
            return ConsumptionMeasureType.fromString(measuredValueType)
        }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    override fun addState(newState: DeviceState?) {
        // The state is stored before the name check. A null or differently named state is still
        // passed to addOrUpdateState, but the timestamp stays unchanged.
        addOrUpdateState(newState)
        if (newState != null && newState.name == "core:ElectricEnergyConsumptionState") {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    /**
     * The date range and grouping go unchanged to the command builder, and the result is whatever
     * applyWithCommand returns.
     */
    fun applyGetHistory(fromDate: Long, toDate: Long, groupBy: String, label: String?): String {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForGetHistory(fromDate, toDate, groupBy),
            label, false
        )
    }

    override fun getHistoryState(): String = HISTORY_STATE

    companion object {
        /**
         * The power state used for instant readings. It differs from HISTORY_STATE, which is what
         * getHistoryState returns.
         */
        const val HISTORY_INSTANT_STATE = "core:ElectricPowerConsumptionState"
        const val HISTORY_STATE = "core:ElectricEnergyConsumptionState"
    }
}
