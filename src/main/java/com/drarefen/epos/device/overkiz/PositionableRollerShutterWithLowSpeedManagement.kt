/*
 * Roller shutter that sends a closure either plain or with the low-speed parameter, and tells from
 * an action's commands whether it moves at low speed. The companion holds the command name and
 * speed value that both the builder and the check use, so the two stay in step.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Roller shutter that can move to its closure at low speed ("discrete" moves).
 */
open class PositionableRollerShutterWithLowSpeedManagement(jsonObject: JSONObject) : Device(jsonObject),
    IOpenClosePositionImpl {

    /**
     * True when one of the running actions moves the shutter at low speed.
     */
    fun isDiscrete(): Boolean = currentExecutedActions.any { isDiscreteFromAction(it) }

    /**
     * True when the action holds a closure command whose second parameter is "lowspeed".
     */
    fun isDiscreteFromAction(action: Action?): Boolean = action?.commands?.any {
        // A command with fewer than two parameters never matches, since getOrNull gives null; the
        // match is on exact strings.
        it.commandName == CLOSURE_AND_LINEAR_SPEED && it.parameters.getOrNull(1)?.value == LOW_SPEED
    } ?: false

    fun setClosurePosition(position: Int, lowSpeed: Boolean, actionLabel: String?): String =
        applyWithCommand(
            if (lowSpeed) getCommandForClosureAndLinearSpeed(position) else getCommandForClosure(position),
            actionLabel
        )

    /**
     * A low-speed closure command gives the same closure state as a plain one.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        getOpenCloseFeatureStateFromCommandList(commandList) +
            getOpenClosePositionFeatureStateFromCommandList(commandList.map {
                // Rewrites setClosureAndLinearSpeed("40", "lowspeed") into setClosure("40") for
                // the position feature only; the open/close feature gets the original list.
                if (it.commandName == CLOSURE_AND_LINEAR_SPEED) Command("setClosure", *it.parameters.take(1).toTypedArray()) else it
            })

    companion object {
        private const val CLOSURE_AND_LINEAR_SPEED = "setClosureAndLinearSpeed"
        private const val LOW_SPEED = "lowspeed"

        // Public, so a command can be built without an instance; 40 gives ("40", INTEGER) and
        // ("lowspeed", STRING).
        fun getCommandForClosureAndLinearSpeed(closure: Int): Command = Command(
            CLOSURE_AND_LINEAR_SPEED,
            CommandParameter(closure.toString(), CommandParameter.Type.INTEGER),
            CommandParameter(LOW_SPEED, CommandParameter.Type.STRING)
        )
    }
}
