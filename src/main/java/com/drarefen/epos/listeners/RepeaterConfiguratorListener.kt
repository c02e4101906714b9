package com.drarefen.epos.listeners

import com.drarefen.epos.device.overkiz.Repeater

/**
 * Listener dedicated to handle the pairing process of a Repeater.
 */
interface RepeaterConfiguratorListener: EPListener {
    /**
     * Called when a pairing process or a factory reset succeeds.
     *
     * @param state Status of the level of the repeater.
     * @param deviceUrl URL from the repeater linked to the process.
     *
     * @see Repeater.fetchLevel
     * @see Repeater.extendRange
     * @see Repeater.pairing
     * @see Repeater.identificationRegistration
     */
    fun onSucces(state: Repeater.LevelState, deviceUrl: String) {}

    /**
     * Called when a factory reset or a pairing process failed.
     *
     * @param message Message representing the cause of this failure.
     * @param deviceUrl URL from the repeater linked to the process.
     *
     * @see Repeater.fetchLevel
     * @see Repeater.extendRange
     * @see Repeater.pairing
     * @see Repeater.identificationRegistration
     */
    fun onFail(message: String, deviceUrl: String) {}

    /**
     * Called when a factory reset or a pairing process timed out while waiting for a response from the repeater.
     *
     * @param deviceUrl URL from the repeater linked to the process.
     *
     * @see Repeater.fetchLevel
     * @see Repeater.extendRange
     * @see Repeater.pairing
     * @see Repeater.identificationRegistration
     */
    fun onTimeOut(deviceUrl: String) {}
}
