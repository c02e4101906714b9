/*
 * Starts the action group request through the agent's request manager.
 */
package com.drarefen.epos.requests.init.runnable.actionGroup

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitActionGroupRequestRunnable :
    InitRequestRunnable(EPInitMask.ActionGroup) {
    override fun processTask(): Int {
        // Without a request manager, -1 goes to the listener: no request started.
        val requestManager = EPOSAgent.getEPOSRequestManagerFactory().requestManager ?: return -1
        return requestManager.startGetActionGroups()
    }
}
