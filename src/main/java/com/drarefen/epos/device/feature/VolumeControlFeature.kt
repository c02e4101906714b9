/*
 * Exposes volume reading and control for a Device: the level and mute flag are read from named
 * device states, and each apply method builds its command through the companion and passes it,
 * with the optional label, to the device's applyWithCommand, returning that call's String result.
 * Every member casts this to Device, so an implementer that is not a Device fails with a
 * ClassCastException.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeBoolean
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

public interface VolumeControlFeature : OGPFeature {
    /**
     * Read from the device on each access, with 0 passed as the toSafeInt fallback.
     */
    public val volumeLevel: Int
        get() = "core:VolumeLevelState".stateValue(this as Device).toSafeInt(0)

    public val mute: Boolean
        get() = "core:muteState".stateValue(this as Device).toSafeBoolean(false)

    public fun applySetVolumeLevel(volumeLevel: Int, actionLabel: String?): String =
        (this as Device).applyWithCommand(
            command = getCommandForSetVolumeLevel(volumeLevel),
            label = actionLabel,
        )

    public fun applyMute(actionLabel: String?): String =
        (this as Device).applyWithCommand(
            command = commandForMute,
            label = actionLabel,
        )

    public fun applyUnMute(actionLabel: String?): String =
        (this as Device).applyWithCommand(
            command = commandForUnMute,
            label = actionLabel,
        )

    public companion object {
        public const val FEATURE_NAME: String = "volumeControl"

        public fun getCommandForSetVolumeLevel(volumeLevel: Int): Command =
            Command("setVolumeLevel", CommandParameter(volumeLevel, CommandParameter.Type.INTEGER))

        public fun getCommandForSetVolume(volumeLevel: Int): Command =
            Command("setVolume", CommandParameter(volumeLevel, CommandParameter.Type.INTEGER))

        // This is a getter, so each read builds a new Command instead of sharing one instance.
        public val commandForMute: Command
            get() = Command("mute")

        public val commandForUnMute: Command
            get() = Command("unMute")
    }
}
