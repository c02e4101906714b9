/*
 * Feature interface over OGPFeature with no members, named "contactAndColorTemperature" by its
 * constant.
 */
package com.drarefen.epos.device.feature

interface ContactAndColorTemperatureFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "contactAndColorTemperature"
    }
}
