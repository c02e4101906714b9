/*
 * Declares a device link-refresh request whose default returns -1 unless overridden.
 */
package com.drarefen.epos.provider.configuration.yokis

interface IYokisProtocolRequest {
    fun startRefreshLinks(gatewayId: String, deviceId: String): Int {
        return -1
    }
}
