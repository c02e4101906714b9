/*
 * Models a valance whose position is the core:ClosureState integer, which can be read now, from an
 * action, or from a raw state. The position is written through closure or deployment commands sent
 * by applyWithCommand. getStateFromCommandList gives the expected closure value for each known
 * command, so a pending action can be shown before the device reports back.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class AwningValance(json: JSONObject) : Device(json) {
    val currentClosurePosition: Int
        get() = stateValue("core:ClosureState", this, EPConstant.COMMON_INTEGER_OPERATION).toInt()

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Deployment and closure share one scale here: setDeployment [40] predicts ClosureState
        // 40, the same as setClosure [40]. deploy/down/close predict 100, undeploy/up/open predict
        // 0, and a missing parameter predicts 0.
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setDeployment", "setClosure" -> arrayOf(
                    DeviceState(
                        name = "core:ClosureState",
                        type = parameters?.getOrNull(0)?.type ?: CommandParameter.Type.INTEGER,
                        value = parameters?.getOrNull(0)?.value ?: "0"
                    )
                )
                "deploy", "down", "close" -> arrayOf(
                    DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "100")
                )
                "undeploy", "up", "open" -> arrayOf(
                    DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "0")
                )
                else -> emptyArray()
            }
        }
    }

    fun getClosurePositionFromAction(action: Action?): Int =
        stateFrom("core:ClosureState", this, action).toInt()

    fun applySetClosurePosition(position: Int, label: String?): String = applyWithCommand(
        DeviceCommandUtils.getCommandForClosureOrOpenClose(position),
        label,
        false
    )

    fun applySetDeployment(deployment: Int, label: String?): String = applyWithCommand(
        DeviceCommandUtils.getCommandForDeployement(deployment),
        label,
        false
    )

    companion object {
        // JvmStatic lets Java code call this as a static method on AwningValance instead of
        // through Companion.
        @JvmStatic
        fun getClosurePositionFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)
    }
}
