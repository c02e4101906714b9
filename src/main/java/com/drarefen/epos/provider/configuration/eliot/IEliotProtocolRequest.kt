package com.drarefen.epos.provider.configuration.eliot

import org.json.JSONException

/**
 * Each default returns -1 so implementations override only the Eliot calls they support.
 */
interface IEliotProtocolRequest {
    /**
     * Starts the refresh of all the cloud tokens for this DTC
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    fun startRefreshToken(): Int {
        // -1 is the "cannot be transmitted" marker shared by every default in this interface.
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
    fun startDiscoverEliotDevices(gatewayID: String): Int {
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
        // applicationID defaults to null, which implementations treat as "send no application ID".
        return -1
    }

    /**
     * Starts the authentication of the user using a login and a password
     * @param [login] The login of the user
     * @param [password] The password of the user
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    fun startAuthenticateEliotWithLogin(login: String, password: String): Int {
        // The default ignores the credentials entirely and sends nothing.
        return -1
    }

    /**
     * Starts the creation of the authentication URL in order to log in on the Eliot Service
     * @param [redirectUrl] The URL to open afterward
     * @param [applicationId] The application Identifier
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    fun startAuthenticationUrlForEliot(redirectUrl: String, applicationId: String?): Int {
        // Unlike startCreateAuthenticationURL, applicationId has no default here, so callers must
        // pass null explicitly.
        return -1
    }
}
