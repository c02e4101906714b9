/*
 * Exposes a pod's reported states as typed values and turns pod operations into commands. Getters
 * read named states from the device through the stateValue and state extensions, and map the raw
 * strings to enums or floats. Each apply method builds a Command, either through
 * DeviceCommandUtils or through the companion, and hands it to applyWithCommand, returning that
 * call's string result. Battery history is requested separately from the shared history manager,
 * and nothing is returned from that request here.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class Pod(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Predicts no states from commands, so any command list sent to a pod yields an empty list
     * here.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    val countryCode: String
        get() = "core:CountryCodeState".stateValue(this)

    val powerSourceType: EPOSDevicesStates.PowerSourceType
        get() {
            val state = "internal:BatteryStatusState".stateValue(this)
            // Any non-empty value other than "no" counts as battery power: "full" maps to BATTERY,
            // "no" to MAIN_SUPPLY and "" to UNKNOWN.
            return when {
                state.isEmpty() -> {
                    EPOSDevicesStates.PowerSourceType.UNKNOWN
                }
                state == "no" -> {
                    EPOSDevicesStates.PowerSourceType.MAIN_SUPPLY
                }
                else -> {
                    EPOSDevicesStates.PowerSourceType.BATTERY
                }
            }
        }


    val localIpV4Address: String
        get() = "core:LocalIPv4AddressState".stateValue(this)

    val rssiQuality: EPOSDevicesStates.RSSIQualityState
        get() {
            val state = "core:RSSIQualityState".stateValue(this)
            return EPOSDevicesStates.RSSIQualityState.fromString(state)
        }

    val lightingLedPodMode: Float
        get() = "internal:LightingLedPodModeState".state(this).toFloat()


    fun applyRefreshPodMode(actionName: String?): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForPodRefresh(), actionName)
    }

    fun applyUpdate(actionName: String?, force: Boolean): String {
        return applyWithCommand(DeviceCommandUtils.getCommandForUpdate(), actionName, force)
    }

    fun applySetCountryCode(countryCode: String, label: String?): String {
        return applyWithCommand(getCommandForSetCountryCode(countryCode), label)
    }

    fun applySetLightingLedPodMode(intensity: Float, label: String?): String {
        return applyWithCommand(getCommandForSetLightingLedPodMode(intensity), label)
    }

    fun applySetPodLedOff(label: String?): String {
        return applyWithCommand(commandForSetPodLedOff, label)
    }

    fun applySetPodOn(label: String?): String {
        return applyWithCommand(commandForSetPodLedOn, label)
    }

    fun requestBatteryStates(from: Long, to: Long) {
        // Passes this device's URL, the from/to range unchanged and the battery status state name
        // to the manager's shared instance; any results arrive through the manager, not through a
        // return value.
        SensorHistoryValuesManager.getInstance().startGetHistoryValues(deviceUrl, from, to, "internal:BatteryStatusState")
    }

    companion object {
        const val MAP_VALUE_PRESSED: String = "pressed"


        fun getCommandForSetCountryCode(countryCode: String): Command {
            return DeviceCommandUtils.getCommandForSetCountryCode(countryCode)
        }

        fun getCommandForSetLightingLedPodMode(intensity: Float): Command {
            // The intensity is sent as its Kotlin string form under the FLOAT type, so 0.5f
            // becomes the parameter "0.5".
            return Command(
                "setLightingLedPodMode",
                CommandParameter(
                    "$intensity",
                    CommandParameter.Type.FLOAT
                )
            )
        }

        val commandForSetPodLedOff: Command
            get() = DeviceCommandUtils.getCommandForPodLedOff()

        val commandForSetPodLedOn: Command
            get() = DeviceCommandUtils.getCommandForPodLedOn()
    }

}
