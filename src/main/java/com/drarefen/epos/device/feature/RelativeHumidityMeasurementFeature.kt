/*
 * Exposes relative humidity as an Int by reading "core:currentRelativeHumidityState" and
 * converting it with toInt on every access; the implementor must be a Device.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

interface RelativeHumidityMeasurementFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME: String = "relativeHumidityMeasurement"
    }

    val currentRelativeHumidity: Int
        get() = "core:currentRelativeHumidityState".state(this as Device).toInt()
}
