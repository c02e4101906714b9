package com.drarefen.epos.provider.setup

import com.drarefen.epos.provider.IProvider

/**
 * Static entry point for setup requests. There is no offline variant: in offline mode the request
 * goes to the offline request manager, which answers from the demo data.
 */
object EPSetupRequest {
    @JvmStatic
    fun startGetSetup() = Factory.provide().startGetSetup()

    object Factory : IProvider<ISetupRequest> {
        override fun provide(): ISetupRequest = SetupRequestOnline
    }
}
