package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Feature mixin exposing the integer "core:TiltState". Members cast this to Device, so
 * implementers must be Device subclasses.
 */
interface TiltPositionFeature : OGPFeature {

    /**
     * Current tilt position
     */
    val currentTiltPosition: Int
        get() = "core:TiltState".state(this as Device).getTiltPositionFromState()


    /**
     * Current tilt position from action
     * @param action The given action to be checked
     */
    fun getTiltPositionFromAction(action: Action): Int =
        "core:TiltState".stateFrom(this as Device, action)
            .getTiltPositionFromState()

    /**
     * Current tilt position from deviceState
     */
    fun DeviceState?.getTiltPositionFromState(): Int =
        this.toInt()

    /**
     * @param tilt The new tilt position to apply
     * @param actionLabel The human readable action name ex: setTilt to 95%
     * @return The identifier of the action taken ex: iTSK2323-2323-1233-fff
     */
    fun applySetTilt(tilt: Int, actionLabel: String?): String {
        // The tilt value is passed through unchanged; no range is enforced here.
        val command: Command = getCommandForTiltPosition(tilt)

        return (this as Device).applyWithCommand(command =  command, actionLabel = actionLabel)
    }

    /**
     * Only "setTilt" updates core:TiltState, copying its first parameter value as is. A missing
     * parameter yields an empty string value rather than skipping the state.
     */
    @DeviceStateFromCommand
    fun getTiltPositionFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> =
        commandList.filterCommands { name, parameters ->
            when (name) {
                "setTilt" -> arrayOf(
                    DeviceState("core:TiltState", CommandParameter.Type.INTEGER, parameters?.getOrNull(0)?.value ?: "")
                )
                else -> emptyArray()
            }
        }

    /**
     * FEATURE_NAME "tiltPosition" differs from the command name "setTilt", so the state prediction
     * matches on the literal, not the constant.
     */
    companion object {
        const val FEATURE_NAME = "tiltPosition"
        /**
         * Encodes the tilt as decimal text, e.g. 95 becomes the INTEGER parameter "95".
         */
        fun getCommandForTiltPosition(tilt: Int): Command =
            Command("setTilt", CommandParameter(tilt.toString(), CommandParameter.Type.INTEGER))
    }
}
