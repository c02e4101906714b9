/*
 * Declares Vaillant discovery requests, by gateway ID or by serial number; each default returns -1
 * unless an implementation overrides it.
 */
package com.drarefen.epos.provider.configuration.vaillant

import org.json.JSONException

interface IVaillantProtocolRequest {
    /**
     * Requests Vaillant discovering
     *
     * @param gatewayId Gateway ID
     */
    fun startVaillantDiscoverDevices(gatewayId: String): Int {
        return -1
    }

    @Throws(JSONException::class)
    fun startVaillantDiscoverGateway(serialNumber: String): Int {
        return -1
    }
}
