/*
 * Models a boiler whose readings come from named device states: serial number, metering
 * capability, hot-water target temperature, and several operating and system modes. Each setter or
 * refresh comes as a pair. A getCommandFor method builds one Command with at most one STRING or
 * FLOAT parameter, and the matching apply method hands that command and the label to the inherited
 * applyWithCommand and returns its String. getStateFromCommandList works the other way: it turns
 * setTargetDHWTemperature and setSystemMode commands back into the states that
 * targetDhwTemperature and systemModeState read.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class MigoBoiler(json: JSONObject) : Device(json) {

    /**
     * Computed on every access by calling stateValue again on the device's current states; this
     * class keeps no copy of the value.
     */
    val deviceSerialNumber: String
        get() = "core:DeviceSerialNumberState".stateValue(this)

    /**
     * True only when the state text is exactly "available"; the comparison is case-sensitive, so
     * any other text, including a differently cased one, gives false.
     */
    val isEmbeddingMeteringAvailable: Boolean
        get() = "core:EmbeddedMeteringCapabilityState".stateValue(this) == "available"

    /**
     * Uses state(...) followed by toFloat, unlike the text readers here that use stateValue.
     */
    val targetDhwTemperature: Float
        get() = "core:TargetDHWTemperatureState".state(this).toFloat()

    /**
     * The four operating-mode readers share one enum and one parser and differ only in the
     * vaillant state name they read; the nullable result is whatever fromString returns.
     */
    val awayOperatingModeState: EPOSDevicesStates.VaillantOperatingModeState?
        get() = EPOSDevicesStates.VaillantOperatingModeState.fromString("vaillant:AwayOperatingModeState".stateValue(this))

    val hotWaterOperatingModeState: EPOSDevicesStates.VaillantOperatingModeState?
        get() = EPOSDevicesStates.VaillantOperatingModeState.fromString("vaillant:HotWaterBoostOperatingModeState".stateValue(this))

    val manualOperatingModeState: EPOSDevicesStates.VaillantOperatingModeState?
        get() = EPOSDevicesStates.VaillantOperatingModeState.fromString("vaillant:ManualOperatingModeState".stateValue(this))

    val scheduledOperatingModeState: EPOSDevicesStates.VaillantOperatingModeState?
        get() = EPOSDevicesStates.VaillantOperatingModeState.fromString("vaillant:ScheduledOperatingModeState".stateValue(this))

    val systemModeState: EPOSDevicesStates.VaillantSystemMode?
        get() = EPOSDevicesStates.VaillantSystemMode.fromString("vaillant:SystemModeState".stateValue(this))

    /**
     * Reads the same hot-water target state as targetDhwTemperature, but takes it from the given
     * action's states through stateFrom rather than from the device's current states.
     */
    fun getTargetDhwTemperatureFromAction(action: Action): Float {
        return "core:TargetDHWTemperatureState".stateFrom(this, action).toFloat()
    }

    /**
     * Action counterpart of systemModeState: the state text comes from the action and is parsed
     * with the same VaillantSystemMode.fromString.
     */
    fun getSystemModeFromAction(action: Action): EPOSDevicesStates.VaillantSystemMode? {
        return EPOSDevicesStates.VaillantSystemMode.fromString(
            "vaillant:SystemModeState".stateValueFrom(this, action)
        )
    }

    /**
     * Maps each command to the states it would set. Only setTargetDHWTemperature and setSystemMode
     * yield a state; every other name, including setOperatingMode and the refresh commands, makes
     * the lambda return an empty array.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        val deviceStates = commandList.filterCommands { filterCommand: String, list: List<CommandParameter>? ->
            val states: MutableList<DeviceState> = ArrayList()
            // Only the first parameter is read. Example: the command from
            // getCommandForSetTargetDHWTemperature(55f) carries "55.0", which becomes the value of
            // core:TargetDHWTemperatureState, typed FLOAT.
            if ("setTargetDHWTemperature" == filterCommand) {
                val deviceState = DeviceState("core:TargetDHWTemperatureState", CommandParameter.Type.FLOAT)
                var targetTemperature: String? = null
                if (list != null) {
                    // getOrNull avoids an index error when the parameter list is empty, so an
                    // empty list ends in the fallback below.
                    val param = list.getOrNull(0)
                    if (param != null) {
                        targetTemperature = param.value
                    }
                }
                // With a null parameter list or no first parameter, the value falls back to the
                // common float placeholder constant, converted to text.
                deviceState.value = targetTemperature ?: EPConstant.COMMON_FLOAT_OPERATION.value.toString()
                states.add(deviceState)
            } else if ("setSystemMode" == filterCommand) {
                val deviceState = DeviceState("vaillant:SystemModeState", CommandParameter.Type.STRING)
                var commandValue: String? = null
                if (list != null) {
                    val param = list.getOrNull(0)
                    if (param != null) {
                        commandValue = param.value
                    }
                }
                // Same fallback rule as above, but using the common string placeholder constant.
                deviceState.value = commandValue ?: EPConstant.COMMON_STRING_OPERATION.value
                states.add(deviceState)
            }
            // The array holds zero or one state for this command.
            states.toTypedArray()
        }

        return deviceStates
    }

    fun getCommandForSetOperatingMode(mode: EPOSDevicesStates.VaillantOperatingModeState): Command {
        val command = Command("setOperatingMode")
        // The mode is sent as its toString text, typed STRING, as the only parameter.
        command.addParameter(CommandParameter(mode.toString(), CommandParameter.Type.STRING))
        return command
    }

    /**
     * Sends a setOperatingMode command.
     *
     * @param mode  New operating mode.
     * @param label Label of action group.
     */
    fun applySetOperatingMode(mode: EPOSDevicesStates.VaillantOperatingModeState, label: String?): String {
        val command = getCommandForSetOperatingMode(mode)
        return applyWithCommand(command, label)
    }

    fun getCommandForSetSystemMode(mode: EPOSDevicesStates.VaillantSystemMode): Command {
        val command = Command("setSystemMode")
        command.addParameter(CommandParameter(mode.toString(), CommandParameter.Type.STRING))
        return command
    }

    /**
     * Sends a setSystemMode command.
     *
     * @param mode  New system operating mode.
     * @param label Label of action group.
     */
    fun applySetSystemMode(mode: EPOSDevicesStates.VaillantSystemMode, label: String?): String {
        val command = getCommandForSetSystemMode(mode)
        return applyWithCommand(command, label)
    }

    fun getCommandForSetTargetDHWTemperature(targetTemperature: Float): Command {
        val command = Command("setTargetDHWTemperature")
        // Float.toString gives text such as "55.0" for 55f, and getStateFromCommandList later
        // copies that text into the state value.
        command.addParameter(CommandParameter(targetTemperature.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    /**
     * Sets the target domestic hot water temperature.
     *
     * @param targetTemperature New temperature set point.
     * @param label             Label of action group.
     */
    fun applySetTargetDHWTemperature(targetTemperature: Float, label: String?): String {
        val command = getCommandForSetTargetDHWTemperature(targetTemperature)
        return applyWithCommand(command, label)
    }

    fun getCommandForRefreshTargetDHWTemperature(): Command {
        // Refresh commands carry no parameters.
        return Command("refreshTargetDHWTemperature")
    }

    /**
     * Update the current target domestic Hot water temperature.
     *
     * @param label Label of action group.
     */
    fun applyRefreshTargetDHWTemperature(label: String?): String {
        val command = getCommandForRefreshTargetDHWTemperature()
        return applyWithCommand(command, label)
    }

    fun getCommandForRefreshSystemMode(): Command {
        return Command("refreshSystemMode")
    }

    /**
     * Refreshes the system mode.
     *
     * @param label Label of action group.
     */
    fun applyRefreshSystemMode(label: String?): String {
        val command = getCommandForRefreshSystemMode()
        return applyWithCommand(command, label)
    }

    fun getCommandForRefreshSerialNumber(): Command {
        return Command("refreshSerialNumber")
    }

    /**
     * Refresh the device serial number.
     *
     * @param label Label of action group.
     */
    fun applyRefreshSerialNumber(label: String?): String {
        val command = getCommandForRefreshSerialNumber()
        return applyWithCommand(command, label)
    }

    fun getCommandForRefreshOperatingMode(): Command {
        return Command("refreshOperatingMode")
    }

    /**
     * Refreshes the operating mode.
     *
     * @param label Label of action group.
     */
    fun applyRefreshOperatingMode(label: String?): String {
        val command = getCommandForRefreshOperatingMode()
        return applyWithCommand(command, label)
    }

    fun getCommandForRefreshCapabilities(): Command {
        return Command("refreshCapabilities")
    }

    /**
     * Refreshes the device capabilities.
     *
     * @param label Label of action group.
     */
    fun applyRefreshCapabilities(label: String?): String {
        val command = getCommandForRefreshCapabilities()
        return applyWithCommand(command, label)
    }
}
