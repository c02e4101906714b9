/*
 * Reports whether a card is inserted in or removed from a card switch by mapping its position
 * state string onto CardPosition. No states are derived from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

internal open class CardSwitch(json: JSONObject) : Device(json) {

    /**
     * UNKNOWN takes the default empty value, so an empty state string maps to UNKNOWN as well.
     */
    enum class CardPosition(val value: String = "") {
        UNKNOWN,
        INSERTED("inserted"),
        REMOVED("removed");

        override fun toString() = value

        companion object {
            @JvmStatic
            fun fromString(value: String?): CardPosition =
                values().firstOrNull { value.equals(it.toString(), true) } ?: UNKNOWN
        }
    }

    fun getCurrentCardState(): CardPosition =
        CardPosition.fromString("core:CardPositionState".stateValue(this))


    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }
}
