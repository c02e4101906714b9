/*
 * Lazily created singleton that lets the SDK start and stop every manager in one sequence. Its
 * initialize and clear do nothing, so they can be called in any order.
 */
package com.drarefen.epos.manager

/**
 * Configuration manager of the former API. The configuration events are followed by
 * [EPConfigurationManager], which is started and stopped on its own, so
 * nothing is held here.
 */
class ConfigurationManager private constructor() : EPOSManager {

    companion object {
        private val sharedInstance: ConfigurationManager by lazy { ConfigurationManager() }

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
