/*
 * Tilted roller shutter with a closure setter built by IOpenClosePositionImpl and sent through
 * applyWithCommand.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Tilted roller shutter set to a closure position from 0 (open) to 100 (closed).
 */
open class PositionableTiltedRollerShutter(jsonObject: JSONObject) : Device(jsonObject), IOpenClosePositionImpl {

    /**
     * Unlike the garage doors, this is called without the force argument.
     */
    fun setClosurePosition(position: Int, actionLabel: String?): String =
        applyWithCommand(getCommandForClosure(position), actionLabel)

    /**
     * Open/close states come first, then closure-position states, for the same commands.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        getOpenCloseFeatureStateFromCommandList(commandList) + getOpenClosePositionFeatureStateFromCommandList(commandList)
}
