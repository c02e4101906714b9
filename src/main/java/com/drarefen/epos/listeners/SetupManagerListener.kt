/*
 * Both values may be null; onDawnDuskTimeUpdated uses isDawn to tell dawn from dusk.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.DawnDuskTime
import com.drarefen.epos.models.UserLocation

/**
 * Listener notified when the setup location or dawn/dusk times change.
 */
interface SetupManagerListener {
    fun onUserLocationUpdated(userLocation: UserLocation?)

    fun onDawnDuskTimeUpdated(dawnDuskTime: DawnDuskTime?, isDawn: Boolean)
}
