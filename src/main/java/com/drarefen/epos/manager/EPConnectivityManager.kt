/*
 * A single lazily built manager for the SDK start and stop sequence. Its initialize and clear do
 * nothing, so they may run in any order, or again and again, with no effect.
 */
package com.drarefen.epos.manager

/**
 * Connectivity manager of the SDK. The session manager follows the internet and server
 * connection, so nothing is held here between a start and a stop of the SDK.
 */
class EPConnectivityManager private constructor() : EPOSManager {

    companion object {
        private val sharedInstance: EPConnectivityManager by lazy { EPConnectivityManager() }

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
