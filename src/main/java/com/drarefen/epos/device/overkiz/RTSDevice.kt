/*
 * Turns RTS command names into a small set of position states ("up", "down", "my") and back into
 * device commands. getStateFromCommandList maps raw commands to DeviceState entries.
 * getRTSDeviceStateFromAction and getTimerFromAction read those entries through getStateFromAction
 * and reduce them to an RTSState or a timer number. Each apply method builds a Command with a
 * companion factory, which may attach a server execution time parameter, and passes it to
 * applyWithCommand. The overloads that take only actionLabel use ServerExecTime.Default.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.local.ServerExecTime
import com.drarefen.epos.models.local.toCommandParameter

import org.json.JSONObject

/**
 * Device connected through the RTS protocol
 */
abstract class RTSDevice(
    jsonObject: JSONObject
) : Device(jsonObject) {

    /**
     * Several command names fold into one state: open, up, on, undeploy and opened give "up";
     * close, down, off, deploy and closed give "down"; my and goToMemorized1Position give "my".
     * The two timer commands give two states: the position and an INTEGER timer state. The timer
     * state holds the first parameter's value, or "0" when the command has no parameters. For
     * example, myWithTimer with parameter "120" gives [my, myWithTimer=120], so getTimerFromAction
     * later reads 120. Any unlisted name gives no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            when(commandName) {
                "open", "up", "on" -> arrayOf(DeviceState("up", CommandParameter.Type.STRING))
                "close", "down", "off" -> arrayOf(DeviceState("down", CommandParameter.Type.STRING))
                "my" -> arrayOf(DeviceState("my", CommandParameter.Type.STRING))
                "deploy" -> arrayOf(DeviceState("down", CommandParameter.Type.STRING))
                "undeploy" -> arrayOf(DeviceState("up", CommandParameter.Type.STRING))
                "closed" -> arrayOf(DeviceState("down", CommandParameter.Type.STRING))
                "opened" -> arrayOf(DeviceState("up", CommandParameter.Type.STRING))
                "myWithTimer" -> arrayOf(
                    DeviceState("my", CommandParameter.Type.STRING),
                    DeviceState("myWithTimer", CommandParameter.Type.INTEGER, parameters?.firstOrNull()?.value ?: "0")
                )
                "onWithTimer" -> arrayOf(
                    DeviceState("up", CommandParameter.Type.STRING),
                    DeviceState("onWithTimer", CommandParameter.Type.INTEGER, parameters?.firstOrNull()?.value ?: "0")
                )
                "goToMemorized1Position" -> arrayOf(DeviceState("my", CommandParameter.Type.STRING))
                else -> emptyArray()
            }
        }

    /**
     * Returns the state of the device based on the input [Action]
     */
    fun getRTSDeviceStateFromAction(action: Action?): EPOSDevicesStates.RTSState =
        getStateFromAction(action).firstNotNullOfOrNull { state ->
            when(state.name) {
                "up" -> EPOSDevicesStates.RTSState.UP
                "down" -> EPOSDevicesStates.RTSState.DOWN
                "my" -> EPOSDevicesStates.RTSState.MY
                "open" -> EPOSDevicesStates.RTSState.UP
                "close" -> EPOSDevicesStates.RTSState.DOWN
                "deploy" -> EPOSDevicesStates.RTSState.DOWN
                "undeploy" -> EPOSDevicesStates.RTSState.UP
                "goToMemorized1Position" -> EPOSDevicesStates.RTSState.MY
                else -> null
            }
        } ?: EPOSDevicesStates.RTSState.UNKNOWN

    /**
     * Returns a timer value from the given action if there is any [defaultValue] if not
     */
    fun getTimerFromAction(action: Action?, defaultValue: Int = 0): Int =
        getStateFromAction(action)
            .firstOrNull { it.name == "onWithTimer" || it.name == "myWithTimer" }
            ?.run { value.toSafeInt(defaultValue) }
            ?: defaultValue

    /**
     * Sends "up" through applyWithCommand and returns its result; with
     * ServerExecTime.TimeInSeconds the command also carries that time as a parameter.
     */
    fun applyUp(
        serverExecTime: ServerExecTime = ServerExecTime.Default,
        actionLabel: String?,
    ) =
        applyWithCommand(
            command = getUpCommand(serverExecTime),
            actionLabel = actionLabel,
        )

    /**
     * Same pattern as applyUp with the "down" command; getStateFromCommandList reads it back as
     * the "down" state.
     */
    fun applyDown(
        serverExecTime: ServerExecTime = ServerExecTime.Default,
        actionLabel: String?,
    ) =
        applyWithCommand(
            command = getDownCommand(serverExecTime),
            actionLabel = actionLabel,
        )

    /**
     * "open" is a separate command from "up", but it is read back as the same "up" state.
     */
    fun applyOpen(
        serverExecTime: ServerExecTime = ServerExecTime.Default,
        actionLabel: String?,
    ) =
        applyWithCommand(
            command = getOpenCommand(serverExecTime),
            actionLabel = actionLabel,
        )

    /**
     * "close" is sent as its own command and read back as the "down" state.
     */
    fun applyClose(
        serverExecTime: ServerExecTime = ServerExecTime.Default,
        actionLabel: String?,
    ) =
        applyWithCommand(
            command = getCloseCommand(serverExecTime),
            actionLabel = actionLabel,
        )

    /**
     * "deploy" is read back as "down", so a deployed device reports DOWN from
     * getRTSDeviceStateFromAction.
     */
    fun applyDeploy(
        serverExecTime: ServerExecTime = ServerExecTime.Default,
        actionLabel: String?,
    ) =
        applyWithCommand(
            command = getDeployCommand(serverExecTime),
            actionLabel = actionLabel,
        )

    /**
     * "undeploy" is read back as "up", which is the reverse of deploy.
     */
    fun applyUndeploy(
        serverExecTime: ServerExecTime = ServerExecTime.Default,
        actionLabel: String?,
    ) =
        applyWithCommand(
            command = getUndeployCommand(serverExecTime),
            actionLabel = actionLabel,
        )

    /**
     * Sends "my", the memorized position; a timed variant is applyMyWithTimer.
     */
    fun applyMy(
        serverExecTime: ServerExecTime = ServerExecTime.Default,
        actionLabel: String?,
    ) =
        applyWithCommand(
            command = getMyCommand(serverExecTime),
            actionLabel = actionLabel,
        )

    /**
     * Calls the "myWithTimer" command
     *
     * @param timer Timer value
     */
    fun applyMyWithTimer(actionLabel: String?, timer: Int): String =
        applyWithCommand(
            command = DeviceCommandUtils.getMyCommandWithTimer(timer),
            actionLabel = actionLabel,
        )

    /**
     * Instruct device to go to preference position called "My"
     */
    @Deprecated(
        message = "Use applyMy. Will be removed Dec 1, 2020",
        replaceWith = ReplaceWith("applyMy(actionLabel)"),
        level = DeprecationLevel.WARNING,
    )
    /**
     * A call with only actionLabel resolves to the single-parameter applyMy overload, so the
     * server execution time is always Default here.
     */
    fun startMy(actionLabel: String?): String = applyMy(actionLabel = actionLabel)

    /**
     * Instruct device to go to "My" position during a certain time.
     *
     * @param timer Timer value
     */
    @Deprecated(
        message = "Use applyMyWithTimer. Will be removed Dec 1, 2020",
        replaceWith = ReplaceWith("applyMyWithTimer(actionLabel)"),
        level = DeprecationLevel.WARNING,
    )
    /**
     * Passes the timer through unchanged; the command comes from DeviceCommandUtils, not from the
     * companion factories, so no server execution time is attached.
     */
    fun startMyWithTimer(actionLabel: String?, timer: Int): String =
        applyMyWithTimer(actionLabel = actionLabel, timer = timer)

    /**
     * Calls the "down" command
     */
    fun applyDown(actionLabel: String?) = applyDown(ServerExecTime.Default, actionLabel = actionLabel)

    /**
     * Calls the "up" command
     */
    fun applyUp(actionLabel: String?) = applyUp(ServerExecTime.Default, actionLabel = actionLabel)

    /**
     * Kotlin prefers the overload that needs no default arguments, so callers passing only
     * actionLabel land here rather than on the two-parameter version.
     */
    fun applyOpen(actionLabel: String?) = applyOpen(ServerExecTime.Default, actionLabel = actionLabel)

    /**
     * Same forwarding as applyOpen, fixed to Default execution time.
     */
    fun applyClose(actionLabel: String?) = applyClose(ServerExecTime.Default, actionLabel = actionLabel)

    /**
     * Forwards with Default execution time, which adds no parameter to the command.
     */
    fun applyDeploy(actionLabel: String?) = applyDeploy(ServerExecTime.Default, actionLabel = actionLabel)

    /**
     * Forwards with Default execution time.
     */
    fun applyUndeploy(actionLabel: String?) = applyUndeploy(ServerExecTime.Default, actionLabel = actionLabel)

    /**
     * Forwards with Default execution time; startMy relies on this overload.
     */
    fun applyMy(actionLabel: String?) = applyMy(ServerExecTime.Default, actionLabel = actionLabel)

    /**
     * @see getTimerFromAction
     */
    fun getTimerFromAction(action: Action): Int = getTimerFromAction(action, defaultValue = 0)

    /**
     * Each factory creates a new Command on every call, so adding a parameter to one result does
     * not affect another.
     */
    companion object {
        /**
         * Returns the command to run to perform an "up"
         */
        fun getUpCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command = Command("up").applyServerExecTime(serverExecTime)

        /**
         * Returns the command to run to perform a "down"
         */
        fun getDownCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command = Command("down").applyServerExecTime(serverExecTime)

        // Open and close are different command names from up and down, though their local state
        // matches.
        fun getOpenCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command = Command("open").applyServerExecTime(serverExecTime)

        fun getCloseCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command = Command("close").applyServerExecTime(serverExecTime)

        // Deploy and undeploy use the same exec-time handling as the other movement commands.
        fun getDeployCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command = Command("deploy").applyServerExecTime(serverExecTime)

        fun getUndeployCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command = Command("undeploy").applyServerExecTime(serverExecTime)

        // Only the plain "my" command is built here; the timed form lives in DeviceCommandUtils.
        fun getMyCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command = Command("my").applyServerExecTime(serverExecTime)

        // Changes the receiver in place and returns that same instance, so factory calls can be
        // chained.
        private fun Command.applyServerExecTime(serverExecTime: ServerExecTime): Command = also { command ->
            if(serverExecTime is ServerExecTime.TimeInSeconds)
                // Only the TimeInSeconds variant adds a parameter; Default and any other variant
                // leave the command with no parameters.
                command.addParameter(serverExecTime.toCommandParameter())
        }
    }
}
