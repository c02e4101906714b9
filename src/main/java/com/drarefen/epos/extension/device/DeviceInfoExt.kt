package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceStatesNames
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.enums.DeviceStatusColor

/*
 * Values derived from a device's URL ("protocol://gateway/address#subsystem"), states and
 * attributes, behind the properties of the same names in Device.
 */

private fun urlSegments(device: Device): List<String> = device.deviceUrl.split("/")

/** The gateway id, the segment after "://"; null when the URL has none. */
fun getDeviceGateway(device: Device): String? = urlSegments(device).getOrNull(2)?.takeIf { it.isNotEmpty() }

/** Everything after the gateway, without the "#subsystem" part; null when the URL has none. */
fun getDeviceNode(device: Device): String? =
    urlSegments(device).drop(3).takeIf { it.isNotEmpty() }?.joinToString("/")?.substringBefore("#")

/** The part after "#"; null when the URL has no subsystem. */
fun getDeviceSubSystem(device: Device): String? =
    device.deviceUrl.substringAfter("#", "").takeIf { it.isNotEmpty() }

/** The segment after the gateway, without the "#subsystem" part; null when the URL has none. */
fun getDeviceAddress(device: Device): String? = urlSegments(device).getOrNull(3)?.substringBefore("#")

/** The priority lock timer; 0 when the state is missing or no number. */
fun getLockTimer(device: Device): Int =
    DeviceStatesNames.PRIORITY_LOCK_TIMER_STATE.stateValue(device).toSafeInt(0)

/**
 * Any positive timer counts; a missing or non-numeric state reads as 0, so the device counts as
 * not locked.
 */
fun isLockedByTimer(device: Device): Boolean = getLockTimer(device) > 0

/**
 * The raw state string goes through LockOrigin.fromString, which decides the value for unknown
 * text.
 */
fun getLockOrigin(device: Device): EPOSDevicesStates.LockOrigin =
    EPOSDevicesStates.LockOrigin.fromString(DeviceStatesNames.LOCK_ORIGIN_STATE.stateValue(device))

/** Null when the device has no priority lock level state. */
fun getPriorityLockLevel(device: Device): EPOSDevicesStates.PriorityLockLevelState? =
    DeviceStatesNames.PRIORITY_LOCK_LEVEL_STATE.state(device)?.let {
        // Parsed only when the state exists, so null means no state, not an unknown level.
        EPOSDevicesStates.PriorityLockLevelState.fromString(it.value)
    }

/** Null when the device has no measured value type attribute. */
fun getTemperatureMeasuredType(device: Device): EPOSDevicesStates.TemperatureMeasuredType? =
    DeviceStatesNames.MEASURED_VALUE_TYPE.attribute(device)?.let {
        // As with the lock level, null only when the attribute is absent.
        EPOSDevicesStates.TemperatureMeasuredType.fromString(it.value)
    }

/**
 * True only when the status state parses to UNAVAILABLE; any other parsed value counts as
 * available here.
 */
fun isStatusStateUnAvailable(device: Device): Boolean =
    EPOSDevicesStates.AvailabilityState.fromString(DeviceStatesNames.CORE_STATUS_STATE.stateValue(device)) ==
        EPOSDevicesStates.AvailabilityState.UNAVAILABLE

/** Red when the device or its status state reads unavailable, else green. */
fun getCurrentDeviceStatusColor(device: Device): DeviceStatusColor =
    if (!device.isAvailable || isStatusStateUnAvailable(device)) DeviceStatusColor.ColorRed else DeviceStatusColor.ColorGreen

/** The areas of the device: its place, when it has one, then its zones. */
fun getAllAreaOIDS(device: Device): List<String> =
    listOfNotNull(device.placeOID.takeIf { it.isNotEmpty() }) + device.zoneOIDList

/** The 4T variants are the widgets whose name ends with "4T". */
fun is4TDevice(device: Device): Boolean = device.widget.endsWith("4T")

/**
 * The attribute text becomes true only for a case-insensitive "true".
 */
fun isDIY(device: Device): Boolean = DeviceStatesNames.RTS_DIY.attributeValue(device).toSafeBoolean()

/**
 * Checks for the same "identify" command that applyIdentify sends.
 */
fun isIdentificationAvailable(device: Device): Boolean = device.canApplyCommand("identify")

/** An empty failure type or "NO_FAILURE" counts as success, as in Device.setExecutingAtTime. */
fun isLastExecutionSuccess(device: Device): Boolean =
    device.failureType.isNullOrEmpty() || device.failureType == "NO_FAILURE"
