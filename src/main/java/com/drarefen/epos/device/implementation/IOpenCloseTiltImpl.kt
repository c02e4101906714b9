package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.OpenClosedTiltState
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceState

/**
 * Interface used to handle devices that can be tilt.
 */
interface IOpenCloseTiltImpl {

    /**
     * Use this function to determine the state of the tilt of the device.
     *
     * @return The [OpenClosedTiltState] of the device.
     */
    fun getCurrentOpenClosedTiltState(): OpenClosedTiltState {
        val stateToFind = "core:OpenClosedTiltState"
        // Reads the current value of core:OpenClosedTiltState from this device and maps it through
        // fromString.
        val deviceState = stateToFind.stateValue(this as Device)
        return OpenClosedTiltState.fromString(deviceState)
    }

    /**
     * Use this function to determine the state of the tilt of the device based on a [DeviceState].
     *
     * @param deviceState The [DeviceState] corresponding to the state you want the tilt state.
     *
     * @return The [OpenClosedTiltState].
     */
    fun getOpenCloseStatedTiltFromState(deviceState: DeviceState?): OpenClosedTiltState {
        val stateValue = deviceState?.value
        // Matching ignores case, and a null or unmatched value gives UNKNOWN rather than failing.
        return OpenClosedTiltState.values().firstOrNull {
            stateValue.equals(it.toString(), true)
        } ?: OpenClosedTiltState.UNKNOWN
    }

    /**
     * Use this function to determine the state of the tilt of the device based on an [Action].
     *
     * @param action The [Action] corresponding to the state you want the tilt state.
     *
     * @return The [OpenClosedTiltState] of this device.
     */
    fun getOpenClosedTiltStateFromAction(action: Action): OpenClosedTiltState {
        val stateToFind = "core:OpenClosedTiltState"
        // Takes the tilt state that the action would produce for this device, not the device's
        // current state.
        val deviceState = stateToFind.stateFrom(this as Device, action)
        return getOpenCloseStatedTiltFromState(deviceState)
    }
}
