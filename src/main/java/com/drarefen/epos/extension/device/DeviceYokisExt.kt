package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.YokisTransceiver
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.Protocol

/**
 * When the setup contains a Yokis transceiver running version 4 or older, schedules a "refreshState"
 * command on this device after the given delay (in seconds), if the device supports it.
 */
fun Device.refreshYokisStates(actionName: String?, seconds: Int){
    // Only the first Yokis transceiver found in the setup decides; with none, nothing is
    // scheduled.
    DeviceManager.getInstance().allSetupDevices.firstOrNull { it.isProtocol(Protocol.YOKIS) && it.widget == "YokisTransceiver" }?.let {
        // The cast assumes any Yokis device with that widget is a YokisTransceiver; a different
        // class would throw here.
        if ((it as YokisTransceiver).currentOperatingVersion <= 4 &&
                this.canApplyCommand("refreshState")) {
            scheduleTask({
                applyWithCommand(Command("refreshState"), actionName, false)
            }, seconds)
        }
    }
}
