/*
 * Feature interface over OGPFeature with no members, named "agentCategory" by its constant.
 */
package com.drarefen.epos.device.feature

interface AgentCategoryFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "agentCategory"
    }
}
