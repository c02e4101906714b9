package com.drarefen.epos.device.feature

import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toBoolean

interface OpeningDetectionFeature : OGPFeature {
    /**
     * Reads "core:OpenState", not the "core:OpenClosedState" used by OpenCloseFeature.
     */
    fun isOpened(): Boolean = "core:OpenState".state(device).toBoolean()

    companion object {
        const val FEATURE_NAME = "openingDetection"
    }
}
