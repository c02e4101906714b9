/*
 * Reads a sensor's temperature state and converts it to Celsius using the inherited measured type.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates.TemperatureMeasuredType
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeFloat
import org.json.JSONObject

/**
 * Temperature sensor; the measured type says whether the state is in Celsius, Kelvin or Fahrenheit.
 */
open class TemperatureSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    /** The temperature as the state gives it, in its measured unit; Float.MAX_VALUE when unknown. */
    val currentTemperature: Float
        get() = HISTORY_STATE.stateValue(this).toSafeFloat()

    /**
     * Float.MAX_VALUE when no temperature is known; otherwise the value converted to Celsius.
     */
    val currentTemperatureCelsius: Float
        get() {
            val value = HISTORY_STATE.stateValue(this).toSafeFloat()
            // Checked before converting: (MAX_VALUE - 32) * 5 overflows to Infinity, so the
            // Fahrenheit branch would lose the unknown marker.
            if (value == Float.MAX_VALUE) return value
            // Any measured type other than Kelvin or Fahrenheit is returned unchanged.
            return when (temperatureMeasuredType) {
                TemperatureMeasuredType.KELVIN -> value - KELVIN_OFFSET_TO_CELSIUS
                // For example 212 °F gives (212 - 32) * 5 / 9 = 100 °C.
                TemperatureMeasuredType.FAHRENHEIT -> (value - 32f) * 5f / 9f
                else -> value
            }
        }

    override fun getHistoryState(): String = HISTORY_STATE

    companion object {
        const val HISTORY_STATE = "core:TemperatureState"
    }
}
