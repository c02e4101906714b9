/*
 * Models an on/off ventilation device that has a fan speed setting. The FanSpeedMode enum holds
 * the text sent for each speed. The companion turns a mode into a command through
 * DeviceCommandUtils, and the apply methods send that command, optionally with forced execution
 * and extra delayed commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class OnOffVentilationSpeed(json: JSONObject) : Device(json) {

    companion object {
        /**
         * Kept in the companion so a command can be built without a device instance; the mode's
         * toString text, for example "low", is what gets sent.
         */
        fun getCommandForSetFanSpeedMode(fanSpeedMode: FanSpeedMode): Command {
            return DeviceCommandUtils.getCommandForSetFanSpeedMode(fanSpeedMode.toString())
        }
    }

    fun getCurrentOnOffState(): OnOffState {
        var currentState: OnOffState = OnOffState.UNKNOWN
        val stateValue = stateValue(
            "core:OnOffState",
            this)
        // The raw state is matched by name first and then by value; when neither matches, the
        // result is UNKNOWN.
        OnOffState::class.getSafeEnumFromString(stateValue)?.let {currentState = it} ?:
            run { currentState = OnOffState::class.getSafeEnumFromValue(stateValue) ?: OnOffState.UNKNOWN }
        return currentState
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    fun applySetFanSpeedMode(fanSpeedMode: FanSpeedMode, actionLabel: String?): String? {
        return applyWithCommand(getCommandForSetFanSpeedMode(fanSpeedMode), actionLabel)
    }

    fun applySetFanSpeedModeWithDelayedCommands(
        fanSpeedMode: FanSpeedMode,
        actionLabel: String?,
        force: Boolean,
        delayedCommands: List<DelayCommand>
    ): String? {
        // The fan command and the given delayed commands are sent together in one call.
        return applyWithCommand(getCommandForSetFanSpeedMode(fanSpeedMode), actionLabel, force, delayedCommands)
    }

    fun applyRefreshState(actionLabel: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), actionLabel)
    }

    enum class FanSpeedMode(private val value: String) {
        LOW("low"),
        HIGH("high"),
        UNKNOWN("");

        /**
         * Returns the text that is sent and parsed, not the constant name.
         */
        override fun toString(): String {
            return value
        }

        companion object {
            fun fromString(value: String?): FanSpeedMode {
                var fanSpeedMode: FanSpeedMode = UNKNOWN
                // The match ignores case, so "HIGH" gives HIGH; null or unmatched input stays
                // UNKNOWN.
                values().firstOrNull { it.toString().equals(value, ignoreCase = true) }?.let { fanSpeedMode = it }
                return fanSpeedMode
            }
        }
    }
}
