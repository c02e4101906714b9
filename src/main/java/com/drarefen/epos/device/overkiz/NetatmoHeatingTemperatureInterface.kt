/*
 * Wraps a Netatmo heating device's JSON record, reading its states as typed values and building
 * and sending its commands. Getters look up named states and turn them into enums, numbers or
 * strings. The getCommandFor methods build Command objects through DeviceCommandUtils, and the set
 * methods send those commands with applyWithCommand, or with applyDelayCommand when a refresh is
 * delayed. Related devices come from shared registries: the home from DeviceManager by gateway,
 * and devices in the same room from the HeatingSystem UI class, matched by room id.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates.BatteryState
import com.drarefen.epos.device.EPOSDevicesStates.NetatmoOperatingModeState
import com.drarefen.epos.device.EPOSDevicesStates.NetatmoPilotWireModeState
import com.drarefen.epos.extension.device.getDeviceGateway
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.UiClassManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol
import org.json.JSONObject
import java.util.Collections

open class NetatmoHeatingTemperatureInterface(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Names of the device states that the getters below read.
     */
    companion object {
        private const val NETATMO_CORE_OPERATING_MODE_STATE =
            "core:OperatingModeState"
        private const val NETATMO_PILOT_WIRE_STATE = "netatmo:NetatmoPilotWireModeState"
        private const val NETATMO_LAST_DEVICE_CONNECTION_STATE =
            "core:LastDeviceConnectionState"
    }

    /**
     * This is a substring match, so any controllable containing netatmo:Muller counts, including
     * the FPN and FP4 room controllers that the next flags match exactly.
     */
    val isMuller = controllable.contains("netatmo:Muller")
    val isMullerFpn = controllable == "netatmo:MullerFPNRoomController"

    val isMullerFp4 = controllable == "netatmo:MullerFP4RoomController"

    /**
     * Returns whatever fromString gives for the raw state text, which may be null.
     */
    fun getOperatingModeState(): NetatmoOperatingModeState? {
        val stateValue = getValueForDeviceStateName(NETATMO_CORE_OPERATING_MODE_STATE)
        return NetatmoOperatingModeState.fromString(stateValue)
    }

    fun getNetatmoPilotWireModeState(): NetatmoPilotWireModeState? {
        val stateValue = getValueForDeviceStateName(NETATMO_PILOT_WIRE_STATE)
        return NetatmoPilotWireModeState.fromString(stateValue)
    }

    // State is in seconds, returned in milliseconds
    fun getLastDeviceConnectionState(): Long {
        // The text is parsed with toLong, so non-numeric text throws; for example, 1700 seconds
        // becomes 1700000.
        return getValueForDeviceStateName(NETATMO_LAST_DEVICE_CONNECTION_STATE).toLong() * 1000
    }

    fun getNetatmoRoomId(): String {
        // The lookup result is cast to String, so this only returns when the state comes back as a
        // string.
        return stateValue("netatmo:RoomId", this, EPConstant.COMMON_STRING_OPERATION) as String
    }

    fun getTargetTemperatureState(): Float {
        // Accepts any Number from the lookup; for example, an Int 20 becomes 20.0f.
        return (stateValue("core:TargetTemperatureState", this, EPConstant.TEMPERATURE) as Number).toFloat()
    }

    fun getBatteryState(): BatteryState? {
        val state = findStateWithName("core:BatteryLevelState")
        // A missing state or a null value gives UNKNOWN rather than null.
        if (state?.value == null)
            return BatteryState.UNKNOWN
        // Levels map one step down: "high" reports NORMAL and "low" reports VERY_LOW; any other
        // text falls through to UNKNOWN.
        when (state.value) {
            "full" -> return BatteryState.FULL
            "high" -> return BatteryState.NORMAL
            "medium" -> return BatteryState.LOW
            "low" -> return BatteryState.VERY_LOW
        }
        return BatteryState.UNKNOWN
    }


    fun getDerogationEndTimeState(): Int {
        // The value is cast to Number and then truncated to Int.
        return (stateValue("core:DerogationEndDateTimeState", this, EPConstant.COMMON_INTEGER_OPERATION) as Number).toInt()
    }

    fun getWeeklySchedulesState(): String {
        // Returned as raw state text, with no parsing.
        return getValueForDeviceStateName("core:WeeklySchedulesState")
    }

    // Looks up the home by URL, then among unknown devices, then among setup devices on the same gateway
    fun getNetatmoHome(): NetatmoHome? {
        val gatewayGid = getDeviceGateway(this)
        val protocol = Protocol.NETATMO
        // The home URL comes from this device's gateway; for example, gateway G gives the protocol
        // string, then "://G/home".
        val url = protocol.protocolString + "://" + gatewayGid + "/home"
        var home =
            DeviceManager.getInstance().getDeviceByUrl(url)
        if (home == null) {
            val unknownHome =
                DeviceManager.getInstance().getUnknownDeviceByUrl(url)
            if (unknownHome == null) {
                // Takes the first setup device that is a Netatmo NetatmoHome on the same gateway;
                // when none matches, home stays null and null is returned.
                home = DeviceManager.getInstance().getSetupDevices().firstOrNull { device ->
                    device.isProtocol(Protocol.NETATMO) &&
                            getDeviceGateway(device) == gatewayGid &&
                            device is NetatmoHome
                }
            } else
                return unknownHome as NetatmoHome
        } else
            return home as NetatmoHome
        return home as NetatmoHome?
    }

    fun getNetatmoDevicesInSameRoom(excludeThisDeviceFromList: Boolean = true): List<String> {
        val netatmoDevices = mutableListOf<String>()
        // When the HeatingSystem UI class is missing, the let block is skipped and the empty list
        // is returned.
        val uiClassHeatingSystem = UiClassManager.getInstance().getUiClassByName("HeatingSystem")
        uiClassHeatingSystem?.let { uiclass ->
            netatmoDevices.addAll(uiclass.getDevices().filter {
                // This device's own room id is read again for every candidate device.
                it.isProtocol(Protocol.NETATMO)
                        && it is NetatmoHeatingTemperatureInterface
                        && it.getNetatmoRoomId() == getNetatmoRoomId()
            }.map { device -> device.deviceUrl })
            // This device matches its own room id, so its URL is in the list; remove drops only
            // the first occurrence.
            if (excludeThisDeviceFromList)
                netatmoDevices.remove(deviceUrl)
        }
        return netatmoDevices
    }

    /**
     * No states are derived from commands; the result is an empty list for any input.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    @JvmOverloads
    fun setRefreshState(label: String?, timeDelayInSeconds: Int = 0) {
        // A zero delay sends the refresh at once and discards the applyWithCommand result; any
        // other value, including a negative one, is sent as a single DelayCommand tagged NETATMO.
        if (timeDelayInSeconds == 0) {
            applyWithCommand(getCommandForRefreshState(), label, false)
        } else {
            applyDelayCommand(
                Collections.singletonList(
                    DelayCommand(
                        getCommandForRefreshState(),
                        Protocol.NETATMO,
                        label,
                        timeDelayInSeconds
                    )
                )
            )
        }
    }

    fun setOperationModeState(state: NetatmoOperatingModeState, label: String?): String? {
        // When isValidForSetOperationMode rejects the mode, this returns null and sends nothing.
        val command = getCommandForOperationModeState(state) ?: return null
        return applyWithCommand(command, label, false)
    }

    fun setTargetTemperature(temperature: Float, label: String?): String? {
        val command = getCommandForTargetTemperature(temperature)
        return applyWithCommand(command, label, false)
    }

    fun setNetatmoDerogatedTargetRoomTemperature(
        temperature: Float,
        end_time: Int,
        label: String
    ): String? {
        // end_time is passed to DeviceCommandUtils unchanged, together with the temperature.
        val command = DeviceCommandUtils.getCommandForNetatmoDerogatedTargetRoomTemperature(temperature, end_time)
        return applyWithCommand(command, label, false)
    }

    fun setNetatmoOperatingMode(state: NetatmoOperatingModeState, label: String): String? {
        val command = DeviceCommandUtils.getCommandForNetatmoOperatingMode(state)
        return applyWithCommand(command, label, false)
    }

    fun setNetatmoOperatingMode(
        state: NetatmoOperatingModeState,
        end_time: Int,
        label: String
    ): String? {
        // Same as the overload above, except that the command also carries an end time.
        val command = DeviceCommandUtils.getCommandForNetatmoOperatingMode(state, end_time)
        return applyWithCommand(command, label, false)
    }

    fun refreshAllThermostatStates(label: String): String? {
        val command = DeviceCommandUtils.getCommandForRefreshAllThermostatStates()
        return applyWithCommand(command, label, false)
    }

    fun cancelNetatmoDerogatedTargetTemperature(): String? {
        val command = DeviceCommandUtils.getCommandForCancelNetatmoDerogatedTargetTemperature()
        return applyWithCommand(command, label, false)
    }

    fun getCommandForRefreshState(): Command {
        return DeviceCommandUtils.getCommandForRefreshState()
    }

    fun getCommandForOperationModeState(state: NetatmoOperatingModeState): Command? {
        // A null result marks a mode as invalid for room devices; setOperationModeState relies on
        // this to skip sending.
        return if (state.isValidForSetOperationMode()) {
            DeviceCommandUtils.getCommandForOperationModeState(state)
        } else {
            null
        }
    }

    fun getCommandForPilotWireMode(state: NetatmoPilotWireModeState): Command {
        return DeviceCommandUtils.getCommandForNetatmoPilotWireMode(state)
    }

    fun getCommandForTargetTemperature(temperature: Float): Command {
        return DeviceCommandUtils.getCommandForTargetTemperature(temperature)
    }
}
