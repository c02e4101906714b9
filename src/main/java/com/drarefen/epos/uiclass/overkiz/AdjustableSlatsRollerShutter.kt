/*
 * Roller-shutter UI class whose apply-all actions target only devices that share the sender's
 * widget, either within one area or across all devices. Both overrides filter the device list,
 * then hand it to the inherited list overload.
 */
package com.drarefen.epos.uiclass.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.uiclass.UiClass

open class AdjustableSlatsRollerShutter(name: String, deviceType: DeviceType) :
  UiClass(name, deviceType) {

  override fun getApplyAll(
    placeOID: String?,
    uiCommand: List<Command>,
    sender: Device?
  ): List<Action> {
    // A missing place or sender gives no actions.
    if (placeOID.isNullOrEmpty()) return emptyList()
    if (sender == null) return emptyList()
    val devices = ArrayList<Device>()
    getDevicesByAreaOID(placeOID).also {
      val widget: String? = sender.widget
      // With no sender widget the list stays empty, and that empty list is still passed on.
      if (!widget.isNullOrEmpty()) {
        devices.addAll(it.filter { device ->
          device.widget == widget
        })
      }
      // This return leaves getApplyAll itself, not just the also block.
      return getApplyAll(devices, uiCommand)
    }
  }

  override fun getApplyAll(uiCommand: List<Command>, sender: Device?): List<Action> {
    if (sender == null) return emptyList()
    val devices = ArrayList<Device>()
    getDevices().also {
      val widget: String? = sender.widget
      if (!widget.isNullOrEmpty()) {
        devices.addAll(it.filter { device ->
          device.widget == widget
        })
      }
      return getApplyAll(devices, uiCommand)
    }
  }
}
