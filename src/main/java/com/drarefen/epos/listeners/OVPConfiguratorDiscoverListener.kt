/*
 * Device discovery and sensor discovery each report success with a list of strings, or failure
 * with a text.
 */
package com.drarefen.epos.listeners

/**
 * Listener of the OVP discovery of devices and sensors.
 */
interface OVPConfiguratorDiscoverListener {
    fun onOVPDiscoverSuccess(devices: List<String>)

    fun onOVPDiscoverFail(errorType: String)

    fun onOVPDiscoverSensorSuccess(devices: List<String>)

    fun onOVPDiscoverSensorFail(error: String)
}
