/*
 * Turns each gate request into applyGateState with the matching PortalStates value, and derives
 * the expected gate states from commands through IPedestrianGateImpl.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates
import com.drarefen.epos.device.implementation.IPedestrianGateImpl
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Sliding gate opened fully, closed, or opened for a pedestrian.
 */
open class SlidingDiscreteGateWithPedestrianPosition(json: JSONObject) : Device(json), IPedestrianGateImpl {

    /**
     * The last argument of the gate commands forces the command.
     */
    fun openGate(actionLabel: String?, force: Boolean): String = applyGateState(PortalStates.OPEN, actionLabel, force)

    /**
     * Same path as openGate with PortalStates.CLOSE; the force flag is passed on unchanged.
     */
    fun closeGate(actionLabel: String?, force: Boolean): String = applyGateState(PortalStates.CLOSE, actionLabel, force)

    /**
     * Requests the pedestrian opening through PortalStates.PEDESTRIAN, with force passed on as in
     * openGate.
     */
    fun setPedestrianPosition(actionLabel: String?, force: Boolean): String =
        applyGateState(PortalStates.PEDESTRIAN, actionLabel, force)

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        getGateStateFromCommandList(commandList)
}
