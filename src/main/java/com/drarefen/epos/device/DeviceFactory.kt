/*
 * Subclasses turn one JSON device entry into a Device; any failure is thrown.
 */
package com.drarefen.epos.device

import org.json.JSONObject

/**
 * Builds the device object of one device entry of the setup.
 */
abstract class DeviceFactory {

    @Throws(Exception::class)
    abstract fun getDevice(device: JSONObject): Device
}
