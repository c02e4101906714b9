/*
 * RTS light that adds an on/off setter to RTSDevice, with the same command choice as
 * DimmerOnOff.setOnOff.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import org.json.JSONObject

/**
 * RTS light: on (for a time when a timer is given), off and my.
 */
open class OnOffLight(jsonObject: JSONObject) : RTSDevice(jsonObject) {

    /**
     * OFF sends "off"; ON sends "on", or "onWithTimer" when the timer is above 0. UNKNOWN sends
     * nothing and gives "".
     */
    fun setOnOff(state: OnOffState, timer: Int, actionLabel: String?): String = when (state) {
        OnOffState.OFF -> applyWithCommand(DeviceCommandUtils.getOffCommand(), actionLabel)
        // A timer of 60 sends the timed on command with 60, while 0 or a negative timer sends the
        // plain on command.
        OnOffState.ON -> applyWithCommand(
            if (timer > 0) DeviceCommandUtils.getOnCommandWithTimer(timer) else DeviceCommandUtils.getOnCommand(),
            actionLabel
        )
        else -> ""
    }
}
