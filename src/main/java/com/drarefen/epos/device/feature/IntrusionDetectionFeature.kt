/*
 * Reports intrusion as a boolean, true only when the IntrusionState value equals "detected"
 * exactly, with case mattering.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue

interface IntrusionDetectionFeature : OGPFeature {

    val intrusionDetected: Boolean
        get() = "core:IntrusionState".stateValue(this as Device) == "detected"

    companion object {
        const val FEATURE_NAME = "intrusionDetection"
    }
}
