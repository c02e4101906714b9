/*
 * Provides one lazily created instance for the SDK's start and stop sequence. Both lifecycle calls
 * do nothing, so they may run in any order, or repeatedly, without effect.
 */
package com.drarefen.epos.manager

/**
 * Camera manager of the SDK. The app's camera screens keep their images in their own manager, so
 * nothing is held here between a start and a stop of the SDK.
 */
class CameraManager private constructor() : EPOSManager {

    companion object {
        private val sharedInstance: CameraManager by lazy { CameraManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    override fun initialize() {
        // Nothing to do
    }

    override fun clear() {
        // Nothing to do
    }
}
