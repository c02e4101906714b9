/*
 * Feature interface over OGPFeature with no members, named "sunProtection" by its constant.
 */
package com.drarefen.epos.device.feature

interface SunProtectionFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "sunProtection"
    }
}
