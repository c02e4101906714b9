/*
 * Feature interface over OGPFeature with no members, named "smokeDetection" by its constant.
 */
package com.drarefen.epos.device.feature

interface SmokeDetectionFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "smokeDetection"
    }
}
