/*
 * Feature interface over OGPFeature with no members, named "lighting" by its constant.
 */
package com.drarefen.epos.device.feature

interface LightingFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "lighting"
    }
}
