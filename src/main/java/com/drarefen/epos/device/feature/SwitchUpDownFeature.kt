/*
 * Feature interface over OGPFeature with no members, named "switchUpDown" by its constant.
 */
package com.drarefen.epos.device.feature

interface SwitchUpDownFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "switchUpDown"
    }
}
