/*
 * Projection roller shutter that reads its projection from the deployment state and sends either a
 * closure alone or a closure with a projection. It maps commands to states from three sources,
 * joined in this order: open/close, closure position, and its own closure-and-projection mapping.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Roller shutter that projects outwards: a closure and a projection, both from 0 to 100.
 */
open class PositionableProjectionRollerShutter(jsonObject: JSONObject) : Device(jsonObject), IOpenClosePositionImpl {

    /**
     * The projection is kept under core:DeploymentState, with 0 as the toSafeInt fallback.
     */
    fun getCurrentProjection(): Int = PROJECTION_STATE.stateValue(this).toSafeInt(0)

    fun getProjectionFromAction(action: Action?): Int = PROJECTION_STATE.stateValueFrom(this, action).toSafeInt(0)

    /**
     * Uses the IOpenClosePositionImpl builder, while setClosureAndProjection uses
     * DeviceCommandUtils.
     */
    fun setClosure(closure: Int, actionLabel: String?): String = applyWithCommand(getCommandForClosure(closure), actionLabel)

    /**
     * In the state mapping this command gives both states: ("30", "70") gives ClosureState 30 and
     * projection 70, and fewer than two parameters give none.
     */
    fun setClosureAndProjection(closure: Int, projection: Int, actionLabel: String?): String =
        applyWithCommand(DeviceCommandUtils.getCommandForClosureAndProjection(closure, projection), actionLabel)

    /**
     * Besides the closure, a "setClosureAndProjection" command gives its second parameter as the projection.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        getOpenCloseFeatureStateFromCommandList(commandList) +
            getOpenClosePositionFeatureStateFromCommandList(commandList) +
            commandList.filterCommands { commandName, parameters ->
                if (commandName == "setClosureAndProjection" && parameters.size > 1) arrayOf(
                    DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, parameters[0].value),
                    DeviceState(PROJECTION_STATE, CommandParameter.Type.INTEGER, parameters[1].value)
                ) else emptyArray()
            }

    companion object {
        /**
         * Read by both projection getters and written by the closure-and-projection mapping.
         */
        private const val PROJECTION_STATE = "core:DeploymentState"
    }
}
