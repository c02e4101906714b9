package com.drarefen.epos.provider.configuration.muller

import org.json.JSONException

/**
 * Requests to ePOS related to muller protocol configuration.
 */
interface IMullerProtocolRequest {

    /** Refreshes the Muller authentication token. */
    fun startRefreshToken(): Int = -1

    /** Discover the given Muller gateway. */
    fun startDiscoverGateway(gatewayID: String): Int = -1

    /** Discover Muller gateway candidates. */
    fun startDiscoverGateways(): Int = -1

    /** Discover Muller devices of the given gateway. */
    fun startDiscoverMullerDevices(gatewayID: String): Int = -1

    /**
     * Initialize new MullerProtocol authentication.
     *
     * @param redirectUrl Redirect URL, not URL encoded.
     */
    @Throws(JSONException::class)
    fun startCreateAuthenticationURL(
        redirectUrl: String,
        applicationID: String? = null
    ): Int = -1

    /**
     * Authenticate with login.
     *
     * @param login User login.
     * @param password User password.
     */
    fun authenticateWithLogin(
        login: String,
        password: String
    ): Int = -1
}
