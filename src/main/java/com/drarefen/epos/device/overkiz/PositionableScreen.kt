package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.device.implementation.IPositionLimitImpl
import com.drarefen.epos.device.implementation.IRotationLimitImpl
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.reflect.full.companionObjectInstance

import org.json.JSONObject

/**
 * Class that represents positionable screens.
 */
open class PositionableScreen(jsonObject: JSONObject) :
    Device(jsonObject),
    IOpenClosePositionImpl,
    IPositionLimitImpl,
    IRotationLimitImpl {

    /**
     * Send a command to goes to the memorized 1 position
     * Command: [String]
     *
     * @param label [String] optional
     * @return execution id [String]
     */
    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "Use applyMy instead",
        replaceWith = ReplaceWith("applyMy(label)")
    )
    /**
     * Kept only so callers get a compile error pointing to applyMy; it forwards the label
     * unchanged.
     */
    fun goToMemorizedPosition(label: String? = "") = applyMy(label)

    /**
     * Position 0 means open and 100 means closed here, so the two ends go to the dedicated open
     * and close commands instead of a closure value.
     */
    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "If position 0 use applyOpen, if position 100 use applyClose, if rest use applySetClosure",
        replaceWith = ReplaceWith("applySetClosure(position, label)")
    )
    fun setClosurePosition(position: Int, label: String) = when (position) {
        0 -> applyOpen(label)
        100 -> applyClose(label)
        else -> applySetClosure(position, label)
    }

    /**
     * Get the saved position of the screen
     *
     * @return saved position [Int] percent
     */
    fun getMemorizedPosition(): Int {
        // Returns -1 when the state is missing or not an integer, so callers must treat negative
        // values as "no memorized position" rather than a percent.
        return "core:Memorized1PositionState".stateValue(this).toIntOrNull() ?: -1
    }

    /**
     * The raw state string is handed to the enum parser as is; how an absent or unknown value maps
     * is up to fromString.
     */
    fun getOperationalStatusState() = EPOSDevicesStates.OperationalStatusState.fromString(
        "core:OperationalStatusState".stateValue(this)
    )

    /**
     * Lookup order matters: the companion parser gets the raw string first, then an exact enum
     * name match, and UNKNOWN is returned when both fail, so this never returns null.
     */
    fun getCurrentDirectionState(): EPOSDevicesStates.DirectionState {
        val value = "zigbee:DirectionState".stateValue(this)
        // companion parser first, then a plain name match, else UNKNOWN
        val getter = EPOSDevicesStates.DirectionState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        return getter?.fromString(value) as? EPOSDevicesStates.DirectionState
            ?: EPOSDevicesStates.DirectionState::class.java.enumConstants?.firstOrNull { it.toString() == value }
            ?: EPOSDevicesStates.DirectionState.UNKNOWN
    }

    /**
     * Yields -1f when the state is absent or not numeric, so a negative time means unknown.
     */
    fun getCurrentLiftDriveUpTime(): Float =
        "zigbee:SchneiderLiftDriveUpTimeState".stateValue(this)
            .toFloatOrNull() ?: -1f

    fun getCurrentLiftDriveDownTime(): Float =
        "zigbee:SchneiderLiftDriveDownTimeState".stateValue(this)
            .toFloatOrNull() ?: -1f

    /**
     * Send a command to set the 1 memorized position
     * Command: [String]
     *
     * @param value [Int] the value of the position that you want to save
     * @param label [String] optional
     * @return execution id [String]
     */
    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "Use applySetMemorizedPosition instead",
        replaceWith = ReplaceWith("applySetMemorizedPosition(value, label)")
    )
    /**
     * Same command and settings as applySetMemorizedPosition; it stays only to redirect callers
     * with a compile error.
     */
    fun setMemorizedPosition(value: Int, label: String? = "") =
        applyWithCommand(
            DeviceCommandUtils.setMemorizedPositionCommand(value),
            actionLabel = label,
            retryWithDynamicExec = false
        )

    /**
     * Dynamic execution retry is turned off for this command, unlike the default used by plain
     * applyWithCommand calls.
     */
    fun applySetMemorizedPosition(value: Int, label: String? = "") =
        applyWithCommand(
            DeviceCommandUtils.setMemorizedPositionCommand(value),
            actionLabel = label,
            retryWithDynamicExec = false
        )

    /**
     * Send a command to goes to the memorized 1 position
     * Command: [String]
     *
     * @param label [String] optional
     * @return execution id [String]
     */
    fun applyMy(label: String?) =
        applyWithCommand(DeviceCommandUtils.getMyCommand(), label, retryWithDynamicExec = false)

    /**
     * "my" commands become a "my" state, then the generic open/close and position states are
     * appended after it; a null or empty list yields an empty result.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return if (commandList.isNullOrEmpty()) {
            listOf() //return empty list
        } else commandList.filterCommands { commandName, _ ->
            when (commandName) {
                "my" -> arrayOf(
                    DeviceState("my")
                )
                else -> emptyArray()
            }
        }.toMutableList().apply {
            // Appended after the "my" entries, so those always come first in the returned list.
            addAll(getOpenCloseFeatureStateFromCommandList(commandList))
            addAll(getOpenClosePositionFeatureStateFromCommandList(commandList))
        }
    }
}
