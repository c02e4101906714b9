/*
 * Reads, sets and predicts a device's closure and slat orientation, building on the open/close
 * position handling it extends. Every method casts this to Device, so only Device subclasses can
 * implement it. Predicted states join the open/close and position states with those of each
 * setClosureAndOrientation command: parameters [40, 60] give closure 40 and orientation 60. A
 * single parameter adds nothing here.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Interface used to handle devices set to a closure and a slats orientation, both from 0 to 100
 * (core:SlateOrientationState).
 */
interface IClosureAndOrientationImpl : IOpenClosePositionImpl {

    /**
     * The orientation is looked up by state name on this device and converted with toSafeInt(0).
     */
    fun getCurrentOrientation(): Int = ORIENTATION_STATE.stateValue(this as Device).toSafeInt(0)

    /**
     * Looks up the same state name through stateValueFrom, for an action that may be null.
     */
    fun getOrientationFromAction(action: Action?): Int = ORIENTATION_STATE.stateValueFrom(this as Device, action).toSafeInt(0)

    /**
     * Both values go into one command, so they are always applied together; the String returned is
     * what applyWithCommand returns.
     */
    fun setClosureAndOrientation(closure: Int, orientation: Int, actionLabel: String?): String =
        (this as Device).applyWithCommand(DeviceCommandUtils.getCommandForClosureAndSlatesOrientation(closure, orientation), actionLabel)

    /**
     * Besides the closure, a "setClosureAndOrientation" command gives its second parameter as the orientation.
     */
    fun getClosureAndOrientationStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        getOpenCloseFeatureStateFromCommandList(commandList) +
            getOpenClosePositionFeatureStateFromCommandList(commandList) +
            commandList.filterCommands { commandName, parameters ->
                if (commandName == "setClosureAndOrientation" && parameters.size > 1) arrayOf(
                    DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, parameters[0].value),
                    DeviceState(ORIENTATION_STATE, CommandParameter.Type.INTEGER, parameters[1].value)
                ) else emptyArray()
            }

    companion object {
        /**
         * Reading and predicting share this key, so predicted and reported orientation match.
         */
        private const val ORIENTATION_STATE = "core:SlateOrientationState"
    }
}
