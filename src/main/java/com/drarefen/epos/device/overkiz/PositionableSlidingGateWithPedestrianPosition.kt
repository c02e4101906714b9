/*
 * Sliding gate whose one setter passes any PortalStates value, with the force flag, to
 * applyGateState from IPedestrianGateImpl.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates
import com.drarefen.epos.device.implementation.IPedestrianGateImpl
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Sliding gate set to open, closed or the pedestrian opening.
 */
open class PositionableSlidingGateWithPedestrianPosition(json: JSONObject) : Device(json), IPedestrianGateImpl {

    /**
     * The last argument forces the command.
     */
    fun setClosurePosition(state: PortalStates, actionLabel: String?, force: Boolean): String =
        applyGateState(state, actionLabel, force)

    /**
     * States come entirely from the gate feature's own mapping of the commands.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        getGateStateFromCommandList(commandList)
}
