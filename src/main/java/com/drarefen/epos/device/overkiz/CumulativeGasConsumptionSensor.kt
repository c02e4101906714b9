/*
 * Reads a gas meter from "core:GasConsumptionState", which serves both as the instant value and as
 * the history state. lastStateConsumptionModification records when that state was last added.
 * Commands never produce predicted states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import java.util.Collections

open class CumulativeGasConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    /**
     * Set at construction and refreshed by addState only for gas consumption states; it is
     * read-only from outside.
     */
    var lastStateConsumptionModification = System.currentTimeMillis()
        private set

    val instantConsumptionInWatt: Float
        get() {
            val consumptionState = "core:GasConsumptionState"
            return consumptionState.stateValue(this, EPConstant.INSTANT_CONSUMPTION_WATT)
        }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    override fun addState(newState: DeviceState?) {
        // The state is stored first; the timestamp changes only when the name matches the gas
        // state.
        addOrUpdateState(newState)
        if (newState != null && newState.name == "core:GasConsumptionState") {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    override fun getHistoryState(): String = HISTORY_STATE

    companion object {
        const val HISTORY_STATE = "core:GasConsumptionState"
    }
}
