/*
 * Feature interface over OGPFeature with no members, named "dBusDevices" by its constant.
 */
package com.drarefen.epos.device.feature

interface DBusDevicesFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "dBusDevices"
    }
}
