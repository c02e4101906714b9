/*
 * Models a sliding window that can be positioned, locked and set to a secured ventilation
 * position. Reads of ventilation, feature and timer states come from the device's stored state
 * values. getStateFromCommandList predicts the states that a list of commands will leave by
 * merging the open/close, closure-with-speed and lock/unlock results. The companion builds
 * setPositionAndLinearSpeed commands from either a closure number or a named mode, optionally
 * followed by a "lowspeed" parameter. isDiscreteFromAction later looks for that parameter in the
 * second slot, so the builders and the detector must keep the same parameter order.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.implementation.ILockUnlockImpl
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class PositionableAndLockableSlidingWindow(jsonObject: JSONObject) : Device(jsonObject), IOpenClosePositionImpl,
    ILockUnlockImpl {

    val currentOpenClosedSecuredVentilationState: EPOSDevicesStates.OpenClosedVentilationState
        get() = EPOSDevicesStates.OpenClosedVentilationState.fromString(
            "core:OpenClosedSecuredVentilationState".stateValue(this)
        )

    val isSecuredVentilationEnabled: Boolean
        get() = "core:SecuredVentilationFeatureState".stateValue(this) == "enabled"

    val isTimerActivated: Boolean
        get() = "core:TimerActivationState".stateValue(this) == "activated"

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        val retVal = ArrayList<DeviceState>()
        // The order only decides the order of the returned list: open/close states come first,
        // then closure/speed states, then lock states.
        retVal.addAll(getOpenClosePositionFeatureStateFromCommandList(commandList))
        retVal.addAll(getClosurePositionAndLinearSpeedFeatureStateFromCommandList(commandList))
        retVal.addAll(getLockUnlockFeatureStateFromCommandList(commandList))
        return retVal
    }

    // true when a closure command of the action asks for the low speed
    fun isDiscreteFromAction(action: Action?): Boolean {
        // Checks the second parameter because the builders below place "lowspeed" right after the
        // position; a null action or a null command list yields false.
        return action?.commands?.any {
            (it.commandName == "core:ClosureState" ||
                    it.commandName == "setPositionAndLinearSpeed" ||
                    it.commandName == "setClosureAndLinearSpeed") &&
                    it.parameters?.getOrNull(1)?.value == "lowspeed"
        } ?: false
    }

    fun isSecuredVentilationFromAction(action: Action?): Boolean {
        // Takes the value through stateValueFrom for this device and the given action. The result
        // is true only when that value is exactly "securedVentilation", so any numeric closure
        // value gives false.
        val value = "core:OpenClosedSecuredVentilationState".stateValueFrom(this, action)
        return value.toIntOrNull() == null && value == "securedVentilation"
    }

    @DeviceStateFromCommand
    fun getClosurePositionAndLinearSpeedFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // Maps each command to the states it is expected to leave: open/up means closure 0 and
        // close/down means closure 100. Commands not listed here contribute nothing.
        return commandList.filterCommands { commandName, arguments ->
            when (commandName) {
                "open", "up" -> {
                    return@filterCommands arrayOf(
                        DeviceState(
                            name = "core:ClosureState",
                            type = CommandParameter.Type.INTEGER,
                            value = "0"
                        ),
                    )
                }
                "close", "down" -> {
                    return@filterCommands arrayOf(
                        DeviceState(
                            name = "core:ClosureState",
                            type = CommandParameter.Type.INTEGER,
                            value = "100"
                        ),
                    )
                }
                "setPosition",
                "setPositionAndLinearSpeed",
                "setClosureAndLinearSpeed",
                -> {
                    // A positional command with no first argument contributes no state.
                    val closurePosition = arguments?.getOrNull(0)?.value ?: return@filterCommands emptyArray()
                    // The secured ventilation mode is reported on the ventilation state rather
                    // than as a closure, so setPositionAndLinearSpeed("securedVentilation") yields
                    // OpenClosedSecuredVentilationState.
                    val state = if (closurePosition == "securedVentilation") {
                        DeviceState(
                            name = "core:OpenClosedSecuredVentilationState",
                            type = CommandParameter.Type.STRING,
                            value = closurePosition
                        )
                    } else {
                        DeviceState(
                            name = "core:ClosureState",
                            type = if (arguments?.getOrNull(0)?.value?.toIntOrNull() != null) {
                                CommandParameter.Type.INTEGER
                            } else {
                                CommandParameter.Type.STRING
                            },
                            value = arguments?.getOrNull(0)?.value ?: ""
                        )
                    }
                    return@filterCommands arrayOf(
                        state
                    )
                }
            }
            return@filterCommands emptyArray()
        }
    }

    fun applySetPositionAndLinearSpeed(closure: Int, lowSpeed: Boolean, label: String?): String {

        // This Int overload sends the closure as an INTEGER parameter; the String overload below
        // sends a named mode as a STRING parameter.
        return applyWithCommand(getCommandForPositionAndLinearSpeed(closure, lowSpeed), label)
    }

    fun applySetPositionAndLinearSpeed(closureMode: String, lowSpeed: Boolean, label: String?): String {
        return applyWithCommand(getCommandForPositionAndLinearSpeed(closureMode, lowSpeed), label)
    }

    companion object {
        fun getCommandForSetTimer(time: Int): Command {
            // Builds "setTimer" with the time as its single INTEGER parameter, so 30 becomes "30".
            val command = Command("setTimer")
            command.addParameter(
                CommandParameter(
                    time.toString(),
                    CommandParameter.Type.INTEGER
                )
            )
            return command
        }

        @JvmStatic
        fun getCommandForPositionAndLinearSpeed(myOrSecured: String, lowSpeed: Boolean = false): Command {
            val command = Command("setPositionAndLinearSpeed")
            command.addParameter(
                CommandParameter(
                    myOrSecured,
                    CommandParameter.Type.STRING
                )
            )
            if (lowSpeed) {
                command.addParameter(
                    CommandParameter(
                        "lowspeed", CommandParameter.Type.STRING
                    )
                )
            }
            return command
        }

        @JvmStatic
        fun getCommandForPositionAndLinearSpeed(closure: Int, lowSpeed: Boolean = false): Command {
            val command = Command("setPositionAndLinearSpeed")
            command.addParameter(
                CommandParameter(
                    closure.toString(),
                    CommandParameter.Type.INTEGER
                )
            )
            if (lowSpeed) {
                command.addParameter(CommandParameter("lowspeed", CommandParameter.Type.STRING))
            }
            return command
        }

        val commandForActivateTimer: Command
            get() = Command("activateTimer")

        val commandForDeactivateTimer: Command
            get() = Command("deactivateTimer")
    }
}
