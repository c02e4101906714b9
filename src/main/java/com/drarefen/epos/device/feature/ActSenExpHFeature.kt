/*
 * Feature interface over OGPFeature with no members, named "actSenExpH" by its constant.
 */
package com.drarefen.epos.device.feature

interface ActSenExpHFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "actSenExpH"
    }
}
