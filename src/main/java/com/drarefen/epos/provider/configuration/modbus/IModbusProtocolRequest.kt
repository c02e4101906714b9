package com.drarefen.epos.provider.configuration.modbus

/**
 * Request to ePOS related to modbus protocol configuration.
 */
interface IModbusProtocolRequest {
    /**
     * Discover modbus devices.
     *
     * @param gatewayId Gateway to work with.
     * @param ovpGatewayAddress Gateway address to work with.
     */
    fun startModbusDiscover(
        gatewayId: String,
        ovpGatewayAddress: String
    ): Int = -1
}
