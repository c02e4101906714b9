/*
 * Door lock that exposes lock and unlock through thin wrappers around ILockUnlockImpl members, and
 * merges the states of the lock/unlock and open/close features.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.LockStates
import com.drarefen.epos.device.implementation.ILockUnlockImpl
import com.drarefen.epos.device.implementation.IOpenCloseImpl
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Door lock that is locked and unlocked; whether the door is open is reported but not commanded.
 */
open class LockUnlockDoorLockWithUnknownPosition(jsonObject: JSONObject) : Device(jsonObject),
    ILockUnlockImpl,
    IOpenCloseImpl {

    fun getCurrentLockState(): LockStates = currentLockedUnlockedState

    /**
     * Takes a non-null action, unlike the Action? readers of the other devices here.
     */
    fun getLockStateFromAction(action: Action): LockStates = getLockedUnlockedFromAction(action)

    fun lock(actionLabel: String?): String = applyLock(actionLabel)

    fun unlock(actionLabel: String?): String = applyUnlock(actionLabel)

    /**
     * Lock/unlock states come first, then open/close states, from the same commands.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        getLockUnlockFeatureStateFromCommandList(commandList) + getOpenCloseFeatureStateFromCommandList(commandList)
}
