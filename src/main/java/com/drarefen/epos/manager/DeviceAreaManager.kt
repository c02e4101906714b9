/*
 * Stateless singleton that only lists a device's area ids, and its initialize and clear are empty.
 * For a place "p" and zones ["z1", ""], getAllAreaOIDS gives ["p", "z1"]: the place first, then
 * the zones in order, with empty ids dropped.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.device.Device

/**
 * Manager of the device areas, brought up and cleared with the other managers. The areas of a
 * device are read from the device itself (its place and zones), so it keeps no state.
 */
class DeviceAreaManager private constructor() : EPOSManager {

    companion object {
        private val sharedInstance: DeviceAreaManager by lazy { DeviceAreaManager() }

        @JvmStatic
        fun getInstance(): DeviceAreaManager = sharedInstance
    }

    override fun initialize() {}

    override fun clear() {}

    /** The device's place followed by its zones, without empty ids. */
    fun getAllAreaOIDS(device: Device): List<String> =
        (listOf(device.placeOID) + device.zoneOIDList).filter { it.isNotEmpty() }
}
