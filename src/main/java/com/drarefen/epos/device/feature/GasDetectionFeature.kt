/*
 * Feature interface over OGPFeature with no members, named "gasDetection" by its constant.
 */
package com.drarefen.epos.device.feature

interface GasDetectionFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "gasDetection"
    }
}
