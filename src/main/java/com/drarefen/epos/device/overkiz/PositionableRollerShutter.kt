/*
 * Models a positionable roller shutter built from JSON: the getters read named device states and
 * turn them into closure numbers or enum settings, and the apply methods send commands through
 * applyWithCommand and return its String? result. The four enum getters share one lookup order: a
 * companion IGetter, then an enum constant whose toString matches, then UNKNOWN. The device
 * protocol decides which command reaches the memorized position, and KNX gets no command.
 * getStateFromCommandList works the other way, turning sent command names back into closure
 * states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.refreshYokisStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol

import kotlin.reflect.full.companionObjectInstance

import org.json.JSONObject

open class PositionableRollerShutter(json: JSONObject) : Device(json) {

    /**
     * Get the current closure from [Device]
     *
     * @return state [Int] value from 0 to 100
     */
    fun getCurrentClosurePosition(): Int = getClosurePositionFromState(state("core:ClosureState", this))

    /**
     * Get current closure position before [Action] was executed.
     *
     * @param action [Action] performed before current position was updated
     * @return closure before [Action] was applied
     */
    fun getClosurePositionFromAction(action: Action?) : Int = getClosurePositionFromState(stateFrom("core:ClosureState", this, action))

    /**
     * Get the closure value from previous or current object state
     *
     * @param state current or last known [DeviceState] value
     * @return The closure value of the [DeviceState]
     */
    fun getClosurePositionFromState(state: DeviceState?): Int = state?.value.toSafeInt()

    /**
     * Get the memorized position of the rollershutter
     *
     * @return state [Int] value from 0 tot 100
     */
    fun getMemorizedPosition(): Int = stateValue("core:Memorized1PositionState", this).toSafeInt()

    /**
     * The raw value of "enocean:CalibrationStatusState" is tried three ways in turn. First the
     * companion's fromString, then any enum constant whose toString equals the value, and last
     * UNKNOWN. A null or unmatched value with no getter result ends at UNKNOWN.
     */
    fun getCurrentCalibrationState(): EPOSDevicesStates.CalibrationStatusState {
        val value = stateValue("enocean:CalibrationStatusState", this)
        // The safe cast gives null when the companion is missing or is not an IGetter, so the
        // lookup falls through to the enum scan.
        val getter = EPOSDevicesStates.CalibrationStatusState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        return getter?.fromString(value) as EPOSDevicesStates.CalibrationStatusState?
            ?: EPOSDevicesStates.CalibrationStatusState::class.java.enumConstants?.firstOrNull { it.toString() == value }
            ?: EPOSDevicesStates.CalibrationStatusState.UNKNOWN
    }

    fun isCalibrated(): Boolean {
        return getCurrentCalibrationState() == EPOSDevicesStates.CalibrationStatusState.CALIBRATED
    }

    /**
     * Uses the same three-step lookup as getCurrentCalibrationState, reading
     * "core:TorqueLimitationState" into OnOffState.
     */
    fun getCurrentTorqueLimitation(): EPOSDevicesStates.OnOffState {
        val value = stateValue("core:TorqueLimitationState", this)
        val getter = EPOSDevicesStates.OnOffState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        return getter?.fromString(value) as EPOSDevicesStates.OnOffState?
            ?: EPOSDevicesStates.OnOffState::class.java.enumConstants?.firstOrNull { it.toString() == value }
            ?: EPOSDevicesStates.OnOffState.UNKNOWN
    }

    /**
     * Uses the same lookup on "core:TorqueModeState", defaulting to TorqueModeState.UNKNOWN.
     */
    fun getCurrentTorqueMode(): EPOSDevicesStates.TorqueModeState {
        val value = stateValue("core:TorqueModeState", this)
        val getter = EPOSDevicesStates.TorqueModeState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        return getter?.fromString(value) as EPOSDevicesStates.TorqueModeState?
            ?: EPOSDevicesStates.TorqueModeState::class.java.enumConstants?.firstOrNull { it.toString() == value }
            ?: EPOSDevicesStates.TorqueModeState.UNKNOWN
    }

    /**
     * Uses the same lookup on "core:SoftwareWiringInversionState" into OnOffState.
     */
    fun getCurrentSoftwareWiringInversion(): EPOSDevicesStates.OnOffState {
        val value = stateValue("core:SoftwareWiringInversionState", this)
        val getter = EPOSDevicesStates.OnOffState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        return getter?.fromString(value) as EPOSDevicesStates.OnOffState?
            ?: EPOSDevicesStates.OnOffState::class.java.enumConstants?.firstOrNull { it.toString() == value }
            ?: EPOSDevicesStates.OnOffState.UNKNOWN
    }

    /**
     * Uses the same lookup on "core:OppositeMotionOnOverloadState" into OnOffState.
     */
    fun getCurrentOppositeMotionOnOverload(): EPOSDevicesStates.OnOffState {
        val value = stateValue("core:OppositeMotionOnOverloadState", this)
        val getter = EPOSDevicesStates.OnOffState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        return getter?.fromString(value) as EPOSDevicesStates.OnOffState?
            ?: EPOSDevicesStates.OnOffState::class.java.enumConstants?.firstOrNull { it.toString() == value }
            ?: EPOSDevicesStates.OnOffState.UNKNOWN
    }

    /**
     * Each one-line apply method passes one fixed command and the label to applyWithCommand and
     * returns its result unchanged.
     */
    fun applyStop(actionLabel: String?) = applyWithCommand(DeviceCommandUtils.getCommandForStop(), actionLabel)

    fun applyMy(actionLabel: String?) = applyWithCommand(DeviceCommandUtils.getMyCommand(), actionLabel)

    fun applyOpen(actionLabel: String?) = applyWithCommand(DeviceCommandUtils.getOpenCommand(), actionLabel)

    fun applyClose(actionLabel: String?) = applyWithCommand(DeviceCommandUtils.getCloseCommand(), actionLabel)

    fun applyUp(actionLabel: String?) = applyWithCommand(DeviceCommandUtils.getUpCommand(), actionLabel)

    /**
     * This sends the "down" command, the counterpart of applyUp.
     */
    fun applyDown(actionLabel: String?) = applyWithCommand(Command("down"), actionLabel)

    /**
     * The position picks either a closure command or an open/close command through
     * DeviceCommandUtils. The send result is kept, a refresh runs, and then the send result is
     * returned.
     */
    fun setClosurePosition(position: Int, actionLabel: String?): String? {
        val commandForClosure: Command = DeviceCommandUtils.getCommandForClosureOrOpenClose(position)
        val closureCommandResult = applyWithCommand(commandForClosure, actionLabel)
        // The refresh runs whatever the send returned, and its outcome does not change the
        // returned value.
        refreshYokisStates("", 30)
        return closureCommandResult
    }

    /**
     * Branches are checked in order. Yokis and Zigbee send the dedicated memorized-position
     * command, KNX returns null without sending, and every other protocol sends the same "my"
     * command as applyMy.
     */
    fun goToMemorizedPosition(actionLabel: String?): String? = when {
        isProtocol(Protocol.YOKIS, Protocol.ZIGBEE) -> applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(), actionLabel)
        isProtocol(Protocol.KNX) -> null
        else -> applyWithCommand(DeviceCommandUtils.getMyCommand(), actionLabel)
    }

    /**
     * KNX returns null and sends nothing. Every other protocol sends the set command with
     * isRefresh = true.
     */
    fun setMemorizedPosition(position: Int, actionLabel: String): String? = when {
        isProtocol(Protocol.KNX) -> null
        else -> applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(position), actionLabel, isRefresh = true)
    }

    fun applyGetCalibrationStatus(actionLabel: String) = applyWithCommand(Command("getCalibrationStatus"), actionLabel)

    fun applyStartCalibration(calibrationType: CalibrationType, actionLabel: String?): String? {
        // calibrationType.toString() gives the lowercase value from the enum, for example
        // "classic" for CLASSIC.
        return applyWithCommand(DeviceCommandUtils.getStartCalibrationCommand(calibrationType.toString()), actionLabel)
    }

    fun applyStopCalibration(actionLabel: String?) = applyWithCommand(DeviceCommandUtils.getStopCalibrationCommand(), actionLabel)

    /**
     * The overridden toString exposes the lowercase value, which is what goes into the
     * start-calibration command.
     */
    enum class CalibrationType(private val value: String) {
        CLASSIC("classic"),
        COMPLEX("complex");

        override fun toString() = value
    }

    companion object {
        /**
         * Convert an [Int] to a [Command] using the closure value
         *
         * @param closure [Int] value
         * @return a [Command] to set the closure position to [closure]
         */
        fun getCommandForClosure(closure: Int): Command {
            // Lives in the companion so callers can build a closure command without a shutter
            // instance.
            return DeviceCommandUtils.getCommandForClosure(closure)
        }
    }

    /**
     * Return the closure [DeviceState]s deduced from the given [commandList]
     *
     * @param commandList the commands in which we want to find the last state
     * @return the [DeviceState] list derived from the commands
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // For each command the lambda builds an array of states, and commands with other names
        // give an empty array. For example, "open" gives ClosureState "0", "close" gives "100",
        // and "setClosure" with a first parameter "40" gives "40".
        return commandList.filterCommands { commandName, commandParameters ->
            var emptyList = emptyArray<DeviceState>()
            when (commandName) {
                "opened", "up", "open" -> emptyList += DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "0")
                "closed", "down", "close" -> emptyList += DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "100")
                "setPosition", "setClosure" -> {
                    // When the parameter list is null or empty, the state value becomes "-1".
                    val firstParameterValue = commandParameters?.getOrNull(0)?.value ?: "-1"
                    emptyList += DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, firstParameterValue)
                }
            }
            emptyList
        }
    }
}
