/*
 * Pergola awning variant that exposes its target closure state as an integer, or -1 when the state
 * is missing or has no safe value.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.extension.device.state
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class PergolaHorizontalAwningUno(jsonObject: JSONObject?) : PergolaHorizontalAwning(jsonObject) {

    val targetClosureState: Int
        get() = state("core:TargetClosureState", this)?.let {
            DeviceStateUtils.getSafeDeviceStateValue(it)
        } ?: -1
}
