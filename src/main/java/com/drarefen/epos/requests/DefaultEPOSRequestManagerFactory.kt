/*
 * Picks the request manager on every read: the offline singleton while the agent reports offline,
 * otherwise the online singleton.
 */
package com.drarefen.epos.requests

import com.drarefen.epos.agent.EPOSAgent

open class DefaultEPOSRequestManagerFactory : EPOSRequestManagerFactory() {

    override val requestManager: EPOSRequestManager
        get() = if (EPOSAgent.isOffLine())
            EPOSRequestManagerOffline.getInstance()
        else
            EPOSRequestManagerOnline.getInstance()

}
