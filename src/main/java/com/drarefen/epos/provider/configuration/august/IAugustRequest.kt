package com.drarefen.epos.provider.configuration.august

/**
 * Defaults return -1 so an implementation only overrides the August calls it supports.
 */
interface IAugustRequest {
    /**
     * Checks all the Tokens used to communicate with the DTC.
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    fun startCheckTokens(): Int {
        // -1 means the request was not transmitted and no response will follow.
        return -1
    }

    /**
     * Creates the URL used to log in within the browser.
     * @param redirectUrl The URL to open after the browser log in
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    fun startCreateAuthenticationUrl(redirectUrl: String): Int {
        return -1
    }

    /**
     * Discovers the new gateway candidates.
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    fun startDiscoverGatewaysCandidates(): Int {
        return -1
    }

    /**
     * Discovers the gateway installed in the houseId provided in parameter.
     * @param houseId The house identifier
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    fun startDiscoverGateway(houseId: String): Int {
        return -1
    }

    /**
     * Discovers every August device installed beneath the gateway with the houseId provided in parameter.
     * @param houseId The house identifier
     * @return Unique identifier for the request. If -1 was returned, it means the request cannot be transmitted
     */
    fun startDiscoverDevices(houseId: String): Int {
        return -1
    }
}
