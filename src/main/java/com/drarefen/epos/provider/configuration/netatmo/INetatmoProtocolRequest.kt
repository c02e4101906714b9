package com.drarefen.epos.provider.configuration.netatmo

import org.json.JSONException

/**
 * Every method defaults to -1, so an implementation only overrides the requests it supports and
 * callers must treat -1 as "no request started".
 */
interface INetatmoProtocolRequest {

    /**
     * Refresh netatmo token
     */
    fun startRefreshToken(): Int {
        return -1
    }

    /**
     * Start discover request for netatmo
     * @param gatewayId
     * @return request index
     */
    fun startDiscoverGateway(gatewayId: String): Int {
        return -1
    }

    /**
     * Start discover gateways request for netatmo
     * @return request index
     */
    fun startDiscoverGateways(): Int {
        return -1
    }

    /**
     * Like the others, returns -1 unless overridden; the real implementation expects a gateway
     * eId.
     */
    fun startDiscoverNetatmoDevices(gatewayId: String): Int {
        return -1
    }

    /**
     * Start get url authentification str request
     * @param redirectUrl
     * @return request index
     */
    @Throws(JSONException::class)
    fun startCreateAuthenticationURL(redirectUrl: String, applicationId: String? = null): Int {
        // The default null applicationId lets callers omit it, and implementations then send no
        // body.
        return -1
    }

    /**
     * Add or update the webhook of the netatmo gateway
     *
     * @param gatewayId the gateways's id
     */
    fun addOrUpdateWebhook(gatewayId: String): Int {
        return -1
    }
}
