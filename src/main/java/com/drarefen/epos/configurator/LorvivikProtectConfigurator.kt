/*
 * A lazily created singleton configurator whose initialize and clear are empty. Bringing the
 * managers up or clearing them leaves it unchanged, and it adds nothing to the state inherited
 * from Configurator.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.manager.EPOSManager

/**
 * Configurator of the home alarm system of the protect range. The app drives none of its operations: it is only
 * brought up and cleared with the other managers.
 */
class LorvivikProtectConfigurator private constructor() : Configurator(), EPOSManager {

    companion object {
        private val sharedInstance: LorvivikProtectConfigurator by lazy { LorvivikProtectConfigurator() }

        @JvmStatic
        fun getInstance(): LorvivikProtectConfigurator = sharedInstance
    }

    override fun initialize() {}

    override fun clear() {}
}
