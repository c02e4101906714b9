/*
 * Starts the setup request through the agent's request manager.
 */
package com.drarefen.epos.requests.init.runnable.setup

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitSetupRequestRunnable :
    InitRequestRunnable(EPInitMask.Setup) {
    override fun processTask(): Int {
        // Without a request manager, -1 goes to the listener: no request started.
        val requestManager = EPOSAgent.getEPOSRequestManagerFactory().requestManager ?: return -1
        return requestManager.startGetSetup()
    }
}
