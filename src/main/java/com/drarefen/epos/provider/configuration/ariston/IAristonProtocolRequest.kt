package com.drarefen.epos.provider.configuration.ariston

import org.json.JSONException

/**
 * Every method defaults to -1, so an implementer only overrides the calls its protocol supports
 * and callers must treat -1 as "not sent".
 */
interface IAristonProtocolRequest {
    /**
     * Starts the refresh of all the cloud tokens for this DTC
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    fun startRefreshToken(): Int {
        // -1 is the shared "cannot be transmitted" marker used by all the defaults below.
        return -1
    }

    /**
     * Starts the discover of the gateway specified in parameter.
     * @param [gatewayID] The gateway identifier
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    fun startDiscoverGateway(gatewayID: String): Int {
        return -1
    }

    /**
     * Starts the discover of all the new gateways.
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    fun startDiscoverGateways(): Int {
        return -1
    }

    /**
     * Starts the discover of all the devices linked to the gateway.
     * @param [gatewayID] The gateway identifier
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    fun startDiscoverDevices(gatewayID: String): Int {
        return -1
    }

    /**
     * Starts the creation of an authentication URL
     * @param [redirectURL] The URL to open afterward
     * @param [applicationID] The application Identifier
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    @Throws(JSONException::class)
    fun startCreateAuthenticationURL(redirectURL: String, applicationID: String? = null): Int {
        // The default of null for applicationID lets callers omit it; implementations then send no
        // body.
        return -1
    }
}
