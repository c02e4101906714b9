/*
 * Models a heat pump parsed from JSON. It exposes its configuration-services and derogation on/off
 * states as enums, and each of the two can be changed with a command. Every apply method builds
 * its Command from DeviceCommandUtils, turns it into an action for this device's URL and applies
 * it with the given label and force flag, returning the result string. getStateFromCommandList
 * gives no predicted states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.apply
import com.drarefen.epos.extension.toAction
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import java.util.Arrays
import kotlin.jvm.JvmStatic
import kotlin.reflect.full.companionObjectInstance
import org.json.JSONObject

/**
 * Resolves an enum from a state value: through the companion's IGetter when there is one,
 * otherwise by matching the constants' toString(), falling back to [default].
 */
@Suppress("UNCHECKED_CAST")
private inline fun <reified T : Enum<T>> String.toEnumState(default: T): T {
    // Config's companion declares no IGetter, so for Config this always falls to the
    // case-sensitive toString() match. "config1" gives CONFIG_1, "CONFIG1" gives UNKNOWN, and an
    // empty value matches UNKNOWN's "".
    val getter = T::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
    return getter?.fromString(this) as T?
            ?: T::class.java.enumConstants?.firstOrNull { it.toString().equals(this, false) }
            ?: default
}

/**
 * Overkiz Atlantic multi meter electric heat pump
 */
open class AtlanticMultiMeterElectricHeatPump(json: JSONObject) : Device(json) {

    /**
     * Gets the current value of io:ConfigurationServicesState
     */
    val currentConfigurationServicesState: Config
        get() = "io:ConfigurationServicesState".stateValue(this).toEnumState(Config.UNKNOWN)

    /**
     * Gets the current value of core:DerogationOnOffState
     */
    val currentDerogationOnOffState: EPOSDevicesStates.OnOffState
        get() = "core:DerogationOnOffState".stateValue(this).toEnumState(EPOSDevicesStates.OnOffState.UNKNOWN)

    /**
     * Returns the command without sending it; applySetDerogationOnOffState wraps it into an
     * action.
     */
    fun getCommandSetDerogationOnOffState(state: EPOSDevicesStates.OnOffState): Command {
        return DeviceCommandUtils.getCommandForSetDerogationOnOffState(state)
    }

    fun getCommandSetConfigurationServices(config: Config): Command {
        return DeviceCommandUtils.getCommandForSetConfigurationServices(config)
    }

    /**
     * Both apply methods build their action through the matching getCommand method, so changes to
     * command building reach both paths.
     */
    fun applySetDerogationOnOffState(state: EPOSDevicesStates.OnOffState, label: String?, force: Boolean): String {
        return getCommandSetDerogationOnOffState(state).toAction(deviceUrl).apply(this, label, force)
    }

    fun applySetConfigurationServices(config: Config, label: String?, force: Boolean): String {
        return getCommandSetConfigurationServices(config).toAction(deviceUrl).apply(this, label, force)
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    /**
     * The wire string is kept private and exposed only through toString(), which toEnumState
     * relies on for matching.
     */
    enum class Config constructor(private val config: String) {
        CONFIG_1("config1"),
        CONFIG_2("config2"),
        UNKNOWN("");

        override fun toString(): String {
            return this.config
        }

        /**
         * Unlike toEnumState, this lookup ignores case, so "CONFIG1" gives CONFIG_1 here. Null or
         * unmatched text gives UNKNOWN.
         */
        companion object {
            @JvmStatic
            fun fromString(text: String?): Config {
                return Arrays.stream(Config.values())
                        .filter { c: Config -> c.config.equals(text, ignoreCase = true) }
                        .findFirst()
                        .orElse(UNKNOWN)
            }
        }
    }
}
