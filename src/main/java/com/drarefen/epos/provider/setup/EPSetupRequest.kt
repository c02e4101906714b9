/*
 * Forwards the setup read to SetupRequestOffline or SetupRequestOnline, chosen by
 * EPOSAgent.isOffLine() on each call, and returns the request id.
 */
package com.drarefen.epos.provider.setup

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

/**
 * Static entry point for setup requests, resolved through Factory at call time.
 */
object EPSetupRequest {
    @JvmStatic
    fun startGetSetup() = Factory.provide().startGetSetup()

    object Factory : IProvider<ISetupRequest> {
        override fun provide(): ISetupRequest =
            if (EPOSAgent.isOffLine()) SetupRequestOffline else SetupRequestOnline
    }
}
