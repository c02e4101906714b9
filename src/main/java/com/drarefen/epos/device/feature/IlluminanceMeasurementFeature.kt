/*
 * Reads illuminance for a device whose implementer must be a Device: the current level from a
 * state and its upper bound from an attribute, both converted with toInt.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

interface IlluminanceMeasurementFeature : OGPFeature {

    val currentIlluminance: Int
        get() = "core:IlluminanceState".state(this as Device).toInt()

    val currentIlluminanceUpperBound: Int
        get() = "core:currentIlluminanceUpperBound".attribute(this as Device).toInt()

    companion object {
        const val FEATURE_NAME = "illuminanceMeasurement"
    }
}
