/*
 * Declares four configuration requests that each start one request and return its id; only the
 * authentication URL call takes a nullable applicationID.
 */
package com.drarefen.epos.provider.configuration.deltadore

/**
 * Deltadore configuration requests; each returns the request id.
 */
interface IDeltadoreRequest {
    fun startRefreshToken(): Int

    fun startCreateAuthenticationURL(redirectURL: String, applicationID: String?): Int

    fun startDiscoverGateways(): Int

    fun startAuthoriseGateways(gatewayId: String): Int
}
