/*
 * A lazily built singleton that exists only so the start and stop sequence has a place manager to
 * call. Its initialize and clear are empty, so calling them changes nothing.
 */
package com.drarefen.epos.manager

/**
 * The place manager of the SDK start and stop sequence. The places are held by [EPPlacesManager],
 * which is started and stopped on its own, so nothing is held here.
 */
class EPPlaceManager private constructor() : EPOSManager {

    companion object {
        private val sharedInstance: EPPlaceManager by lazy { EPPlaceManager() }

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
