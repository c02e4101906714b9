/*
 * A lazily created singleton whose initialize and clear do nothing, so bringing it up or clearing
 * it has no effect. It carries only the state inherited from Configurator.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.manager.EPOSManager

/**
 * Configurator of BFT gate and garage door motors. The app drives none of its operations: it is only
 * brought up and cleared with the other managers.
 */
class BftConfigurator private constructor() : Configurator(), EPOSManager {

    companion object {
        private val sharedInstance: BftConfigurator by lazy { BftConfigurator() }

        @JvmStatic
        fun getInstance(): BftConfigurator = sharedInstance
    }

    override fun initialize() {}

    override fun clear() {}
}
