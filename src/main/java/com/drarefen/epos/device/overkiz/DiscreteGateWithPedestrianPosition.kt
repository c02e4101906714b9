/*
 * Reports a gate's state by trying the closure-or-pedestrian state, then the
 * open-closed-pedestrian state, then UNKNOWN, and lists its controllables only when the device's
 * own controllable is among them.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates.PortalStates
import com.drarefen.epos.extension.device.state

import org.json.JSONObject

open class DiscreteGateWithPedestrianPosition(json: JSONObject) : PositionableGateWithPedestrianPosition(json) {

    // region *** Properties ***
    override val currentGateState: PortalStates
        get() = ((state("core:ClosureOrPedestrianPositionState", this)
                ?.let { getGateStateFromState(it) }
                ?: (state("core:OpenClosedPedestrianState", this)
                ?.let { getGateStateFromState(it) }))
                ?: PortalStates.UNKNOWN)
    // endregion

    override fun getAssociatedControllables(): List<String> {
        return listOf(
            "io:DiscreteGateOpenerIOComponent",
            "io:SlidingDiscreteGateOpenerIOComponent"
        )
            .apply {
                // This return exits getAssociatedControllables itself, not just the apply block,
                // so a device whose controllable is not one of the two names gets an empty list.
                if (!this.contains(controllable)) {
                    return emptyList()
                }
            }
    }

}
