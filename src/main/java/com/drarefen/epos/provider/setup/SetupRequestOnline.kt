/*
 * Starts the setup read as one body-less GET on setup and returns the id that send() gives.
 */
package com.drarefen.epos.provider.setup

import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Online variant of ISetupRequest: GET setup answers the whole setup (gateways, devices, places).
 */
internal object SetupRequestOnline : ISetupRequest {
    override fun startGetSetup(): Int = EPRequestBuilder.create().setUrl("setup").send()
}
