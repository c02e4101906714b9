/*
 * Models an electrical heater whose heating level is read from gateway states and set through
 * commands. HeatingMode turns the raw state strings into enum values, and the getters read the
 * device's current states through stateValue. The apply method builds a setHeatingLevel command
 * and sends it with applyWithCommand. getStateFromCommandList works the other way, mapping a list
 * of commands to the device states they would produce. It merges the on/off states from OnOffImpl
 * with any heating-mode state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.implementation.OnOffImpl
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.addList
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

class ElectricalHeater(json: JSONObject) : Device(json),
    OnOffImpl {

    enum class HeatingMode(val value: String) {
        UNKNOWN(""),
        COMFORT("comfort"),
        COMFORT1("comfort-1"),
        COMFORT2("comfort-2"),
        ECO("eco"),
        FROSTPROTECTION("frostprotection"),
        OFF("off");

        override fun toString(): String {
            return value
        }

        /**
         * The match ignores case, so "ECO" and "eco" both give ECO, while null or any unknown text
         * gives UNKNOWN.
         */
        companion object : EPOSDevicesStates.IGetter<HeatingMode> {
            @JvmStatic
            override fun fromString(value: String?): HeatingMode =
                values().firstOrNull { value.equals(it.toString(), true) } ?: UNKNOWN
        }
    }

    /**
     * The enocean state wins when it is non-empty. Otherwise the core state is parsed, so an
     * unknown or missing value ends as UNKNOWN.
     */
    fun getCurrentHeatingModeState(): HeatingMode? {
        val heaterState =
            "enocean:TargetHeatingLevelState".stateValue(this).takeIf { it.isNotEmpty() }
        return heaterState?.let {
            HeatingMode.fromString(it)
        } ?: HeatingMode.fromString("core:TargetHeatingLevelState".stateValue(this))
    }

    /**
     * A missing or non-integer state falls back to the numeric value of EPConstant.INTEGER.
     */
    fun getCurrentNumberOfOrder(): Int {
        return "core:NumberOfOrderState".stateValue(this).toIntOrNull()
            ?: (EPConstant.INTEGER.value as Number).toInt()
    }

    /**
     * The command carries one STRING parameter, the mode's value; for example, FROSTPROTECTION
     * sends "frostprotection".
     */
    fun getCommandSetHeatingMode(mode: HeatingMode): Command {
        val command = Command("setHeatingLevel")
        command.addParameter(
            CommandParameter(
                mode.value, CommandParameter.Type.STRING
            )
        )
        return command
    }

    /**
     * Only the first state whose name matches either name, ignoring case, decides the result. A
     * null action or no match gives UNKNOWN.
     */
    fun getHeatingLevelFromAction(action: Action?): HeatingMode {
        if (action != null) {
            getStateFromAction(action).forEach {
                if (it.name.equals("io:TargetHeatingLevelState", true)) {
                    return getHeatingLevelFromState(it)
                } else if (it.name.equals("setHeatingLevelForTrigger", true)) {
                    return getHeatingLevelFromState(it)
                }
            }
        }
        return HeatingMode.UNKNOWN
    }

    fun getHeatingLevelFromState(state: DeviceState?): HeatingMode {
        return state?.let {
            HeatingMode.fromString(
                it.value.lowercase()
            )
        } ?: HeatingMode.UNKNOWN
    }

    fun applySetHeatingMode(mode: HeatingMode, label: String?): String {
        return applyWithCommand(getCommandSetHeatingMode(mode), label);
    }

    /**
     * Only setHeatingMode commands add a state here. A command with no first parameter yields that
     * state with an empty value.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) {
            return listOf()
        }
        return mutableListOf<DeviceState>().addList(getDeviceStateFromOnOff(commandList))
            .addList(commandList.filterCommands { name, parameters ->
                if (name == "setHeatingMode") {
                    arrayOf(
                        DeviceState(
                            "ovp:HeatingTemperatureInterfaceSetPointModeState",
                            CommandParameter.Type.STRING, parameters?.getSafe(0)?.getValue() ?: ""
                        )
                    )
                } else {
                    arrayOf()
                }
            })
    }
}
