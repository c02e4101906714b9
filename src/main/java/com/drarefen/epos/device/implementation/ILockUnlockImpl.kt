/*
 * Provides lock and unlock behaviour for a Device. The lock and unlock getters build the commands,
 * which are sent through applyWithCommand. The locked state is read either from the device or from
 * the states an Action would produce, and both paths go through getLockedUnlockedStateFromState to
 * reach a LockStates value. The annotated method predicts the affected state from a list of
 * commands.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.LockStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

public interface ILockUnlockImpl {
    public fun applyLock(label: String?): String =
        (this as Device).applyWithCommand(
            command = commandForLock,
            label = label
        )

    public fun applyUnlock(label: String?): String =
        (this as Device).applyWithCommand(
            command = commandForUnlock,
            label = label
        )

    public val commandForLock: Command
        get() = Command("lock")

    public val commandForUnlock: Command
        get() = Command("unlock")

    public fun getLockedUnlockedFromAction(action: Action): LockStates {
        return getLockedUnlockedStateFromState("core:LockedUnlockedState".stateFrom(this as Device, action))
    }

    public val currentLockedUnlockedState: LockStates
        get() = getLockedUnlockedStateFromState("core:LockedUnlockedState".state(this as Device))

    @DeviceStateFromCommand
    public fun getLockUnlockFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        if (commandList == null) {
            return emptyList()
        }
        // Only presence matters. If any command is lock or unlock, one LockedUnlockedState entry
        // is returned with no value argument, so lock and unlock give the same result.
        return commandList.firstOrNull {
            it.commandName in listOf("lock", "unlock")
        }?.let {
            listOf(
                DeviceState(
                    "core:LockedUnlockedState",
                    CommandParameter.Type.STRING
                )
            )
        } ?: emptyList()
    }

    public fun getLockedUnlockedStateFromState(state: DeviceState?): LockStates {
        // A state with a different name is treated the same as a missing one.
        if (state == null || state.name != "core:LockedUnlockedState")
            return LockStates.UNKNOWN

        return LockStates.fromString(state.value)
    }
}
