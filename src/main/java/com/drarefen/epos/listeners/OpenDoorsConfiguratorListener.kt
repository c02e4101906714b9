/*
 * Candidates and created devices come through separate calls: discovery yields
 * OpenDoorsDeviceCandidate objects, or a failure with an error name and details.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.OpenDoorsDeviceCandidate

/**
 * Listener of the OpenDoors device discovery.
 */
interface OpenDoorsConfiguratorListener {
    fun deviceDiscoverSuccess(deviceCandidates: List<OpenDoorsDeviceCandidate>)

    fun deviceDiscoverFailed(errorName: String, details: String)

    /**
     * @param devices urls of the devices created.
     */
    fun deviceDiscoverFinish(devices: List<String>)
}
