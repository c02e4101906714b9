/*
 * Tracks gas consumption for domestic hot water through the core:GasConsumptionState state, which
 * is also the sensor's history state. It records when that state last changed, so callers can tell
 * when the consumption value was last updated.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import java.util.Collections

class GasDHWConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    /**
     * Starts at construction time and moves forward only when a state named HISTORY_STATE is
     * added.
     */
    var lastStateConsumptionModification: Long = System.currentTimeMillis()
        private set

    /**
     * A missing state reads as the INSTANT_CONSUMPTION_WATT default.
     */
    fun getInstantConsumption(): Float {
        return HISTORY_STATE.stateValue(
            this, EPConstant.INSTANT_CONSUMPTION_WATT
        ).toFloat()
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    /**
     * Stores the state with add-or-update semantics first. A null state or one with another name
     * leaves the timestamp unchanged.
     */
    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        if (state != null && HISTORY_STATE == state.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    override fun getHistoryState(): String = HISTORY_STATE

    companion object {
        const val HISTORY_STATE = "core:GasConsumptionState"
    }
}
