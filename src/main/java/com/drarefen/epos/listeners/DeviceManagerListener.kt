package com.drarefen.epos.listeners

import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceState

/**
 * Device Manager listener to interact with [DeviceManager].
 */
interface DeviceManagerListener : EPListener {
    /**
     * Callback executed when a new device is created.
     * This callback is notified when the device is added to the [DeviceManager].
     * @param deviceUrl the url of the device added.
     */
    fun onDeviceCreated(deviceUrl: String) {}

    /**
     * Callback executed when a device has been updated.
     * This callback is notified when the device is updated in the [DeviceManager].
     * @param deviceUrl the url of the device updated.
     */
    fun onDeviceUpdated(deviceUrl: String) {}

    /**
     * Callback executed when a device has been removed.
     * This callback is notified when the device is removed from the [DeviceManager].
     * @param deviceUrl the url of the device removed.
     */
    fun onDeviceRemoved(deviceUrl: String) {}

    /**
     * Callback executed when a device state change.
     * This callback is notified when the device states have changed in the [DeviceManager].
     * @param deviceUrl the url of the device updated.
     * @param deviceStates a list of device state updated. @see[DeviceState]
     */
    fun onDeviceStateChanged(deviceUrl: String, deviceStates: List<DeviceState>) {}

    /**
     * Callback executed when a device attribute change.
     * This callback is notified when the device attributes have changed in the [DeviceManager].
     * @param deviceUrl the url of the device updated.
     * @param deviceAttributes a list of attribute states updated. @see[DeviceAttribute]
     */
    fun onDeviceAttributeChanged(deviceUrl: String, deviceAttributes: List<DeviceAttribute>) {}

    /**
     * Unlike the other callbacks, this one carries several device urls at once and has no default
     * description; the empty body lets implementers skip it.
     */
    fun onDeviceEvent(deviceUrls: List<String>) {}
}
