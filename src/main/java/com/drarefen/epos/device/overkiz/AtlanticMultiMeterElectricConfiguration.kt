package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.apply
import com.drarefen.epos.extension.toAction
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.reflect.full.companionObjectInstance
import org.json.JSONObject

/**
 * Resolves an enum from a state value: through the companion's IGetter when there is one,
 * otherwise by matching the constants' toString(), falling back to [default].
 */
@Suppress("UNCHECKED_CAST")
private inline fun <reified T : Enum<T>> String.toEnumState(default: T): T {
    // If the enum's companion is not an IGetter, matching falls back to an exact, case-sensitive
    // toString() comparison.
    val getter = T::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
    return getter?.fromString(this) as T?
            ?: T::class.java.enumConstants?.firstOrNull { it.toString().equals(this, false) }
            ?: default
}

/**
 * Overkiz Atlantic multi meter electric configuration
 */
open class AtlanticMultiMeterElectricConfiguration(json: JSONObject) : Device(json) {

    /**
     * Get the current value of io:HeatPumpActiveState
     */
    val currentHeatPumpActiveState: EPOSDevicesStates.OnOffState
        get() = "io:HeatPumpActiveState".stateValue(this).toEnumState(EPOSDevicesStates.OnOffState.UNKNOWN)

    /**
     * Builds the action for this device's own URL; force is passed straight to apply.
     */
    fun applyActivateHeatPumpMode(label: String?, force: Boolean): String {
        return commandActivateHeatPumpMode.toAction(deviceUrl).apply(this, label, force)
    }

    /**
     * Running these commands never predicts any state locally.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    /**
     * Exposed on the companion so the command can be built without a device instance.
     */
    companion object {
        /**
         * Activate heat pump mode
         */
        val commandActivateHeatPumpMode: Command
            get() = DeviceCommandUtils.getCommandForActivateHeatPumpMode()
    }
}
