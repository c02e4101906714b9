/*
 * Reads a sensor's CO2 concentration as a Float and names the same state for history. It never
 * derives states from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import java.util.Collections

internal open class CO2Sensor(jsonObject: JSONObject) : Sensor(jsonObject) {
    val currentCO2Concentration: Float
        get() = "core:CO2ConcentrationState".stateValue<Float>(this, EPConstant.CO2_CONCENTRATION)

    /**
     * This is the same state name currentCO2Concentration reads, so the history and the live value
     * refer to one state.
     */
    override fun getHistoryState() = "core:CO2ConcentrationState"

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }
}
