/*
 * Exposes a Zigbee configuration device's JSON-backed states and attributes as typed properties,
 * and sends it a factory reset. Each getter reads its key again on every access, so values follow
 * the device's current data. The `as Int` and `as String` casts assume the extension functions
 * return that type for the given operation constant; any other type throws.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class LorvivikConfigurationTool(jsonObject: JSONObject) :
    Device(jsonObject) {
    val zigbeeUpdateDownloadProgressState: Int
        get() =
            stateValue("zigbee:ZigbeeUpdateDownloadProgressState", this, EPConstant.COMMON_INTEGER_OPERATION)
                    as Int

    val linkQualityIndicator: Int
        get() = stateValue("zigbee:LinkQualityIndicatorState", this, EPConstant.COMMON_INTEGER_OPERATION)
                as Int

    val zigbeeUpdateState: EPOSDevicesStates.ZigbeeUpdateState
        get() = EPOSDevicesStates.ZigbeeUpdateState.fromString(getValueForDeviceStateName("zigbee:ZigbeeUpdateState"))

    val role: String
        get() = attributeValue("zigbee:Role", this, EPConstant.COMMON_STRING_OPERATION) as String

    val macAddress: String
        get() = attributeValue("core:MacAddress", this, EPConstant.COMMON_STRING_OPERATION) as String

    val batteryLevel: Int
        get() = state("core:BatteryLevelState", this).toInt()

    /**
     * Gets the reset command from DeviceCommandUtils and passes it to applyWithCommand with the
     * caller's label. The call returns whatever string applyWithCommand produces.
     */
    fun applyResetFactoryDefaults(actionName: String?): String {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForResetFactoryDefaults(),
            actionName,
            false
        )
    }

    /**
     * Returns an empty list for any input, so commands aimed at this device never produce
     * predicted states.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }
}
