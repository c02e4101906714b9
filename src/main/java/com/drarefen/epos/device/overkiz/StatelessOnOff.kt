/*
 * Sends on, timed on and off to an RTS receiver, using the command builders of DeviceCommandUtils.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import org.json.JSONObject

/**
 * RTS on/off receiver: it reports no state, so its state is known only from the commands sent.
 */
open class StatelessOnOff(jsonObject: JSONObject) : RTSDevice(jsonObject) {

    fun switchOn(actionLabel: String?): String =
        applyWithCommand(DeviceCommandUtils.getOnCommand(), actionLabel)

    /**
     * The timer is passed through as given, unlike StatefulOnOff.switchOn, which sends plain on
     * for 0.
     */
    fun switchOnWithTimer(actionLabel: String?, timer: Int): String =
        applyWithCommand(DeviceCommandUtils.getOnCommandWithTimer(timer), actionLabel)

    fun switchOff(actionLabel: String?): String =
        applyWithCommand(DeviceCommandUtils.getOffCommand(), actionLabel)
}
