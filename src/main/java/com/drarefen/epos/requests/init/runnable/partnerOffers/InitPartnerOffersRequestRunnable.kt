/*
 * Init task that requests partner offers for the current gateway by its id and returns that call's
 * result.
 */
package com.drarefen.epos.requests.init.runnable.partnerOffers

import com.drarefen.epos.EPOS
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitPartnerOffersRequestRunnable :
    InitRequestRunnable(EPInitMask.PartnerOffers) {
    override fun processTask(): Int {
        val gateWay = GatewayManager.getInstance().currentGateWay
        // With no current gateway it logs an error under the InitManager tag and returns -1
        // instead of making a request.
        return if (gateWay != null)
            EPGatewayRequest.getPartnerOffers(gateWay.gateWayId) else {
            EPOS.log.e("InitManager", "Current gateway is null")
            -1
        }
    }
}
