package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

/**
 * Toggle feature with no readable state. Implementers must be Device subclasses because of the
 * cast.
 */
interface ToggleFeature : OGPFeature {

    /**
     * Toggles the device.
     *
     * @param actionLabel The human readable action name ex: Toggle lumiere cuisine
     * @return The identifier of the action taken ex: iTSK2323-2323-1233-fff
     */
    fun applyToggle(actionLabel: String?) =
        (this as Device).applyWithCommand(
            command = getCommandForToggle(),
            actionLabel = actionLabel,
            overrideBlockCommand = false
        )

    /**
     * The toggle command carries no parameter, and applyToggle passes overrideBlockCommand as
     * false explicitly.
     */
    companion object {
        const val FEATURE_NAME = "toggle"
        fun getCommandForToggle() = Command("toggle")
    }

}
