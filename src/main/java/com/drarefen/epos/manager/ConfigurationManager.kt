package com.drarefen.epos.manager

/**
 * Configuration manager of the former API. The configuration events are followed by
 * [EPConfigurationManager], which is started and stopped on its own, so
 * nothing is held here.
 */
class ConfigurationManager private constructor() : EPOSManager {

    companion object {
        private val instance: ConfigurationManager by lazy { ConfigurationManager() }

        @JvmStatic
        fun getInstance() = instance
    }

    override fun initialize() {
        // Nothing to do
    }

    override fun clear() {
        // Nothing to do
    }
}
