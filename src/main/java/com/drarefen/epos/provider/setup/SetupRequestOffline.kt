/*
 * Hands the setup read to EPOSAgent.requests and returns the id it gives, unchanged.
 */
package com.drarefen.epos.provider.setup

import com.drarefen.epos.agent.EPOSAgent

/**
 * Offline variant of ISetupRequest: the offline request manager answers from the demo setup.
 */
internal object SetupRequestOffline : ISetupRequest {
    override fun startGetSetup(): Int = EPOSAgent.requests.startGetSetup()
}
