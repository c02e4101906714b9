/*
 * Declares the contract for the gateway setup calls, each returning an Int. Every method has a
 * default body returning -1, so an implementer only needs to override the calls it supports; the
 * rest report -1.
 */
package com.drarefen.epos.provider.gateway

import org.json.JSONException

/**
 * Any member left unoverridden yields -1 instead of failing to compile. Callers can therefore get
 * -1 from an implementation that lacks a given call.
 */
internal interface IGatewayRequest {

    fun getGateways(): Int = -1
    fun getGateway(gatewayId: String): Int = -1
    fun getBoxVersion(gatewayId: String): Int = -1
    fun updateGateway(gatewayId: String): Int = -1
    fun getAvailableProtocol(gatewayId: String): Int = -1
    fun attachGatewayWithId(gatewayId: String, applicationId: String?): Int = -1
    fun detachGatewayWithId(gatewayId: String, purgeDependencies: Boolean): Int = -1
    fun getAvailableProtocols(gatewayId: String): Int = -1
    fun getActiveProtocols(gatewayId: String): Int = -1
    fun getPartnerOffers(gatewayId: String): Int = -1
    fun activatePartnerOffer(gatewayId: String, partnerOffer: String): Int = -1
    fun deactivatePartnerOffer(gatewayId: String, partnerOffer: String): Int = -1
    fun refreshStateForGateway(gateway_id: String, protocolType: Int): Int = -1
    fun activationMylinkModuleForGateway(gatewayId: String): Int = -1
    fun updateSensorTriggersActivation(active: Boolean, gatewayId: String): Int = -1
    fun updateCalendarActivation(active: Boolean, gatewayId: String): Int = -1
    fun updateWeekPlanningActivation(active: Boolean, gatewayId: String): Int = -1
    fun getDisconnectionAlert(gatewayId: String): Int = -1
    /**
     * Declares JSONException so Java callers of these two members must handle it, even though the
     * defaults here never throw.
     */
    @Throws(JSONException::class)
    fun updateDisconnectionAlert(gatewayId: String, timeout: Int): Int = -1
    @Throws(JSONException::class)
    fun updateDisconnectionConfiguration(
        notificationTitle: String,
        notificationText: String,
        targetPushSubscriptions: Array<String>,
        notificationType: String
    ): Int = -1
    fun keepAlive(gatewayId: String, protocolType: Int): Int = -1
}
