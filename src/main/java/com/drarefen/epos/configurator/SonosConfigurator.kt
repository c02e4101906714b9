/*
 * A lazily created singleton configurator whose initialize and clear do nothing. The manager
 * lifecycle never changes it beyond the state inherited from Configurator.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.manager.EPOSManager

/**
 * Configurator of Sonos speakers. The app drives none of its operations: it is only
 * brought up and cleared with the other managers.
 */
class SonosConfigurator private constructor() : Configurator(), EPOSManager {

    companion object {
        private val sharedInstance: SonosConfigurator by lazy { SonosConfigurator() }

        @JvmStatic
        fun getInstance(): SonosConfigurator = sharedInstance
    }

    override fun initialize() {}

    override fun clear() {}
}
