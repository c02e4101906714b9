/*
 * Reads a device's timezone from its "core:TimezoneState" value and changes it by sending a
 * setTimezone command through the device's applyWithCommand. The companion builds that command
 * without needing a device, and each member casts this to Device, so implementers must also be
 * Device instances.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

interface TimeFeature : OGPFeature {


    /**
     * Defines the current timezone.
     * */
    val timezone: String
        get() = "core:TimezoneState".stateValue(this as Device)

    /**
     * The timezone string is passed unchanged as a STRING parameter; the returned string is
     * whatever identifier applyWithCommand gives back.
     */
    fun applySetTimezone(timezone: String, actionLabel: String?): String =
        (this as Device).applyWithCommand(
            command = getCommandForSetTimezone(timezone = timezone),
            actionLabel = actionLabel
        )

    companion object {
        const val FEATURE_NAME = "time"

        /**
         * @see TimeFeature.applySetTimezone
         *
         * Returns the command for setTimezone
         * @param timezone The timeZone id to set
         */
        fun getCommandForSetTimezone(timezone: String): Command = Command(
            "setTimezone",
            CommandParameter(timezone, CommandParameter.Type.STRING)
        )
    }
}
