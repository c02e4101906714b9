/*
 * Exposes wind speed readings for a Device. The current speed comes from the WindSpeedState and
 * its upper bound from an attribute, and both are converted with toInt and no fallback argument.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

public interface WindSpeedMeasurementFeature : OGPFeature {
    public companion object {
        public const val FEATURE_NAME: String = "windSpeedMeasurement"
    }

    /**
     * Current wind speed.
     */
    public val currentWindSpeed: Int
        get() = "core:WindSpeedState".state(this as Device).toInt()

    /**
     * Upper bound of currentWindSpeed state
     */
    public val currentWindSpeedUpperBound: Int
        get() = "core:currentWindSpeedUpperBound".attribute(this as Device).toInt()
}
