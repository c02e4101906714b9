/*
 * Adds a reader for the core:TargetClosureState value to the positionable screen, converting it
 * with getSafeDeviceStateValue.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.extension.device.state
import com.drarefen.epos.utils.DeviceStateUtils.getSafeDeviceStateValue

import org.json.JSONObject

/**
 * Class that represents positionable screens.
 */
open class PositionableScreenUno(jsonObject: JSONObject) : PositionableScreen(jsonObject) {

    fun getTargetClosureState(): Int {
        // A missing state skips the conversion and yields -1 instead.
        return "core:TargetClosureState".state(this)?.let {
            getSafeDeviceStateValue(it)
        } ?: -1
    }
}
