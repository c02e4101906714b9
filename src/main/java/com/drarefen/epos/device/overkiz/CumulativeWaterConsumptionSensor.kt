/*
 * Exposes a water consumption sensor built from a JSON object. It reads the instant value from the
 * core:WaterConsumptionState state and records, in lastStateConsumptionModification, when that
 * state was last added or updated through addState.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class CumulativeWaterConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    companion object {
        const val HISTORY_STATE = "core:WaterConsumptionState"
    }

    /**
     * Return the timestamp in milliseconds of the last consumption modification.
     */
    var lastStateConsumptionModification: Long = System.currentTimeMillis()
        private set

    override fun getHistoryState(): String = HISTORY_STATE

    /**
     * Get the current consumption of the device, in Watt unit.
     */
    fun getInstantConsumptionInWatt(): Float =
        ("core:WaterConsumptionState".stateValue(this, EPConstant.INSTANT_CONSUMPTION_WATT) as Number).toFloat()

    /**
     * No command predicts a state for this sensor, so the result is always empty.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        // Only the history state moves the timestamp; other states are stored but leave it
        // unchanged, and a null state never moves it.
        if (state != null && HISTORY_STATE == state.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }
}
