/*
 * Handles an energy production meter along the same lines as the consumption sensor. It exposes
 * the measured value type, records the time of state updates in addState, and sends get-history
 * commands through applyWithCommand. getStateFromCommandList always returns an empty list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.ConsumptionMeasureType
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import java.util.Collections

open class CumulativeElectricPowerProductionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    /**
     * Readable from outside but only set here: once at construction, and again whenever addState
     * receives a state named "core:ElectricEnergyConsumptionState".
     */
    var lastStateConsumptionModification: Long = System.currentTimeMillis()
        private set

    val measureType: ConsumptionMeasureType
        get() {
            val measuredValueType = "core:MeasuredValueType"
            val value = getValueForAttributeName(measuredValueType)
            return ConsumptionMeasureType.fromString(value)
        }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    override fun addState(newState: DeviceState?) {
        // Every state is stored, whatever its name, before the timestamp check.
        addOrUpdateState(newState)
        if (newState != null && newState.name == "core:ElectricEnergyConsumptionState") {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    /**
     * Builds the history command from the given range and grouping, then returns
     * applyWithCommand's result.
     */
    fun applyGetHistory(fromDate: Long, toDate: Long, groupBy: String, label: String?): String {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForGetHistory(fromDate, toDate, groupBy),
            label, false
        )
    }

    override fun getHistoryState(): String = HISTORY_STATE

    companion object {
        const val HISTORY_STATE = ""
    }
}
