/*
 * Exposes the current wind direction as an Int, read from currentWindDirectionState through state
 * and toInt with no fallback value passed; implementers must be Devices.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

public interface WindDirectionMeasurementFeature : OGPFeature {
    public companion object {
        public const val FEATURE_NAME: String = "windDirectionMeasurement"
    }

    /**
     * Current wind direction.
     */
    public val currentWindDirection: Int
        get() = "core:currentWindDirectionState".state(this as Device).toInt()
}
