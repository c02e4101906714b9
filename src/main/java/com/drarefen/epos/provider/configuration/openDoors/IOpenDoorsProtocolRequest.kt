package com.drarefen.epos.provider.configuration.openDoors

import org.json.JSONException

/**
 * Each method returns -1 by default, meaning no request was started, so implementations override
 * only what they support.
 */
interface IOpenDoorsProtocolRequest {

    /**
     * Start open doors discover request with login request
     * @param login login for open doors
     * @param password password for open doors
     * @return request index
     */
    fun startOpenDoorsDiscoverWithLogin(login: String, password: String, applicationId: String): Int {
        // The default ignores the credentials and returns -1.
        return -1
    }

    /**
     * Start get url authentification str request
     * @param redirectURL
     * @return request index
     */
    @Throws(JSONException::class)
    fun startCreateAuthenticationUrl(redirectURL: String, applicationID: String? = null): Int {
        // The default null applicationID lets callers omit it.
        return -1
    }

    /**
     * Start open doors request for discover open doors gateway
     * @param autoCreateDevices
     * @param withGuests
     * @return request index
     */
    fun startOpenDoorsDiscoverGateway(autoCreateDevices: Boolean, withGuests: Boolean): Int {
        // Returns -1 unless overridden.
        return -1
    }

    /**
     * Start open doors request for discover open doors gateway
     * @param autoCreateDevices
     * @param withGuests
     * @return request index
     */
    fun startOpenDoorsDiscoverGatewayWithParams(autoCreateDevices: Boolean, withGuests: Boolean): Int {
        // Returns -1 unless overridden; it differs from startOpenDoorsDiscoverGateway only in how
        // an implementation sends the flags.
        return -1
    }

    /**
     * Start open doors request for discover devices on open doors gateway
     * @param gatewayId
     * @param autoCreateDevices
     * @param withGuests
     * @return request index
     */
    fun startOpenDoorsDiscoverDevices(gatewayId: String, autoCreateDevices: Boolean, withGuests: Boolean): Int {
        // Returns -1 unless overridden.
        return -1
    }

    /**
     * Start open doors request for discover devices on open doors gateway
     * @param gatewayId
     * @param autoCreateDevices
     * @param withGuests
     * @return request index
     */
    fun startOpenDoorsDiscoverDevicesWithParams(gatewayId: String, autoCreateDevices: Boolean, withGuests: Boolean): Int {
        // Returns -1 unless overridden.
        return -1
    }
}
