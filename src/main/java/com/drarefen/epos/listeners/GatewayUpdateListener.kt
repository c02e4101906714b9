package com.drarefen.epos.listeners

/**
 * Listener notified when a gateway update is available
 */
interface GatewayUpdateListener: EPListener {
    /**
     * Callback executed when a gateway update is available.
     *
     * @param gatewayId Identifier of the gateway to update
     */
    fun onGatewayUpdateSuccess(gatewayId: String)

    /**
     * Callback executed when a gateway update has successfully ended.
     *
     * @param gatewayId Identifier of the gateway updated.
     */
    fun onGatewayUpdateCompleted(gatewayId: String)

    /**
     * Callback executed when a gateway update has failed.
     *
     * @param error Error reason why the update as failed.
     */
    fun onGatewayUpdateFailed(error: String)
}
