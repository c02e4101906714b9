/*
 * Reads a heating interface's state: operating mode, lock state, and target, maximum, minimum and
 * locked temperature limits, each from a named state. It also builds the interface's commands.
 * Every getCommandFor method delegates to DeviceCommandUtils. Each apply method passes the built
 * command, the label and false to the inherited applyWithCommand and returns its String. Commands
 * are never mapped back to states here, since getStateFromCommandList returns an empty list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class NestHeatingTemperatureInterface(json: JSONObject) : Device(json) {

    /**
     * A missing state passes null to fromString; the declared type here is non-null, unlike the
     * lock state below, whose result may be null.
     */
    val currentOperatingState: EPOSDevicesStates.NestOperatingMode
        get() = EPOSDevicesStates.NestOperatingMode.fromString(findStateWithName("nest:NestOperatingModeState")?.value)

    val currentLockUnlockState: EPOSDevicesStates.LockStates?
        get() = EPOSDevicesStates.LockStates.fromString(findStateWithName("core:LockedUnlockedState")?.value)

    /**
     * The five temperature readers share one pattern and differ only in the state name: the state
     * is read with EPConstant.TEMPERATURE as an extra argument, then converted with toFloat.
     */
    val currentTargetTemperature: Float
        get() = "core:TargetTemperatureState".stateValue(this, EPConstant.TEMPERATURE).toFloat()

    val currentMaxTargetTemperature: Float
        get() = "core:MaximumTargetTemperatureState".stateValue(this, EPConstant.TEMPERATURE).toFloat()

    val currentMinTargetTemperature: Float
        get() = "core:MinimumTargetTemperatureState".stateValue(this, EPConstant.TEMPERATURE).toFloat()

    val currrentMaximumLockTemperature: Float
        get() = "nest:NestMaximumLockedTemperatureState".stateValue(this, EPConstant.TEMPERATURE).toFloat()

    val currentMinimumLockTemperature: Float
        get() = "nest:NestMinimumLockedTemperatureState".stateValue(this, EPConstant.TEMPERATURE).toFloat()

    /**
     * These builders hold no logic of their own, so the command shape is set in
     * DeviceCommandUtils, which NestStructureConfiguration also uses.
     */
    fun getCommandForSetTargetTemperature(temp: Float): Command {
        return DeviceCommandUtils.getCommandForTargetTemperature(temp)
    }

    fun getCommandForSetThermalConfiguration(mode: EPOSDevicesStates.HeatingInterfaceConfigurationMode): Command {
        return DeviceCommandUtils.getCommandForSetThermalConfigurationMode(mode)
    }

    fun getCommandForSetOperatingMode(mode: EPOSDevicesStates.NestOperatingMode): Command {
        return DeviceCommandUtils.getCommandForNestOperatingMode(mode)
    }

    fun getCommandForRefreshThermalConfigurationAvailability(): Command {
        return DeviceCommandUtils.getCommandForRefreshThermalAvailability()
    }

    fun getCommandForRefreshSystemStatus(): Command {
        return DeviceCommandUtils.getCommandForRefreshSystemStatus()
    }

    fun getCommandForRefreshThermalConfiguration(): Command {
        return DeviceCommandUtils.getCommandForRefreshThermalConfiguration()
    }

    /**
     * Unlike the other builders, the target-temperature and operating-mode refresh commands have
     * no apply wrapper in this class, so sending them is left to the caller.
     */
    fun getCommandForRefreshTargetTemperature(): Command {
        return DeviceCommandUtils.getCommandForRefreshTargetTemperature()
    }

    fun getCommandForRefreshOperatingMode(): Command {
        return DeviceCommandUtils.getCommandForRefreshOperatingMode()
    }

    /**
     * Every apply method in this class passes false as the third argument, whereas MigoBoiler
     * calls the two-argument form.
     */
    fun applyTargetTemperature(temp: Float, label: String?): String {
        val command = getCommandForSetTargetTemperature(temp)
        return applyWithCommand(command, label, false)
    }

    fun applyThermalConfiguration(mode: EPOSDevicesStates.HeatingInterfaceConfigurationMode, label: String?): String {
        val command = getCommandForSetThermalConfiguration(mode)
        return applyWithCommand(command, label, false)
    }

    fun applyOperatingMode(mode: EPOSDevicesStates.NestOperatingMode, label: String?): String {
        val command = getCommandForSetOperatingMode(mode)
        return applyWithCommand(command, label, false)
    }

    fun applyRefreshThermalConfigurationAvailability(label: String?): String {
        val command = getCommandForRefreshThermalConfigurationAvailability()
        return applyWithCommand(command, label, false)
    }

    fun applyRefreshSystemStatus(label: String?): String {
        val command = getCommandForRefreshSystemStatus()
        return applyWithCommand(command, label, false)
    }

    fun applyRefreshThermalConfiguration(label: String?): String {
        val command = getCommandForRefreshThermalConfiguration()
        return applyWithCommand(command, label, false)
    }

    /**
     * Returns a new empty list whatever the input, so no command here yields a predicted state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return ArrayList()
    }
}
