/*
 * Reads and writes a switch's Zigbee action mode and indicator-light mode. Both settings use the
 * same path. A getter reads the raw state string and maps it to an enum through that enum's
 * fromString. A setter builds a command in the companion object, whose single string parameter is
 * the enum's wire value, and passes it to applyWithCommand. Because each enum's toString returns
 * the wire value, that same string is used for parsing incoming state and for the outgoing command
 * parameter.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class SchneiderSwitchConfiguration(json: JSONObject) :
    Device(json) {
    /**
     * Returns no predicted states for any command list.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    val currentSwitchActions: SwitchActionState
        get() {
            var currentSwitchActions =
                SwitchActionState.UNKNOWN
            val switchActionsState = stateValue("zigbee:SwitchActionsState", this)
            // fromString compares case-insensitively and returns UNKNOWN when nothing matches,
            // including when the state is null. For example, "LIGHTOPP" resolves to LIGHT_OPP.
            val fromString = SwitchActionState.fromString(switchActionsState)
            if (fromString != null) {
                currentSwitchActions = fromString
            } else {
                for (switchActionState in SwitchActionState.values()) {
                    if (switchActionState.toString().equals(switchActionsState, ignoreCase = false)) {
                        currentSwitchActions = switchActionState
                        break
                    }
                }
            }
            return currentSwitchActions
        }

    val currentSwitchIndication: SwitchIndicationState
        get() {
            var currentSwitchIndicationState =
                SwitchIndicationState.UNKNOWN
            val switchIndicationState = stateValue("zigbee:SwitchIndicationState", this)
            // Follows the same rule as the action mapping: a case-insensitive match, with UNKNOWN
            // as the fallback.
            val fromString = SwitchIndicationState.fromString(switchIndicationState)
            if (fromString != null) {
                currentSwitchIndicationState = fromString
            } else {
                for (indicationState in SwitchIndicationState.values()) {
                    if (indicationState.toString()
                            .equals(switchIndicationState, ignoreCase = false)
                    ) {
                        currentSwitchIndicationState = indicationState
                        break
                    }
                }
            }
            return currentSwitchIndicationState
        }

    /**
     * Sends the action mode that `state` names under `actionLabel`. Returns the string that
     * applyWithCommand gives back.
     */
    fun applySetSwitchActionsConfigurationCommand(
        state: SwitchActionState,
        actionLabel: String?
    ): String {
        return applyWithCommand(
            getSetSwitchActionsConfigurationCommand(state),
            actionLabel
        )
    }

    /**
     * Sends the indicator mode that `state` names under `actionLabel`, and returns
     * applyWithCommand's result.
     */
    fun applySetSwitchIndicationConfiguration(
        state: SwitchIndicationState,
        actionLabel: String?
    ): String {
        return applyWithCommand(
            getSetSwitchIndicationConfiguration(state),
            actionLabel
        )
    }

    /**
     * Each constant carries the exact string the device reports and accepts. UNKNOWN carries an
     * empty string and serves as the fallback when parsing.
     */
    enum class SwitchActionState(private val value: String) {
        LIGHT("light"), LIGHT_OPP("lightOpp"), DIMMER("dimmer"), DIMMER_OPP("dimmerOpp"), STANDARD_SHUTTER(
            "standardShutter"
        ),
        STANDARD_SHUTTER_OPP("standardShutterOpp"), SCHNEIDER_SHUTTER("schneiderShutter"),
        SCHNEIDER_SHUTTER_OPP("schneiderShutterOpp"), TOGGLE_LIGHT("toggleLight"), TOGGLE_DIMMER(
            "toggleDimmer"
        ),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : EPOSDevicesStates.IGetter<SwitchActionState> {
            @JvmStatic
            override fun fromString(value: String?): SwitchActionState {
                // Because value is nullable, equals here is Kotlin's null-aware String?
                // comparison, so a null input matches no constant and yields UNKNOWN. An empty
                // input matches UNKNOWN's own empty string.
                return values().firstOrNull { value.equals(it.toString(), ignoreCase = true) }
                    ?: UNKNOWN
            }
        }
    }

    enum class SwitchIndicationState(private val value: String) {
        INDICATOR_ON_WHEN_LOAD_ON("indicatorOnWhenLoadOn"), INDICATOR_ALWAYS_ON("indicatorAlwaysOn"), INDICATOR_ON_WHEN_LOAD_OFF(
            "indicatorOnWhenLoadOff"
        ),
        INDICATOR_ALWAYS_OFF("indicatorAlwaysOff"), UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : EPOSDevicesStates.IGetter<SwitchIndicationState> {
            @JvmStatic
            override fun fromString(value: String?): SwitchIndicationState {
                return values()
                    .firstOrNull { value.equals(it.toString(), ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    companion object {
        /**
         * Example: DIMMER produces the command setSwitchActionsConfiguration with one STRING
         * parameter, "dimmer". Each call returns a new Command.
         */
        fun getSetSwitchActionsConfigurationCommand(state: SwitchActionState): Command {
            val command = Command("setSwitchActionsConfiguration")
            command.addParameter(CommandParameter(state.toString(), CommandParameter.Type.STRING))
            return command
        }

        /**
         * Example: INDICATOR_ALWAYS_OFF produces setSwitchIndicationConfiguration with the STRING
         * parameter "indicatorAlwaysOff".
         */
        fun getSetSwitchIndicationConfiguration(state: SwitchIndicationState): Command {
            val command = Command("setSwitchIndicationConfiguration")
            command.addParameter(CommandParameter(state.toString(), CommandParameter.Type.STRING))
            return command
        }
    }
}
