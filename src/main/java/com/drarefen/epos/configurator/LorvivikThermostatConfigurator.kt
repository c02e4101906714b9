/*
 * A lazily created singleton configurator with empty initialize and clear. Starting or clearing
 * the managers therefore changes nothing here, and its only state is what Configurator provides.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.manager.EPOSManager

/**
 * Configurator of the connected thermostat. The app drives none of its operations: it is only
 * brought up and cleared with the other managers.
 */
class LorvivikThermostatConfigurator private constructor() : Configurator(), EPOSManager {

    companion object {
        private val sharedInstance: LorvivikThermostatConfigurator by lazy { LorvivikThermostatConfigurator() }

        @JvmStatic
        fun getInstance(): LorvivikThermostatConfigurator = sharedInstance
    }

    override fun initialize() {}

    override fun clear() {}
}
