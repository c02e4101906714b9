package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.implementation.IOpenCloseImpl
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.device.implementation.IPositionLimitImpl
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Combines the open/close, position and position-limit behaviours with curtain-specific commands
 * and the operational status state.
 */
open class PositionableCurtain(json: JSONObject) : Device(json),
    IOpenCloseImpl,
    IOpenClosePositionImpl,
    IPositionLimitImpl {

    /**
     * Operational status state of the device
     */
    val operationalStatusState: EPOSDevicesStates.OperationalStatusState
        get() = EPOSDevicesStates.OperationalStatusState.fromString(
            "core:OperationalStatusState".stateValue(this)
        )

    /**
     * Apply the Reverse Direction device command.<br></br>
     * Related to PositionableCurtain core:ReverseDirectionCommand command.<br></br>
     * In response to ReverseDirectionCommand, the device should automatically reverse its actual direction.
     *
     * @param label optional label
     *
     * @return the created action id
     */
    fun applyReverseDirection(label: String?): String?{
        // The last argument is passed as false, so this command is never forced.
        return this.applyWithCommand(DeviceCommandUtils.getCommandForReverseDirection(), label, false)
    }

    /**
     * Apply the Set Position By Step device command.<br></br>
     * Related to PositionableCurtain core:SetPositionByStepCommand command.<br></br>
     * SetPositionByStepCommand move a motor to configured position.
     *
     * @param step the device step to set the position
     * @param position the value of steps
     * @param label optional label
     *
     * @return the created action id
     */
    fun applySetPositionByStep(step: Step, position: Float, label: String?): String? {
        // The step and the position value go into one command. The call is not forced.
        return applyWithCommand(
            DeviceCommandUtils.getCommandForSetPositionByStep(step, position),
            label,
            false
        )
    }

    /**
     * Builds the states expected after running the given commands. A null or empty list yields an
     * empty list.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) {
            return listOf()
        }
        // Only "my" is handled here. It becomes a state named after the command, with no value.
        return commandList.filterCommands { name, commandParameters ->
            val tDeviceState: MutableList<DeviceState> = mutableListOf()
            // case my
            if (name == "my") {
                tDeviceState.add(DeviceState(name))
            }
            // Commands other than "my" give an empty array, so they add nothing at this step.
            tDeviceState.toTypedArray()
        }.toMutableList().apply {
            // case open / close
            addAll(getOpenCloseFeatureStateFromCommandList(commandList))
            // case position
            addAll(getOpenClosePositionFeatureStateFromCommandList(commandList))
        }
    }

    /**
     * Tilt which supports command SetPositionByStepCommand.
     * Enum of step
     */
    enum class Step(val value: String) {
        /**
         * Lift up
         */
        LIFT_UP("lift up"),

        /**
         * Lift down
         */
        LIFT_DOWN("lift down"),

        /**
         * Tilt up
         */
        TILT_UP("tilt up"),

        /**
         * Tilt down
         */
        TILT_DOWN("tilt down"),

        /**
         * Unknown value
         */
        Unknown("");

        /**
         * Maps a raw string back to a Step.
         */
        companion object {
            @JvmStatic
            fun fromString(value: String?): Step {
                // Compares against the constant name, such as "LIFT_UP", ignoring case, not
                // against the value text. A null or unmatched string gives Unknown.
                return Step.values().find {
                    value.equals(it.toString(), true)
                } ?: Unknown
            }
        }
    }
}
