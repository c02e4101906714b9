package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.VibrationState
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceState

interface IVibrationImpl {

    /**
     * Use this function to determine the vibration state of the device.
     *
     * @return The [VibrationState] of the device.
     */
    fun getCurrentVibrationState(): VibrationState {
        val stateToFind = "core:VibrationState"
        val deviceState = stateToFind.stateValue(this as Device)
        val vibrationState =  VibrationState.fromString(deviceState)
        // core:VibrationState is used when it resolves; only an UNKNOWN result falls back to
        // io:VibrationDetectedState.
        if (vibrationState != VibrationState.UNKNOWN) return vibrationState

        val stateValue = "io:VibrationDetectedState".stateValue(this as Device)
        return VibrationState.fromString(stateValue)
    }

    /**
     * Use this function to determine the vibration state based on a [DeviceState].
     *
     * @return The [VibrationState].
     */
    fun getVibrationStateFromState(deviceState: DeviceState?): VibrationState {
        val stateValue = deviceState?.value
        // Case-insensitive match against the enum names; null or unmatched values give UNKNOWN.
        return VibrationState.values().firstOrNull {
            stateValue.equals(it.toString(), true)
        } ?: VibrationState.UNKNOWN
    }

    /**
     * Use this function to determine the vibration state of the device based on an [Action].
     *
     * @return The [VibrationState]
     */
    fun getVibrationStateFromAction(action: Action): VibrationState {
        // Only core:VibrationState is read here; unlike getCurrentVibrationState, there is no
        // fallback to io:VibrationDetectedState.
        val stateToFind = "core:VibrationState"
        val deviceState = stateToFind.stateFrom(this as Device, action)
        return getVibrationStateFromState(deviceState)
    }
}
