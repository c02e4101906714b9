/*
 * Water-detection sensor whose history state and detection check both use
 * "core:WaterDetectionState". It derives no states from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.HistoryValuesDevice
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.jvm.JvmStatic
import org.json.JSONObject

open class WaterDetectionSensor(jsonObject: JSONObject) : Sensor(jsonObject), HistoryValuesDevice {
    companion object {
        const val HISTORY_STATE = "core:WaterDetectionState"

        /**
         * True only for a non-null state named "core:WaterDetectionState" whose value is
         * "detected", ignoring case in both. A value of "notDetected" gives false.
         */
        @JvmStatic
        fun getWaterDetectedFromState(state: DeviceState?): Boolean {
            if (state == null) {
                return false
            }
            if (state.name.equals("core:WaterDetectionState", true)) {
                return state.value.equals("detected", true)
            }
            return false
        }
    }
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
    override fun getHistoryState(): String = HISTORY_STATE

    /**
     * A missing state also gives false, so an absent reading looks the same as no water.
     */
    fun hasDetectedWater(): Boolean {
        return getWaterDetectedFromState(findStateWithName("core:WaterDetectionState"))
    }
}
