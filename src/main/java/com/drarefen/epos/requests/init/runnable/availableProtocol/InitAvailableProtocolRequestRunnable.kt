/*
 * Init task that asks the current gateway for its available protocols, using that gateway's id.
 */
package com.drarefen.epos.requests.init.runnable.availableProtocol

import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitAvailableProtocolRequestRunnable :
    InitRequestRunnable(EPInitMask.AvailableProtocol) {
    override fun processTask(): Int {
        // With no current gateway it returns -1 without making any request.
        val gateWay = GatewayManager.getInstance().currentGateWay ?: return -1
        return EPGatewayRequest.getAvailableProtocols(gateWay.gateWayId)
    }
}
