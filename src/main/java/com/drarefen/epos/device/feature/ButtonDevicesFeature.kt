/*
 * Feature interface over OGPFeature with no members, named "buttonDevices" by its constant.
 */
package com.drarefen.epos.device.feature

interface ButtonDevicesFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "buttonDevices"
    }
}
