package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

/**
 * PowerMeasurementFeature interface
 */
interface PowerMeasurementFeature : OGPFeature {

    companion object {

        const val FEATURE_NAME = "powerMeasurement"
    }

    /**
     * Get the current power of the device
     *
     * @return [Int] the actual `CurrentPower`
     */
    fun getCurrentPower(): Int {
        // The power is read as an integer through toInt, whatever the state holds.
        return "core:CurrentPowerState".state(
            this as Device
        ).toInt()
    }

    /**
     * Get the current power upper bound of the device
     *
     * @return [Int] the actual `CurrentPowerUpperBound`
     */
    fun getCurrentPowerUpperBound(): Int {
        // The upper bound is an attribute, so it comes from the device definition rather than a
        // changing state.
        return "core:CurrentPowerUpperBound".attribute(
            this as Device
        ).toInt()
    }
}
