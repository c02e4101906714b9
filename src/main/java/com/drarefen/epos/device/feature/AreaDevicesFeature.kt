/*
 * Feature interface over OGPFeature with no members, named "areaDevices" by its constant.
 */
package com.drarefen.epos.device.feature

interface AreaDevicesFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "areaDevices"
    }
}
