package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.implementation.OnOffImpl
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * IO light switched on (for a time when a timer is given) and off, reporting its state.
 */
open class StatefulOnOffLight(jsonObject: JSONObject) : Device(jsonObject), OnOffImpl {

    fun getCurrentState(): OnOffState = getCurrentOnOffState()

    /**
     * Seconds of the "onWithTimer" command of the action, 0 when it has none.
     */
    fun getTimerForAction(action: Action?): Int = "onWithTimer".stateFrom(this, action)?.value.toSafeInt(0)

    /**
     * A timer above 0 sends "onWithTimer", otherwise "on".
     */
    fun switchOn(actionLabel: String?, timer: Int): String = applyWithCommand(
        if (timer > 0) DeviceCommandUtils.getOnCommandWithTimer(timer) else DeviceCommandUtils.getOnCommand(),
        actionLabel
    )

    fun switchOff(actionLabel: String?): String = applyWithCommand(DeviceCommandUtils.getOffCommand(), actionLabel)

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "on" -> arrayOf(DeviceState("core:OnOffState", CommandParameter.Type.STRING, "on"))
                "off" -> arrayOf(DeviceState("core:OnOffState", CommandParameter.Type.STRING, "off"))
                "onWithTimer" -> arrayOf(
                    DeviceState("core:OnOffState", CommandParameter.Type.STRING, "on"),
                    DeviceState("onWithTimer", CommandParameter.Type.INTEGER, parameters.firstOrNull()?.value ?: "0")
                )
                else -> emptyArray()
            }
        }
}
