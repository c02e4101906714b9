package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt

/**
 * Represents the OGP feature "battery".
 */
interface BatteryFeature : OGPFeature {

    /**
     * Gets the battery level.
     *
     * @return the battery level.
     */
    val currentBatteryLevel: Int
        get() = toInt(state("core:BatteryLevelState", this as Device))

    /**
     * FEATURE_NAME is the OGP feature identifier for battery; the level is read through toInt on
     * the battery level state.
     */
    companion object {
        const val FEATURE_NAME = "battery"
    }
}
