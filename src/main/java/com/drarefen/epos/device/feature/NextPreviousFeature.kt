/*
 * Lets a device step to the next or previous item by sending fixed "next" and "previous" commands.
 * It reports whether each step is available from the device's core:HasNextState and
 * core:HasPreviousState states.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeBoolean
import com.drarefen.epos.models.Command

interface NextPreviousFeature : OGPFeature {

    /**
     * Apply the next command
     */
    fun applyNext(actionLabel: String?): String? = device.applyWithCommand(getCommandForNext(), actionLabel)

    /**
     * Apply the previous command
     */
    fun applyPrevious(actionLabel: String?): String? =
        device.applyWithCommand(getCommandForPrevious(), actionLabel)

    /**
     * Reads the state again on every access, with false given as the fallback to toSafeBoolean.
     */
    val hasNext: Boolean
        get() = "core:HasNextState".stateValue(device).toSafeBoolean(false)

    val hasPrevious: Boolean
        get() = "core:HasPreviousState".stateValue(device).toSafeBoolean(false)

    companion object {
        // OGPFeature lists this key in FEATURE_NAME_LIST and fromFeatureName maps it back to this
        // interface.
        const val FEATURE_NAME = "nextPrevious"

        /**
         * Returns the next command
         */
        fun getCommandForNext() = Command("next")

        /**
         * Returns the previous command
         */
        fun getCommandForPrevious() = Command("previous")
    }


}
