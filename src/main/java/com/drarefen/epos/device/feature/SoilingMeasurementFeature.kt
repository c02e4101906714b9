/*
 * Reads "core:CurrentSoilingState" and converts it with toInt on every access to currentSoiling;
 * the implementor must be a Device.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

interface SoilingMeasurementFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME: String = "soilingMeasurement"
    }

    val currentSoiling: Int
        get() {
            return "core:CurrentSoilingState".state(this as Device).toInt()
        }
}
