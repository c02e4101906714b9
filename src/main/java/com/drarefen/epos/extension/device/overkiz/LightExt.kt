package com.drarefen.epos.extension.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceStatesNames
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.attributeValue

/**
 * The Hue lamp type read from the device's lamp type attribute; UNKNOWN when it is missing.
 */
fun getLampType(device: Device): EPOSDevicesStates.HueLampType =
    EPOSDevicesStates.HueLampType.fromString(DeviceStatesNames.LAMP_TYPE.attributeValue(device))
