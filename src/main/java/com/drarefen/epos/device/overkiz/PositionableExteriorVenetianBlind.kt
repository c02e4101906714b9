package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

/**
 * Venetian exterior blind
 *
 * With 3 differents move:
 *
 * block one: Move up/down
 * block two: Move slates: open/close
 * block three: Move up/down and slates
 *
 */
open class PositionableExteriorVenetianBlind(json: JSONObject): Device(json) {
    /**
     * Current closure position
     */
    val currentClosurePosition: Int
        get() {
            // Reads the closure from the device's own "core:ClosureState" state. This may be null
            // when the device lacks that state.
            return getClosurePositionFromState(findStateWithName("core:ClosureState"))
        }

    /**
     * Current slates orientation
     */
    val currentSlatesOrientation: Int
        get() {
            // Reads the orientation from the device's own "core:SlateOrientationState" state.
            return getSlatesOrientationFromState(findStateWithName("core:SlateOrientationState"))
        }

    /**
     * The current memorized position 1
     */
    val currentMemorized1Position: Int
        get() {
            // The EPConstant passed here is the fallback for when the state is absent.
            return "core:Memorized1PositionState".stateValue(this, EPConstant.MEMORIZED_POSITION_1)
        }

    /**
     * The current memorized orientation 1
     */
    val currentMemorized1OrientationState: Int
        get() {
            return "core:Memorized1OrientationState".stateValue(this, EPConstant.MEMORIZED_ORIENTATION_1)
        }

    /**
     * The current memorized position 2
     */
    val currentMemorized2Position: Int
        get() {
            return "core:Memorized2PositionState".stateValue(this, EPConstant.MEMORIZED_POSITION_2)
        }

    /**
     * Get closure position from action states
     *
     * @param action the action containing states informations
     */
    fun getClosurePositionFromAction(action: Action): Int {
        // Looks the state name up case-insensitively among the states derived from the action. It
        // falls back to the CLOSURE_POSITION constant when the action has no closure state.
        return getStateFromAction(action)?.find {
            it.name.equals("core:ClosureState", true)
        }?.let {
            getClosurePositionFromState(state = it)
        } ?: EPConstant.CLOSURE_POSITION.value
    }

    /**
     * Get slates orientation from action states
     *
     * @param action the action containing states informations
     */
    fun getSlatesOrientationFromAction(action: Action?): Int {
        // A null action is accepted. When no slate orientation state is found, the result is the
        // SLATE_ORIENTATION constant.
        return getStateFromAction(action)?.find {
            it.name.equals("core:SlateOrientationState", true)
        }?.let {
            getClosurePositionFromState(it)
        } ?: EPConstant.SLATE_ORIENTATION.value
    }

    /**
     * Get slates orientation from slate orientation state
     *
     * @param state the device state
     */
    fun getSlatesOrientationFromState(state: DeviceState?): Int {
        // The conversion to an Int, including for a null state, is left entirely to
        // DeviceStateUtils.
        return DeviceStateUtils.getSafeDeviceStateValue(state)
    }

    /**
     * Get closure position from closure position state
     *
     * @param state the device state
     */
    fun getClosurePositionFromState(state: DeviceState?): Int {
        // Uses the same conversion as the orientation getter. Both values come out as plain Ints.
        return DeviceStateUtils.getSafeDeviceStateValue(state)
    }

    /**
     * Get the command for closure and slates orientation device command.
     *
     * @param closure the closure position
     * @param orientation the slates orientation
     *
     * @return the command
     */
    fun getCommandForClosureAndSlatesOrientation(
        closure: Int,
        orientation: Int
    ): Command {
        // Both values go into a single command, so closure and orientation are sent together.
        return DeviceCommandUtils.getCommandForClosureAndSlatesOrientation(
            closure,
            orientation
        )
    }

    /**
     * Get My command (go to memorized position 1) of the device
     *
     * @return the command for Favorite position
     */
    fun getCommandForGoToMemorizedPosition(): Command {
        // "My" is the command that moves the blind to memorized position 1.
        return DeviceCommandUtils.getMyCommand()
    }

    /**
     * Apply the Set Closure And Orientation device command.<br></br>
     * SetClosureAndOrientation move a blind to a closure position and an orientation position
     *
     * @param closure the closure position to set
     * @param orientation the slates orientation to set
     * @param label optional label
     *
     * @return the created action id
     */
    open fun applyClosureAndSlatesOrientation(
        closure: Int,
        orientation: Int,
        label: String?
    ): String? {
        // The command is built by the overridable helper above. The action is not forced.
        return applyWithCommand(
            getCommandForClosureAndSlatesOrientation(
                closure,
                orientation
            ), label, false
        )
    }

    /**
     * Apply the setClosure device command
     * This command can only be used to change the device closure position and skip the slate orientation configuration
     *
     * @param position the closure position to set
     * @param label optional label
     *
     * @return the created action id
     */
    fun applySetClosure(position: Int, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForClosure(position), label, false)
    }

    /**
     * Apply the setOrientation device command
     * This command can only be used to change the device slate orientation and skip the closure position configuration
     *
     * @param orientation the slates orientation to set
     * @param label optional label
     *
     * @return the created action id
     */
    fun applySetOrientation(orientation: Int, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForOrientation(orientation), label, false)
    }

    /**
     * Apply the My device command to go to the memorized position 1.
     *
     * @param label label
     *
     * @return the created action id or null if no action is created
     */
    fun applyGoToMemorizedPosition(label: String, force: Boolean = false): String? {
        // This is the only apply method here that lets the caller force the action.
        return applyWithCommand(getCommandForGoToMemorizedPosition(), label, force)
    }

    /**
     * Turns commands into the states they are expected to produce. A null or empty list gives no
     * states.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) {
            return listOf()
        }
        return commandList.filterCommands { name, parameters ->
            when (name) {
                "my" -> {
                    // "my" gives a state with only a name, because the memorized target is not
                    // known from the command.
                    arrayOf(DeviceState(name))
                }
                "up",
                "open" -> {
                    // "up" and "open" both map to closure 0.
                    arrayOf(
                        DeviceState(
                            name = "core:ClosureState",
                            type = CommandParameter.Type.INTEGER,
                            value = "0"
                        )
                    )
                }
                "down",
                "close" -> {
                    // "down" and "close" both map to closure 100.
                    arrayOf(
                        DeviceState(
                            name = "core:ClosureState",
                            type = CommandParameter.Type.INTEGER,
                            value = "100"
                        )
                    )
                }
                "setClosureAndOrientation",
                "setPosition",
                "setClosure" -> {
                    // Without parameters, no position can be derived, so no state is produced.
                    if (parameters.isNullOrEmpty()) {
                        arrayOf()
                    } else {
                        arrayOf(
                            parameters[0].toDeviceState("core:ClosureState"),
                            if (parameters.size > 1) {
                                // The second parameter, when present, is taken as the slate
                                // orientation. For example, setClosureAndOrientation(30, 60) gives
                                // closure 30 and orientation 60.
                                parameters[1].toDeviceState("core:SlateOrientationState")
                            } else {
                                // With a single parameter, an empty DeviceState fills the second
                                // slot. The array therefore always holds two entries here.
                                DeviceState()
                            }
                        )
                    }
                }
                else -> {
                    // Unrecognised commands give no state.
                    arrayOf()
                }
            }
        }
    }
}
