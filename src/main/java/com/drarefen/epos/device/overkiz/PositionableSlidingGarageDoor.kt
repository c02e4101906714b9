/*
 * Sliding garage door with one closure setter, built by IOpenClosePositionImpl and sent with a
 * force flag through applyWithCommand; its states come from two features of that interface.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Sliding garage door set to a closure position from 0 (open) to 100 (closed).
 */
open class PositionableSlidingGarageDoor(jsonObject: JSONObject) : Device(jsonObject), IOpenClosePositionImpl {

    /**
     * The last argument forces the command.
     */
    fun setClosurePosition(position: Int, actionLabel: String?, force: Boolean): String =
        applyWithCommand(getCommandForClosure(position), actionLabel, force)

    /**
     * Open/close feature states come first, then closure-position states, from the same command
     * list.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        getOpenCloseFeatureStateFromCommandList(commandList) + getOpenClosePositionFeatureStateFromCommandList(commandList)
}
