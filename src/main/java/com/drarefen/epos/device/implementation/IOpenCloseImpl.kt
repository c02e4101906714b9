/*
 * Provides open and close behaviour for a Device. The apply methods turn an OpenCloseStates value
 * into a command through DeviceCommandUtils and send it through applyWithCommand. The current
 * state is read from OpenClosedState, either on the device or among the states an Action produces,
 * and is parsed by OpenCloseStates.fromString. The annotated method predicts the OpenClosedState
 * value a command list would set.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OpenCloseStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

public interface IOpenCloseImpl {

    @DeviceStateFromCommand
    public fun getOpenCloseFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        if (commandList == null) {
            return emptyList()
        }
        // Only the first matching command counts. open and opened both map to "open", and close
        // and closed map to "closed", so [close, open] yields a single "closed" state.
        return commandList.firstOrNull {
            it.commandName == "open" || it.commandName == "close" || it.commandName == "opened" || it.commandName == "closed"
        }?.run {
            val value = when (commandName) {
                "open" -> "open"
                "close" -> "closed"
                "opened" -> "open"
                "closed" -> "closed"
                else -> ""
            }
            listOf(
                DeviceState(
                    "core:OpenClosedState",
                    CommandParameter.Type.STRING,
                    value
                )
            )
        } ?: emptyList()
    }

    public val currentOpenCloseState: OpenCloseStates
        get() = OpenCloseStates.fromString("core:OpenClosedState".stateValue(this as Device))

    public fun applyOpenClose(openClose: OpenCloseStates, label: String?): String =
        (this as Device).applyWithCommand(
            command = getCommandForOpenClose(openClose),
            label = label
        )

    /**
     * Unlike applyOpenClose, this uses the applyWithCommand form with commandWithLabel set to
     * false and the label passed as actionLabel.
     */
    public fun applyOpen(label: String?): String =
        (this as Device).applyWithCommand(
            command = getCommandForOpenClose(OpenCloseStates.OPEN),
            commandWithLabel = false,
            actionLabel = label
        )

    public fun applyClose(label: String?): String =
        (this as Device).applyWithCommand(
            command = getCommandForOpenClose(OpenCloseStates.CLOSE),
            commandWithLabel = false,
            actionLabel = label
        )

    /**
     * Only OPEN and CLOSE have a command; every other state yields null.
     */
    public fun getCommandForOpenClose(openClose: OpenCloseStates): Command? {
        return when (openClose) {
            OpenCloseStates.OPEN -> DeviceCommandUtils.getOpenCommand()
            OpenCloseStates.CLOSE -> DeviceCommandUtils.getCloseCommand()
            else -> null
        }
    }

    public fun getOpenCloseStateFromState(deviceState: DeviceState?): OpenCloseStates {
        return OpenCloseStates.fromString(deviceState?.value)
    }

    public fun getOpenCloseStateFromAction(action: Action): OpenCloseStates =
        getOpenCloseStateFromState((this as Device).getStateFromAction(action).firstOrNull { it.name == "core:OpenClosedState" })

    public companion object {
        public const val FEATURE_NAME: String = "openClose"
    }
}
