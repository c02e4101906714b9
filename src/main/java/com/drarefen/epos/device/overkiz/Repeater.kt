/*
 * Shows a repeater's level and switches it between level 1, level 2 and off. currentLevelState
 * reads the "enocean:RepeaterLevelState" state and parses it on every access. The three apply
 * methods send commands from DeviceCommandUtils with updateLocalState set to false.
 * getStateFromCommandList returns an empty list, so commands produce no local states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

open class Repeater(jsonObject: JSONObject) :
    Device(jsonObject) {

    val currentLevelState: LevelState
        get() = LevelState.fromString("enocean:RepeaterLevelState".stateValue(this))

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = ArrayList()

    /**
     * Does not update local state, so currentLevelState keeps its old value until the device state
     * itself changes.
     */
    fun applyActivateRepeaterLevel1(label: String?): String =
        applyWithCommand(
            command = DeviceCommandUtils.getActivateRepeaterLevel1(),
            actionLabel = label,
            updateLocalState = false,
        )

    fun applyActivateRepeaterLevel2(label: String?): String =
        applyWithCommand(
            command = DeviceCommandUtils.getActivateRepeaterLevel2(),
            actionLabel = label,
            updateLocalState = false,
        )

    fun applyDeactivateRepeater(label: String?): String =
        applyWithCommand(
            command = DeviceCommandUtils.deactivateRepeater(),
            actionLabel = label,
            updateLocalState = false,
        )

    /**
     * Each constant carries the text used in the device state; toString returns it, and fromString
     * matches against it.
     */
    enum class LevelState(private val str: String) {
        LEVEL1("level1"),
        LEVEL2("level2"),
        OFF("off"),
        UNKNOWN("");

        override fun toString() = str

        companion object {
            /**
             * JvmStatic lets Java call LevelState.fromString directly. The match ignores case, so
             * "LEVEL2" gives LEVEL2; null or an unmatched value gives UNKNOWN.
             */
            @JvmStatic
            fun fromString(value: String?): LevelState =
                values().firstOrNull { value?.equals(it.toString(), true) == true } ?: UNKNOWN
        }
    }
}
