/*
 * Reads a sensor's "core:ContactState" state as CONTACT, NO_CONTACT or UNKNOWN. The live value is
 * looked up by name, and an action's value is read through the history-state name, which is the
 * same string. Both paths use getContactStateFromState. Commands named "core:ContactState" are
 * turned back into a state that holds their first parameter's value.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates.ContactStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class ContactSensor : Sensor {
    constructor(jsonObject: JSONObject) : super(jsonObject)

    /**
     * True only for NO_CONTACT, so an UNKNOWN state reads as not open.
     */
    val isOpen: Boolean
        get() = currentContactState === ContactStates.NO_CONTACT

    val currentContactState: ContactStates
        get() {
            val contactState = "core:ContactState"
            val contactStateDS = findStateWithName(contactState)
            return getContactStateFromState(contactStateDS)
        }

    /**
     * Reads through getHistoryState(), so a subclass that overrides it changes which state is read
     * here.
     */
    fun getContactStateFromAction(action: Action): ContactStates {
        return getContactStateFromState(getHistoryState().stateFrom(this, action))
    }

    /**
     * Method called for converting a given [DeviceState] representing a
     * contact state into a [ContactStates].
     *
     * @param state given [DeviceState] representing a contact state
     * @return [ContactStates] state corresponding to the given [DeviceState]
     */
    fun getContactStateFromState(state: DeviceState?): ContactStates {
        return state?.let {
            // Exactly 100 means CONTACT. Any other value, such as 0 or 50, means NO_CONTACT.
            if (DeviceStateUtils.getExactDeviceStateValue(state) == 100) {
                ContactStates.CONTACT
            } else {
                ContactStates.NO_CONTACT
            }
        } ?: ContactStates.UNKNOWN
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Returns early with an empty list when there are no commands to map.
        if (commandList.isNullOrEmpty()) {
            return listOf()
        }
        // When a matching command has no first parameter, a state is still created, with an empty
        // value.
        return commandList.filterCommands { commandName: String, deviceParameters: List<CommandParameter>? ->
            when (commandName) {
                "core:ContactState" -> arrayOf(
                    DeviceState(
                        "core:ContactState",
                        CommandParameter.Type.STRING,
                        deviceParameters?.getSafe(0)?.value ?: ""
                    )
                )
                else -> arrayOf()
            }
        }
    }

    override fun getHistoryState(): String = HISTORY_STATE

    companion object {
        const val HISTORY_STATE = "core:ContactState"
    }
}
