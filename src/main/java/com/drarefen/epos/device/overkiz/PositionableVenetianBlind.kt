/*
 * Exposes the blind's slate orientation under its own names and leaves all state prediction from
 * commands to IClosureAndOrientationImpl.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.implementation.IClosureAndOrientationImpl
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Venetian blind set to a closure and a slate orientation, both from 0 to 100.
 */
open class PositionableVenetianBlind(jsonObject: JSONObject) : Device(jsonObject), IClosureAndOrientationImpl {

    fun getCurrentSlateOrientation(): Int = getCurrentOrientation()

    /**
     * The orientation is read from the given action through getOrientationFromAction; a null
     * action is passed on unchanged.
     */
    fun getSlateOrientationFromAction(action: Action?): Int = getOrientationFromAction(action)

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        getClosureAndOrientationStateFromCommandList(commandList)
}
