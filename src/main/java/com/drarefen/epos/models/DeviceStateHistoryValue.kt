/*
 * One sample of a device state's history, with the value read both as a number and as text. The
 * unit, which the caller sets, selects the energy unit and the temperature kind. The day and month
 * getters read the sample time through Calendar.getInstance, so they use the device's default time
 * zone.
 */
package com.drarefen.epos.models

import com.drarefen.epos.device.EPOSDevicesStates
import org.json.JSONObject
import java.util.Calendar

/**
 * One historized value of a device state, taken at "when" (epoch milliseconds).
 * deviceUnit is not in the value's JSON: callers set it from the history they read.
 */
class DeviceStateHistoryValue(json: JSONObject?) {
    /**
     * A missing or unparseable value gives 0, while stringValue keeps the raw text, or empty when
     * the key is missing.
     */
    var value: Float = json?.optDouble("value", 0.0)?.toFloat() ?: 0f
    val stringValue: String = json?.optString("value") ?: ""
    val `when`: Long = json?.optLong("when") ?: 0
    var deviceUnit: String = ""

    /**
     * Compares the unit with the known energy units, ignoring case. Any other unit gives unknown,
     * and so does an empty one, which matches unknown's own empty unit.
     */
    val consumtionType: ConsumtionUnitType
        get() = ConsumtionUnitType.values().firstOrNull { it.unit.equals(deviceUnit, true) }
            ?: ConsumtionUnitType.unknown

    val temperatureType: EPOSDevicesStates.TemperatureMeasuredType
        get() = EPOSDevicesStates.TemperatureMeasuredType.fromString(deviceUnit)

    /**
     * Each access builds a new Calendar set to when.
     */
    val dayOfMonthFromWhen: Int
        get() = calendarFromWhen().get(Calendar.DAY_OF_MONTH)

    /**
     * Calendar month, from 0 (January).
     */
    val monthFromWhen: Int
        get() = calendarFromWhen().get(Calendar.MONTH)

    private fun calendarFromWhen(): Calendar = Calendar.getInstance().apply { timeInMillis = `when` }

    enum class ConsumtionUnitType(val unit: String) {
        wh("core:ElectricalEnergyInWh"),
        kwh("core:ElectricalEnergyInkWh"),
        unknown("")
    }
}
