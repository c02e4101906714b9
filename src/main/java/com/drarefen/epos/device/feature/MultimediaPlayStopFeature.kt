/*
 * Feature interface over OGPFeature with no members, named "multimediaPlayStop" by its constant.
 */
package com.drarefen.epos.device.feature

interface MultimediaPlayStopFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "multimediaPlayStop"
    }
}
