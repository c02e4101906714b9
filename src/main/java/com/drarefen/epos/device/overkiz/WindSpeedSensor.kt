/*
 * Wind-speed sensor that derives no states from commands and reports the stored
 * "core:WindSpeedState" as a Float, or -1 when absent. A non-numeric value makes toFloat throw.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class WindSpeedSensor(jsonObject: JSONObject) : Device(jsonObject) {

    // Returns -1 when no wind speed state is known
    fun getCurrentWindSpeed(): Float =
        findStateWithName("core:WindSpeedState")?.value?.toFloat() ?: -1F

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }
}
