/*
 * Wraps a device built from JSON that exposes two webhook error states as nullable strings and
 * sends three commands: discover, registerWebhook and setOperatingMode. Commands are built in the
 * companion object, so they can be created without an instance. The apply methods pass each
 * command to applyWithCommand along with the caller's label. No states are ever predicted from
 * pending commands, because getStateFromCommandList always returns an empty list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class DeDietrichSTCStack(json: JSONObject) : Device(json) {

    /**
     * Always empty, so commands sent to this device contribute no predicted states.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    val currentWebhookErrorCodeState: String?
        get() = "dedietrichstc:WebhookErrorCodeState".stateValue(this)

    val currentWebhookErrorStatusState: String?
        get() = "dedietrichstc:WebhookErrorStatusState".stateValue(this)

    fun applyDiscover(label: String?) = applyWithCommand(commandDiscover, label)

    fun applyRegisterWebhook(label: String?) = applyWithCommand(commandRegisterWebhook, label)

    /**
     * Returns whatever String applyWithCommand yields for the single setOperatingMode command.
     */
    fun applySetOperatingMode(operationMode: EPOSDevicesStates.DeDietrichOperationModeState, label: String?): String {
        val command = getCommandForSetOperatingMode(operationMode)
        return applyWithCommand(command, label)
    }

    companion object {
        /**
         * The getter builds a new Command on every access, so a caller that adds parameters to it
         * does not change the next caller's command.
         */
        val commandDiscover: Command
            get() = Command("discover")


        val commandRegisterWebhook: Command
            get() = Command("registerWebhook")


        /**
         * The mode's toString() text becomes the one STRING parameter, so renaming an enum
         * constant changes what is sent.
         */
        fun getCommandForSetOperatingMode(mode: EPOSDevicesStates.DeDietrichOperationModeState) =
            Command("setOperatingMode").apply {
                addParameter(
                    CommandParameter(
                        mode.toString(),
                        CommandParameter.Type.STRING
                    )
                )
            }
    }
}
