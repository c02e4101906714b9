/*
 * Feature interface over OGPFeature with no members, named "tempDetection" by its constant.
 */
package com.drarefen.epos.device.feature

interface TempDetectionFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "tempDetection"
    }
}
