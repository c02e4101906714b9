package com.drarefen.epos.device

import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

/**
 * Abstract class implemented by all Sensor concrete objects.
 *@constructor Creates a Sensor from JSON.
 */
abstract class Sensor(jsonObject: JSONObject) : Device(jsonObject),HistoryValuesDevice {
    val currentBatteryState: EPOSDevicesStates.BatteryState
        /**
         * Gets the sensor's current battery state.
         *
         * @return The current battery state
         * @see EPOSDevicesStates.BatteryState
         */
        get() {
            val currentBatteryStateValue = getValueForDeviceStateName("core:SensorDefectState")
            return getBatteryStateForValue(currentBatteryStateValue)
        }
    val powerSourceType: EPOSDevicesStates.PowerSourceType
        /**
         * Gets the sensor's power source type
         *
         * @return which type of power source it runs on.
         * @see EPOSDevicesStates.PowerSourceType
         */
        get() {
            val powerSourceTypeAttributes = findAttributeWithName("core:PowerSourceType")
            return getPowerSourceTypeFromAttribute(powerSourceTypeAttributes)
        }
    val isSensorDead: Boolean
        /**
         * Checks if the sensor is dead.
         *
         * @return true if the sensor is dead, false otherwise
         * @see EPOSDevicesStates.BatteryState.DEAD
         */
        get() = currentBatteryState == EPOSDevicesStates.BatteryState.DEAD
    val rootDeviceURL: String
        /**
         * @return the device url of the devices's root
         */
        get() {
            val deviceUrl = deviceUrl
            val currentDeviceURLArray =
                deviceUrl.split(
                    "#".toRegex()
                ).dropLastWhile { it.isEmpty() }.toTypedArray()
            // A URL without "#" has one segment and is treated as its own root, with no device
            // lookup.
            if (currentDeviceURLArray.size == 1) {
                return deviceUrl
            }
            // Iterating over a copy of the manager's device list means the loop does not walk the
            // live collection while it may be changing.
            for (device in ArrayList(
                DeviceManager.getInstance().devices
            )) {
                // This is a substring match on the part before "#", so the first device in list
                // order whose URL contains it wins; that may be this device itself or an unrelated
                // one sharing the prefix.
                if (device.deviceUrl.contains(currentDeviceURLArray[0])) {
                    return device.deviceUrl
                }
            }
            // If no device matches, the sensor's own URL is used as the root.
            return deviceUrl
        }
    val rootDevicePlaceOID: String
        /**
         * @return the places identifier of the devices's root
         */
        get() {
            val deviceUrl = deviceUrl
            val currentDeviceURLArray =
                deviceUrl.split(
                    "#".toRegex()
                ).dropLastWhile { it.isEmpty() }.toTypedArray()
            // This follows the same root resolution as rootDeviceURL but returns the matched
            // device's placeOID; a lone segment or no match falls back to this sensor's placeOID.
            if (currentDeviceURLArray.size == 1) {
                return placeOID
            }
            for (device in ArrayList(
                DeviceManager.getInstance().devices
            )) {
                if (device.deviceUrl.contains(currentDeviceURLArray[0])) {
                    return device.placeOID
                }
            }
            return placeOID
        }

    /**
     * A null or unknown value maps to NO_DEFECT, so a missing state never reports LOW or DEAD.
     */
    fun getBatteryStateForValue(batteryStateValue: String?): EPOSDevicesStates.BatteryState {
        return when (batteryStateValue) {
            "lowBattery" -> EPOSDevicesStates.BatteryState.LOW
            "dead" -> EPOSDevicesStates.BatteryState.DEAD
            "noDefect" -> EPOSDevicesStates.BatteryState.NO_DEFECT
            "maintenanceRequired" -> EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED
            else -> EPOSDevicesStates.BatteryState.NO_DEFECT
        }
    }

    private fun getPowerSourceTypeFromAttribute(foundAttribute: DeviceAttribute?): EPOSDevicesStates.PowerSourceType {
        if (foundAttribute == null) {
            return EPOSDevicesStates.PowerSourceType.UNKNOWN
        }
        // The name is checked again so that an attribute with another name yields UNKNOWN instead
        // of being read as a power source.
        if (foundAttribute.name == "core:PowerSourceType") {
            return when (foundAttribute.value) {
                "mainSupply" -> EPOSDevicesStates.PowerSourceType.MAIN_SUPPLY
                "battery" -> EPOSDevicesStates.PowerSourceType.BATTERY
                else -> EPOSDevicesStates.PowerSourceType.UNKNOWN
            }
        }
        return EPOSDevicesStates.PowerSourceType.UNKNOWN
    }
    /**
     * @return The state name used for historized values queries
     * @see SensorHistoryValuesManager
     */
    abstract fun getHistoryState(): String
    /**
     * Create a list of states from a list of commands.
     *
     * @param commandList a list of commands objects.
     * @return a list of state objects.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // The base sensor derives no states from commands, so subclasses must override this to
        // report any.
        return listOf()
    }
    /**
     * Launches the values list request for the sensor device's current state.
     *
     * @param from Timestamp start.
     * @param to Timestamp end.
     * @see SensorHistoryValuesManager.startGetStatesHistoryValues
     */
    override fun requestStatesHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetStatesHistoryValues(deviceUrl, from, to)
    }

    /**
     * Launches the values list request for the sensor device's specific state.
     *
     * @param from Timestamp start.
     * @param to Timestamp end.
     * @param stateName The name of the state to query for.
     * @see SensorHistoryValuesManager.startGetHistoryValues
     */
    fun requestHistoryValues(from: Long, to: Long, stateName: String) {
        SensorHistoryValuesManager.getInstance().startGetHistoryValues(deviceUrl, from, to, stateName)
    }

    /**
     * Launches the values list request for the sensor device's current state.
     *
     * @param from Timestamp start.
     * @param to Timestamp end.
     * @see SensorHistoryValuesManager.startGetHistoryValues
     */
    override fun requestHistoryValues(from: Long, to: Long) {
        // The parameterless history requests all query the subclass-supplied getHistoryState().
        SensorHistoryValuesManager.getInstance().startGetHistoryValues(deviceUrl, from, to, getHistoryState())
    }

    override fun requestDailyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetDailyHistoryValues(deviceUrl, from, to, getHistoryState())
    }

    override fun requestMonthlyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetMonthlyHistoryValues(deviceUrl, from, to, getHistoryState())
    }

    override fun requestStackedHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetStackedHistoryValues(deviceUrl, from, to, getHistoryState())
    }

    override fun requestStackedDailyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetDailyStackedHistoryValues(deviceUrl, from, to, getHistoryState())
    }

    override fun requestStackedMonthlyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetMonthlyStackedHistoryValues(deviceUrl, from, to, getHistoryState())
    }
}
