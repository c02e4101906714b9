package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Feature mixin that reads and drives the "core:TiltedState" boolean. Every member casts this to
 * Device, so it must only be implemented by Device subclasses or a ClassCastException is thrown.
 */
interface TiltFeature: OGPFeature {

    /**
     * Whether the object is tilted.
     */
    val isCurrentTilted: Boolean
        get() = "core:TiltedState".state(this as Device).isTiltedFromState()

    /**
     * State when the object is tilted.
     * @param action The given action to be checked
     */
    fun isTiltedFromAction(action: Action) : Boolean =
        "core:TiltedState".stateFrom(this as Device, action).isTiltedFromState()

    /**
     * State when the object is tilted.
     */
    fun DeviceState?.isTiltedFromState() : Boolean =
        this.toBoolean()

    /**
     * Triggers the tilting of the object
     *
     * @param actionLabel The human readable action name ex: tilt door closet
     * @return The identifier of the action taken ex: iTSK2323-2323-1233-fff
     */
    fun applyTilt(actionLabel: String?): String =
        (this as Device).applyWithCommand(command = getCommandForTilt(), actionLabel = actionLabel)

    /**
     * Triggers the untilting of the object
     *
     * @param actionLabel The human readable action name ex: right door closet
     * @return The identifier of the action taken ex: iTSK2323-2323-1233-fff
     */
    fun applyRight(actionLabel: String?): String =
        (this as Device).applyWithCommand(command = getCommandForRight(), actionLabel = actionLabel)


    /**
     * Predicts state changes from outgoing commands: "tilt" sets core:TiltedState to true, "right"
     * sets it to false, and any other command contributes nothing.
     */
    @DeviceStateFromCommand
    fun getTiltFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> =
        commandList.filterCommands { name, _ ->
            when (name) {
                // Matches on FEATURE_NAME, so renaming that constant also changes which command
                // name is recognised here.
                FEATURE_NAME -> arrayOf(
                    DeviceState("core:TiltedState", CommandParameter.Type.BOOLEAN, "true")
                )
                "right" -> arrayOf(
                    DeviceState("core:TiltedState", CommandParameter.Type.BOOLEAN, "false")
                )
                else -> emptyArray()
            }
        }

    /**
     * FEATURE_NAME doubles as the command name matched in getTiltFeatureStateFromCommandList.
     */
    companion object {
        const val FEATURE_NAME = "tilt"

        /**
         * The commands are built by DeviceCommandUtils rather than here, so their names must stay
         * "tilt" and "right" for the state prediction to match.
         */
        fun getCommandForTilt(): Command = DeviceCommandUtils.getTiltCommand()
        fun getCommandForRight(): Command = DeviceCommandUtils.getRightCommand()

    }
}
