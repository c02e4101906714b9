/*
 * Reads a gas heater's measurement category, instant consumption, usage flags and people count
 * from the device's states and attributes, and records when the consumption state was last
 * changed. Most getters check one source and fall back to a second when the first gives empty
 * text. addState stores each incoming state and refreshes the change timestamp only for the
 * consumption state, which is also the state reported as the history state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class GasHeaterConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    companion object {
        internal const val HISTORY_STATE = "core:GasConsumptionState"
    }

    /**
     * Set when the object is built and reset only by addState, so it reads as the build time until
     * a consumption state arrives.
     */
    var lastStateConsumptionModification: Long = System.currentTimeMillis()
        private set

    fun getMeasurementCategory(): EPOSDevicesStates.GasHeaterMeasurementCategory {
        val measurementCategory =
            attributeValue("core:measurementcategory", EPConstant.COMMON_STRING_OPERATION) as String
        // The lower-case attribute key is tried first, and the capitalised key is read only when
        // the first result is empty.
        val category = measurementCategory.ifEmpty {
            attributeValue(
                "core:MeasurementCategory",
                EPConstant.COMMON_STRING_OPERATION
            ) as String
        }
        // Only "gas/heatingSystem" matches, in any letter case, so every other value, including a
        // missing one, gives UNKNOWN.
        if (category.equals(
                other = "gas/heatingSystem",
                ignoreCase = true
            )
        ) {
            return EPOSDevicesStates.GasHeaterMeasurementCategory.HEATING_SYSTEM
        }
        return EPOSDevicesStates.GasHeaterMeasurementCategory.UNKNOWN
    }

    fun getInstantConsumption(): Float {
        // The stored value must be a Number because of the cast; for example, an Int 1500 is
        // returned as 1500.0f.
        return (stateValue(
            "core:GasConsumptionState",
            EPConstant.INSTANT_CONSUMPTION_WATT
        ) as Number).toFloat()
    }

    fun isUsedForCooking(): Boolean {
        val usedForCooking1 = getValueForDeviceStateName("core:UsedForCooking")
        val usedForCooking = usedForCooking1.ifEmpty {
            attributeValue(
                "core:UsedForCooking"
            )
        }
        // Only the text "true", in any case, counts, so "yes", "1" or a missing value all give
        // false.
        return usedForCooking.equals(other = "true", ignoreCase = true)
    }

    fun isUsedForDHW(): Boolean {
        val usedForDHW =
            stateValue("core:UsedForDHW").ifEmpty { attributeValue("core:UsedForDHW") }
        return usedForDHW.equals(other = "true", ignoreCase = true)
    }

    fun getPeopleCount(): Int {
        val peopleCount =
            stateValue("core:PeopleCount").ifEmpty { attributeValue("core:PeopleCount") }
        // Missing in both the state and the attribute gives 0, while non-numeric text makes toInt
        // throw NumberFormatException.
        return if (peopleCount.isNotEmpty()) peopleCount.toInt() else 0
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        // The state is stored first, and a null state never touches the timestamp because its name
        // is read as null.
        if (HISTORY_STATE == state?.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    override fun getHistoryState(): String {
        return HISTORY_STATE
    }


}
