/*
 * Reads a fossil energy meter through "core:FossilEnergyConsumptionState". That state supplies the
 * instant value and is also the one getHistoryState reports. ControllableType maps the device's
 * controllable string to HEATING, TOTAL, DHW or UNKNOWN. addState stores every state, and commands
 * never produce predicted states.
 */
package com.drarefen.epos.device.overkiz

import android.text.TextUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.HistoryValuesDevice
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import java.util.Collections

open class CumulativeFossilEnergyConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject), HistoryValuesDevice {

    private var mLastStateConsumptionModification: Long = System.currentTimeMillis()

    val instantConsumptionInWatt: Float
        get() {
            val consumptionState = FOSSIL_STATE
            return consumptionState.stateValue(this, EPConstant.INSTANT_CONSUMPTION_WATT)
        }

    /**
     * Recomputed from controllable on every read.
     */
    val controllableType: ControllableType
        get() {
            return ControllableType.getType(controllable)
        }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    override fun addState(newState: DeviceState?) {
        addOrUpdateState(newState)
        // Only fossil-energy updates move the timestamp, and instantConsumptionInWatt reads the
        // fossil energy state.
        if (newState != null && newState.name == "core:FossilEnergyConsumptionState") {
            mLastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    override fun getHistoryState(): String = FOSSIL_STATE

    /**
     * Each constant holds the exact controllable string it matches.
     */
    enum class ControllableType(private val controllable: String) {
        HEATING("io:HeatingRelatedFossilEnergyConsumptionSensor"),
        TOTAL("io:TotalFossilEnergyConsumptionSensor"),
        DHW("io:DHWRelatedFossilEnergyConsumptionSensor"),
        UNKNOWN("");

        companion object {
            fun getType(controllable: String): ControllableType {
                // An empty controllable returns UNKNOWN at once, without scanning the constants.
                if (TextUtils.isEmpty(controllable)) {
                    return UNKNOWN
                }
                // Scans the constants in declaration order, and the first exact match wins. For
                // example, "io:TotalFossilEnergyConsumptionSensor" gives TOTAL, and any unlisted
                // string gives UNKNOWN.
                for (type in values()) {
                    if (type.controllable == controllable) {
                        return type
                    }
                }
                return UNKNOWN
            }
        }

    }

    companion object {
        const val FOSSIL_STATE = "core:FossilEnergyConsumptionState"
    }
}
