/*
 * Feature interface over OGPFeature with no members, named "closureDetection" by its constant.
 */
package com.drarefen.epos.device.feature

interface ClosureDetectionFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "closureDetection"
    }
}
