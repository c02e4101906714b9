package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue

/**
 * An interface that represents the networkv4 feature.
 */
interface Networkv4Feature : OGPFeature {

    /**
     * The MAC address of the device.
     * @return A [String] representing the current MAC address of the device.
     */
    val networkMac: String
        get() = stateValue("core:NetworkMacState", this as Device)

    /**
     * The IPv4 address of the device.
     * @return A [String] representing the current IPv4 address of the device.
     */
    val ipv4: String
        get() = stateValue("core:Ipv4State", this as Device)

    /**
     * The network mask address of the device.
     * @return A [String] representing the current network mask address of the device.
     */
    val networkMask: String
        get() = stateValue("core:NetworkMaskState", this as Device)

    /**
     * The network gateway address of the device.
     * @return A [String] representing the current network gateway address of the device.
     */
    val networkGateway: String
        get() = stateValue("core:NetworkGatewayState", this as Device)

    /**
     * FEATURE_NAME identifies this feature; the address getters above each return the raw string
     * of their own state, read fresh from the device on every access, with no parsing or
     * validation of the address format, so a malformed or missing value is passed on unchanged to
     * the caller.
     */
    companion object {
        /**
         * The name of the network v4 feature.
         */
        const val FEATURE_NAME = "networkv4"
    }
}
