/*
 * Sensor whose current luminance and history both use the one public key. The value is parsed as a
 * float and truncated to Int, so "312.7" gives 312.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeFloat
import org.json.JSONObject

/**
 * Light sensor measuring the luminance in lux.
 */
open class LuminanceSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    /**
     * 0 when no luminance is known.
     */
    fun currentLuminance(): Int = HISTORY_STATE.stateValue(this).toSafeFloat(0f).toInt()

    override fun getHistoryState(): String = HISTORY_STATE

    companion object {
        const val HISTORY_STATE = "core:LuminanceState"
    }
}
