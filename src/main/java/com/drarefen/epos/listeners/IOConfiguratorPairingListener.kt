package com.drarefen.epos.listeners

/**
 * Listener dedicated to handle the pairing process of an IO configurator.
 */
interface IOConfiguratorPairingListener : EPListener {
    /**
     * Callback executed when HOME+ has send system security key successfully to the devices
     */
    fun onSendSystemKeySuccess()

    /**
     * Callback executed when HOME+ fails to send system security key to the devices
     *
     * @param error [String] reason the send fails
     */
    fun onSendSystemKeyError(error: String)

    /**
     * Callback executed when discover actuators is complete
     */
    fun onDiscoverActuactorsSuccess(devices: List<String>)

    /**
     * Callback executed when discover actuators fails
     */
    fun onDiscoverActuactorsFail(error: String)

    /**
     * Callback executed when HOME+ reverts to factory settings
     */
    fun onRevertToKeySuccess()

    /**
     * Callback executed when HOME + reverts fails to factory settings
     *
     * @param error [String] reason the send fails
     */
    fun onRevertToKeyError(error: String)

    /**
     * Callback executed when HOME+ propagates the transfer key to the devices
     */
    fun onPropagateTransferKeySuccess()

    /**
     * Callback executed when HOME+ ffails to propagate the transfer key to the devices
     *
     * @param error [String] reason the send fails
     */
    fun onPropagateTransferKeyFail(error: String) {

    }
}
