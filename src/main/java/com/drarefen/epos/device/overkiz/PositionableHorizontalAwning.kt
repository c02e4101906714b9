/*
 * Models an awning whose deployment is read from reported device states and changed by sending
 * commands. Reads go through the state extension helpers, turning string state values into
 * integers and using -1 whenever a value is absent or not numeric. Each apply method builds a
 * Command and passes it to the inherited applyWithCommand with false as the third argument,
 * returning that call's String result. getStateFromCommandList works the other way, predicting the
 * deployment state that a list of commands would produce. Three deprecated methods choose their
 * command by protocol, and two of them return null for protocols they exclude.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import org.json.JSONObject

open class PositionableHorizontalAwning(jsonObject: JSONObject) : Device(jsonObject) {

    // Conveniences State Operations

    fun getCurrentDeploymentPosition(): Int {
        // Falls back to the closure state when no deployment state is known
        return "core:DeploymentState".state(this)?.let {
            getDeploymentPositionFromState(it)
        } ?: "core:ClosureState".state(this)?.let {
            // The closure state's value is taken as a deployment position unchanged, with no
            // conversion between the two scales.
            getDeploymentPositionFromState(it)
        } ?: -1
    }

    fun getMemorizedPosition(): Int {
        // A stored value that does not parse as an integer gives -1.
        return "core:Memorized1PositionState".stateValue(this)
            .toIntOrNull()
            ?: -1
    }

    fun getDeploymentPositionFromState(state: DeviceState?): Int {
        // A null state, a null value or text such as "42.5" all give -1, while "42" gives 42.
        return state?.value?.toIntOrNull() ?: -1
    }

    fun getDeploymentPositionFromAction(action: Action?): Int {
        // The state is looked up through stateFrom with the action; unlike
        // getCurrentDeploymentPosition, there is no fallback to the closure state.
        return "core:DeploymentState".stateFrom(this, action)
            ?.let { getDeploymentPositionFromState(it) }
            ?: -1
    }

    // Execution Operations

    fun applyDeploy(actionLabel: String?): String {
        return applyWithCommand(DeviceCommandUtils.getDeployCommand(), actionLabel, false)
    }

    fun applyUndeploy(actionLabel: String?): String {
        return applyWithCommand(DeviceCommandUtils.getUnDeployCommand(), actionLabel, false)
    }

    fun applySetDeployment(deployment: Int, actionLabel: String?): String {
        // The command comes from the companion builder, so 40 is sent as setDeployment with the
        // integer parameter "40".
        return applyWithCommand(getSetDeploymentCommand(deployment), actionLabel, false)
    }

    fun applySetClosure(closure: Int, actionLabel: String?): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForClosure(closure), actionLabel, false)
    }

    fun applyGetMemorized1Position(actionLabel: String?): String {
        return applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(1), actionLabel, false)
    }

    fun applySetMemorized1Position(position: Int, actionLabel: String?): String {
        return applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(position), actionLabel, false)
    }

    // Override

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Each recognised command name maps to one predicted core:DeploymentState. setPosition and
        // setDeployment use their first parameter, so setDeployment(40) predicts "40", or "-1"
        // when there are no parameters. deploy, close and closed predict 100, while undeploy, open
        // and opened predict 0. Any other command predicts nothing.
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setPosition", "setDeployment" -> arrayOf(
                    DeviceState(
                        name = "core:DeploymentState",
                        type = CommandParameter.Type.INTEGER,
                        value = parameters?.getOrNull(0)?.value ?: "-1"
                    )
                )
                "deploy", "closed", "close" -> arrayOf(
                    DeviceState(
                        name = "core:DeploymentState",
                        type = CommandParameter.Type.INTEGER,
                        value = "100"
                    )
                )

                "undeploy", "opened", "open" -> arrayOf(
                    DeviceState(
                        name = "core:DeploymentState",
                        type = CommandParameter.Type.INTEGER,
                        value = "0"
                    )
                )
                else -> emptyArray()
            }
        }
    }

    @Deprecated(
        message = "Replace with applySetDeployment or applySetClosure depending on Protocol",
        replaceWith = ReplaceWith("applySetDeployment"),
        level = DeprecationLevel.WARNING
    )
    fun setDeploymentPosition(position: Int, actionLabel: String?): String {
        // YOKIS and KNX devices get a closure or open/close command, and every other protocol gets
        // a deployment command for the same position.
        val cmd = if (isProtocol(Protocol.YOKIS, Protocol.KNX)) {
            DeviceCommandUtils.getCommandForClosureOrOpenClose(position)
        } else {
            DeviceCommandUtils.getCommandForDeployement(position)
        }
        return applyWithCommand(cmd, actionLabel, false)
    }

    @Deprecated(
        message = "Do protocol check on app side",
        replaceWith = ReplaceWith("applyGetMemorized1Position"),
        level = DeprecationLevel.WARNING
    )
    open fun goToMemorizedPosition(actionLabel: String?): String? {
        // Only YOKIS sends anything, using the no-argument memorized command, while
        // applyGetMemorized1Position passes 1 explicitly. Other protocols return null.
        return if (isProtocol(Protocol.YOKIS)) {
            applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(), actionLabel, false)
        } else null
    }

    @Deprecated(
        message = "Do protocol check on app side",
        replaceWith = ReplaceWith("applySetMemorized1Position"),
        level = DeprecationLevel.WARNING
    )
    fun setMemorizedPosition(position: Int, actionLabel: String?): String? {
        // Every protocol except KNX sends the command, and KNX returns null without sending.
        return if (!isProtocol(Protocol.KNX)) {
            applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(position), actionLabel, false)
        } else null
    }

    companion object {
        fun getSetDeploymentCommand(deployment: Int): Command {
            // The position is sent as its decimal text typed INTEGER, so 75 becomes "75".
            return Command("setDeployment", CommandParameter(deployment.toString(), CommandParameter.Type.INTEGER))
        }
    }
}
