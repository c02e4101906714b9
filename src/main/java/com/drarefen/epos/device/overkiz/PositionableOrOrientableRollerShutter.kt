/*
 * Roller shutter whose readers and command mapping all delegate to IClosureAndOrientationImpl; the
 * two public readers only rename its orientation members.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.implementation.IClosureAndOrientationImpl
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Roller shutter with orientable slats, set to a closure and a slats orientation.
 */
open class PositionableOrOrientableRollerShutter(jsonObject: JSONObject) : Device(jsonObject), IClosureAndOrientationImpl {

    fun getCurrentSlatesOrientation(): Int = getCurrentOrientation()

    /**
     * Returns getOrientationFromAction for the given action, which may be null.
     */
    fun getSlatesOrientationFromAction(action: Action?): Int = getOrientationFromAction(action)

    /**
     * States come only from the closure-and-orientation feature.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        getClosureAndOrientationStateFromCommandList(commandList)
}
