/*
 * Feature interface over OGPFeature with no members, named "watering" by its constant.
 */
package com.drarefen.epos.device.feature

interface WateringFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "watering"
    }
}
