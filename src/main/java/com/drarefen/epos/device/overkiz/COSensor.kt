/*
 * Reads a CO sensor's detection state and maps its string onto the COState enum. The same state
 * name is given for history, and no states are derived from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

// TODO enums should be extensions!
internal open class COSensor(jsonObject: JSONObject) : Sensor(jsonObject) {
    /**
     * Despite its name, this returns the CO detection state, not a concentration. fromString
     * already returns UNKNOWN for null or unmatched values.
     */
    val currentCO2Concentration: COState
        get() {
            val value = "core:CODetectionState".stateValue(this)
            return COState.fromString(value) ?: COState.values().firstOrNull {
                it.toString().equals(value, false)
            } ?: COState.UNKNOWN
        }

    /**
     * toString returns the device string, so matching in fromString uses "detected" and
     * "notDetected", not the constant names.
     */
    enum class COState(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN("")
        ;

        override fun toString(): String = value

        companion object : EPOSDevicesStates.IGetter<COState> {
            @JvmStatic
            override fun fromString(s: String?): COState {
                // Comparison ignores case, so "NOTDETECTED" gives NOT_DETECTED. Null matches no
                // constant and yields UNKNOWN.
                return values().firstOrNull { s.equals(it.toString(), true) } ?: UNKNOWN
            }
        }

    }

    override fun getHistoryState() = "core:CODetectionState"

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

}
