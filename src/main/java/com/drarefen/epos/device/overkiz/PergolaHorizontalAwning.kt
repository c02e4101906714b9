/*
 * Awning that reads its deployment from one state and sends deployment commands with a force flag.
 * It maps deploy, undeploy and setDeployment commands back to that same state, so the values the
 * mapping writes are read by the getters through the same key.
 */
package com.drarefen.epos.device.overkiz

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
import org.json.JSONObject

/**
 * Pergola awning set to a deployment from 0 (undeployed) to 100 (deployed). The JSON object may be
 * null.
 */
open class PergolaHorizontalAwning(jsonObject: JSONObject?) : Device(jsonObject) {

    /**
     * The fallback passed to toSafeInt is 0, the same number as undeployed.
     */
    fun getCurrentDeployement(): Int = DEPLOYMENT_STATE.stateValue(this).toSafeInt(0)

    fun getDeployementPositionFromAction(action: Action?): Int = DEPLOYMENT_STATE.stateValueFrom(this, action).toSafeInt(0)

    /**
     * The last argument forces the command.
     */
    fun setDeployement(deployment: Int, actionLabel: String?, force: Boolean): String =
        applyWithCommand(DeviceCommandUtils.getCommandForDeployement(deployment), actionLabel, force)

    /**
     * deploy gives "100", undeploy gives "0", and setDeployment gives its first parameter, or ""
     * when it has none. For example, setDeployment("35") gives "35". Other commands give no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "deploy" -> arrayOf(DeviceState(DEPLOYMENT_STATE, CommandParameter.Type.INTEGER, "100"))
                "undeploy" -> arrayOf(DeviceState(DEPLOYMENT_STATE, CommandParameter.Type.INTEGER, "0"))
                "setDeployment" -> arrayOf(
                    DeviceState(DEPLOYMENT_STATE, CommandParameter.Type.INTEGER, parameters.firstOrNull()?.value ?: "")
                )
                else -> emptyArray()
            }
        }

    companion object {
        /**
         * Shared by both getters and the command mapping.
         */
        private const val DEPLOYMENT_STATE = "core:DeploymentState"
    }
}
