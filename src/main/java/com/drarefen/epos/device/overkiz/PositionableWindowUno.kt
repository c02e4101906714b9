/*
 * Adds a reader for the core:TargetClosureState value to positionable windows, converting it with
 * getSafeDeviceStateValue; the source JSON may be null.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.extension.device.state
import com.drarefen.epos.utils.DeviceStateUtils.getSafeDeviceStateValue

import org.json.JSONObject

open class PositionableWindowUno(json: JSONObject?) : PositionableWindow(json) {
    /**
     * Gets Target closure state
     *
     * @return position in percentage
     */
    fun getTargetClosureState(): Int {
        // A missing state skips the conversion and yields -1.
        return "core:TargetClosureState".state(this)?.let {
            getSafeDeviceStateValue(it)
        } ?: -1
    }
}
