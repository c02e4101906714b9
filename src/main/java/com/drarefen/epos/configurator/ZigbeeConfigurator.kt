/*
 * A lazily created singleton configurator with empty initialize and clear. Bringing it up or
 * clearing it has no effect on the state it inherits from Configurator.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.manager.EPOSManager

/**
 * Configurator of Zigbee devices. The app drives none of its operations: it is only
 * brought up and cleared with the other managers.
 */
class ZigbeeConfigurator private constructor() : Configurator(), EPOSManager {

    companion object {
        private val sharedInstance: ZigbeeConfigurator by lazy { ZigbeeConfigurator() }

        @JvmStatic
        fun getInstance(): ZigbeeConfigurator = sharedInstance
    }

    override fun initialize() {}

    override fun clear() {}
}
