package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * An interface that represents the feature to add to a [Device] so as to make it a lockable device.
 */
interface LockUnlockFeature : OGPFeature {
    /**
     * Checks if this device is locked or not.
     * @return true if locked, otherwise false.
     */
    val isLocked: Boolean
        get() = isLockedFromState(state("core:LockedState", this as Device))

    /**
     * Checks if the result of the action value is a locked state.
     * @param action : The action to check
     * @return true if the action value is a locked device state, otherwise false
     */
    fun isLockedFromAction(action: Action): Boolean = isLockedFromState(stateFrom("core:LockedState", this as Device, action))

    /**
     * Converts a Locked state to a boolean value.
     * @param lockedDeviceState : The Locked device state.
     * @return true if locked; false otherwise.
     */
    fun isLockedFromState(lockedDeviceState: DeviceState?): Boolean = lockedDeviceState.toBoolean()

    /**
     * Returns the action Label on success, null otherwise.
     * Calls the [com.drarefen.epos.device.Device.applyWithCommand] method with a `lock` command and returns its action label.
     *
     * @return the action label or `null`
     */
    fun applyLock(actionLabel: String?): String? = (this as Device).applyWithCommand(commandForLock, actionLabel)


    /**
     * Returns the action Label on success, null otherwise.
     * Calls the [com.drarefen.epos.device.Device.applyWithCommand] method with an `unlock` command and returns its action label.
     *
     * @return the action label or `null`
     */
    fun applyUnlock(actionLabel: String?): String? = (this as Device).applyWithCommand(commandForUnlock, actionLabel)


    /**
     * The function creates a `core:LockedState` state from a command named `lock` or `unlock`.
     *
     * @param commandList list of [Command] to get the Locked [DeviceState] from
     * @return A [DeviceState] list or null
     */
    @DeviceStateFromCommand
    fun getLockUnlockFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState?>? {
         // Each command maps to the states it implies: `lock` yields a locked state of "true",
         // `unlock` a state of "false", and any other command yields no state, so a list with both
         // commands produces one state per matching command in list order.
         return commandList.filterCommands { commandName, _ ->
            when (commandName) {
                "lock" -> arrayOf(
                    DeviceState(
                        "core:LockedState",
                        CommandParameter.Type.BOOLEAN,
                        "true",
                    )
                )
                "unlock" -> arrayOf(
                    DeviceState(
                        "core:LockedState",
                        CommandParameter.Type.BOOLEAN,
                        "false",
                    )
                )
                else -> emptyArray()
            }
        }
    }

    /**
     * The command getters build a new Command on every access, so callers never share or mutate
     * one instance between requests.
     */
    companion object {
        /**
         * The name of the Lock device feature.
         */
        const val FEATURE_NAME = "lockUnlock"

        /**
         * Returns the `lock` command
         * @return A [Command]
         */
        val commandForLock: Command
            get() = Command("lock")


        /**
         * Returns the `unlock` command
         * @return A [Command]
         */
        val commandForUnlock: Command
            get() = Command("unlock")
    }
}
