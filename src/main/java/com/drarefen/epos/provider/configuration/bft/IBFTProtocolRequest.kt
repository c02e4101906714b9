package com.drarefen.epos.provider.configuration.bft

/**
 * No implementation of this interface is shown here; every default returns -1, meaning the request
 * was not transmitted.
 */
interface IBFTProtocolRequest {
    /**
     * Authenticates the user with a login and password.
     * @param login: The user login.
     * @param password: The user password.
     */
    fun startBFTAuthentTokenWithLogin(login: String, password: String): Int {
        // The default neither stores nor sends the credentials.
        return -1
    }

    /**
     * Discovers all the gateways.
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    fun startBFTDiscoverGateways(): Int {
        return -1
    }

    /**
     * Discovers the gateway associated with the id
     * @param gatewayId: The gateway id.
     */
    fun startBFTDiscoverGateway(gatewayId: String): Int {
        return -1
    }

    /**
     * Discovers the devices on the gateway associated with the id
     * @param gatewayId: The gateway id.
     */
    fun startBFTDiscoverDevices(gatewayId: String): Int {
        return -1
    }
}
