/*
 * Feature interface over OGPFeature with no members, named "humDetection" by its constant.
 */
package com.drarefen.epos.device.feature

interface HumDetectionFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "humDetection"
    }
}
