/*
 * Adds one reading to the shutter: the "core:TargetClosureState" value, or -1 when that state is
 * absent, otherwise its value as given by DeviceStateUtils.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.extension.device.state
import com.drarefen.epos.utils.DeviceStateUtils

import org.json.JSONObject

open class PositionableRollerShutterUno(json: JSONObject) : PositionableRollerShutter(json) {
    fun getTargetClosureState(): Int {
        val deviceState = state("core:TargetClosureState", this)
        return if (deviceState == null) -1 else DeviceStateUtils.getSafeDeviceStateValue(deviceState)
    }
}
