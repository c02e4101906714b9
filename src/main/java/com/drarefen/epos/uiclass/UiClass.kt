package com.drarefen.epos.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

/**
 * A UI class of the setup ("RollerShutter", "Light" ...): the devices of that class, all of them or
 * by area, and the actions that send one command list to several of them at once.
 */
open class UiClass(val name: String, val deviceType: DeviceType) {

    /**
     * The devices of the setup whose UI class is this one, in the device manager's order.
     */
    open fun getDevices(): List<Device> =
        DeviceManager.getInstance().devices.filter { it.uiClassName == name }

    /**
     * The devices of this class placed in the area (place or zone) with this OID; none for a null
     * or empty OID.
     */
    open fun getDevicesByAreaOID(areaOID: String?): List<Device> {
        if (areaOID.isNullOrEmpty()) return emptyList()
        return getDevices().filter { it.placeOID == areaOID || it.zoneOIDList.contains(areaOID) }
    }

    /**
     * The devices of this class in any of the areas, each device once.
     */
    open fun getDevicesByAreaOIDs(areaOIDs: List<String>): List<Device> =
        getDevices().filter { device ->
            areaOIDs.any { device.placeOID == it || device.zoneOIDList.contains(it) }
        }

    /**
     * One action per device of the area that takes the commands.
     */
    open fun getApplyAll(placeOID: String?, uiCommand: List<Command>, sender: Device?): List<Action> =
        getApplyAll(getDevicesByAreaOID(placeOID), uiCommand)

    /**
     * One action per device of this class that takes the commands.
     */
    open fun getApplyAll(uiCommand: List<Command>, sender: Device?): List<Action> =
        getApplyAll(getDevices(), uiCommand)

    /**
     * Devices that take none of the commands get no action.
     */
    fun getApplyAll(devices: List<Device>, uiCommand: List<Command>): List<Action> =
        devices.mapNotNull { Device.getAction(it, uiCommand) }

    override fun toString(): String = name
}
