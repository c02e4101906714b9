/*
 * Maps the device's "core:RainState" text to a RainState value through fromString each time
 * currentRainState is read; the implementor must be a Device.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue

interface RainDetectionFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME: String = "rainDetection"
    }

    val currentRainState: EPOSDevicesStates.RainState
        get() {
            return "core:RainState".stateValue(this as Device).let { EPOSDevicesStates.RainState.fromString(it) }
        }
}
