/*
 * Reports whether a device senses occupancy by reading its core:OccupancyState state as a Boolean.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toBoolean

interface OccupancyDetectionFeature : OGPFeature {
    fun isOccupied(): Boolean = "core:OccupancyState".state(device).toBoolean()

    companion object {
        const val FEATURE_NAME = "occupancyDetection"
    }
}
