/*
 * Forwards each gateway call unchanged to the IGatewayRequest that Factory.provide() returns, and
 * hands back what that call returns. The provider is looked up again on every call, and Factory
 * always returns GatewayRequestOnline. The @JvmStatic markers let Java callers use these as static
 * methods of EPGatewayRequest.
 */
package com.drarefen.epos.provider.gateway

import com.drarefen.epos.provider.IProvider
import org.json.JSONException

/**
 * Static entry point for gateway requests. There is no offline variant: in offline mode the
 * request goes to the offline request manager, which answers from the demo data.
 */
object EPGatewayRequest {
    @JvmStatic
    fun getGateways() = Factory.provide().getGateways()

    @JvmStatic
    fun getGateway(gatewayId: String) = Factory.provide().getGateway(gatewayId)

    @JvmStatic
    fun getBoxVersion(gatewayId: String) = Factory.provide().getBoxVersion(gatewayId)

    @JvmStatic
    fun getAvailableProtocols(gatewayId: String) = Factory.provide().getAvailableProtocols(gatewayId)

    @JvmStatic
    fun getActiveProtocols(gatewayId: String) = Factory.provide().getActiveProtocols(gatewayId)

    @JvmStatic
    fun getPartnerOffers(gatewayId: String) = Factory.provide().getPartnerOffers(gatewayId)

    @JvmStatic
    fun updateSensorTriggersActivation(active: Boolean, gatewayId: String) =
        Factory.provide().updateSensorTriggersActivation(active, gatewayId)

    @JvmStatic
    fun updateWeekPlanningActivation(active: Boolean, gatewayId: String) =
        Factory.provide().updateWeekPlanningActivation(active, gatewayId)

    @JvmStatic
    fun getDisconnectionAlert(gatewayId: String) = Factory.provide().getDisconnectionAlert(gatewayId)

    @JvmStatic
    @Throws(JSONException::class)
    fun updateDisconnectionAlert(gatewayId: String, timeout: Int) =
        Factory.provide().updateDisconnectionAlert(gatewayId, timeout)

    /**
     * Unlike the other updates, this one takes no gatewayId; the four values pass through in the
     * order given.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun updateDisconnectionConfiguration(
        notificationTitle: String,
        notificationText: String,
        targetPushSubscriptions: Array<String>,
        notificationType: String
    ) = Factory.provide().updateDisconnectionConfiguration(
        notificationTitle, notificationText, targetPushSubscriptions, notificationType
    )

    /**
     * internal, so only this module can reach the provider directly; callers outside it go through
     * the static methods.
     */
    internal object Factory : IProvider<IGatewayRequest> {
        override fun provide(): IGatewayRequest = GatewayRequestOnline
    }
}
