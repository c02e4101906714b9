/*
 * Builds the position-limit commands from a direction flag and hands them to the implementing
 * Device's applyWithCommand. Only the two apply methods cast this to Device, so an implementer
 * that isn't a Device fails with ClassCastException there, while the command builders work alone.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

/**
 * Interface used to handle devices that can show their positions limits.
 */
interface IPositionLimitImpl {
    /**
     * upLimit picks the single string parameter: true sends "limit up", false sends "limit down".
     */
    fun getCommandForSetPositionLimitation(upLimit: Boolean): Command {
        val command = Command("setPositionLimitation")
        command.addParameter(
            CommandParameter(
                if (upLimit) "limit up" else "limit down",
                CommandParameter.Type.STRING,
            ),
        )
        return command
    }

    /**
     * Parameters go in order direction then timeout; for example (false, 5000) yields "down"
     * followed by "5000" typed INTEGER.
     */
    fun getCommandForSetPositionNoLimit(upLimit: Boolean, timeoutValueInMs: Int): Command {
        val command = Command("setPositionNoLimit")
        command.addParameter(
            CommandParameter(
                if (upLimit) "up" else "down",
                CommandParameter.Type.STRING,
            ),
        )
        command.addParameter(CommandParameter(timeoutValueInMs.toString(), CommandParameter.Type.INTEGER))
        return command
    }

    fun applySetPositionLimitation(upLimit: Boolean, label: String?) =
        (this as Device).applyWithCommand(getCommandForSetPositionLimitation(upLimit), label, false)

    fun applySetPositionNoLimit(isUp: Boolean, timeoutValueInMs: Int, label: String?) =
        (this as Device).applyWithCommand(getCommandForSetPositionNoLimit(isUp, timeoutValueInMs), label, false)
}
