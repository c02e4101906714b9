package com.drarefen.epos.device

import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * The device states a light is expected to reach once a command is done, written before the
 * server reports them.
 */
object DeviceStateCommandUtils {

    /** core:LightIntensityState with the intensity (0-100) as given. */
    @JvmStatic
    fun getLightIntensityState(intensity: String): DeviceState =
        DeviceState(DeviceStatesNames.LIGHT_INTENSITY_STATE, CommandParameter.Type.INTEGER, intensity)

    /** core:OnOffState "on" or "off". */
    @JvmStatic
    fun getOnOffState(isOn: Boolean): DeviceState =
        DeviceState(DeviceStatesNames.ON_OFF_STATE, CommandParameter.Type.STRING, if (isOn) "on" else "off")

    /** core:RemainingTimeState with the timer of the command, in seconds. */
    @JvmStatic
    fun getSetIntensityWithTimerState(timer: String): DeviceState =
        DeviceState(DeviceStatesNames.REMAINING_TIME_STATE, CommandParameter.Type.INTEGER, timer)
}
