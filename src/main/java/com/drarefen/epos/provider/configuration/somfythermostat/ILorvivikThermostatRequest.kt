/*
 * Declares thermostat authentication, token and gateway/device discovery requests, and each
 * default body returns -1 without sending anything.
 */
package com.drarefen.epos.provider.configuration.somfythermostat

import kotlin.ReplaceWith
import org.json.JSONException

interface ILorvivikThermostatRequest {
    @Throws(JSONException::class)
    fun authenticateWithCredentials(username: String, password: String, applicationId: String): Int {
        return -1
    }

    /**
     * Kotlin callers of this email/password variant get a warning that points to
     * authenticateWithCredentials, which also takes an application id.
     */
    @Deprecated("Deprecated function by overkiz", ReplaceWith("authenticateWithCredentials"))
    @Throws(JSONException::class)
    fun authenticateWithEmailPassword(email: String, password: String): Int {
        return -1
    }

    fun getAuthToken(): Int {
        return -1
    }

    /**
     * Takes no gateway id, while discoverGateway and discoverDevices each target one gateway.
     */
    fun discoverGateways(): Int {
        return -1
    }
    fun discoverGateway(gatewayId: String): Int {
        return -1
    }

    fun discoverDevices(gatewayId: String): Int {
        return -1
    }
}
