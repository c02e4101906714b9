/*
 * Reports a pergola's slat orientation as an Int, taken either from the device's reported state or
 * from the states a pending Action would produce, and sends orientation commands. Both readers end
 * in getSlatesOrientationFromState. getStateFromCommandList maps setOrientation back to the same
 * slat-orientation state name, which lets getSlatesOrientationFromAction find it.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

internal open class BioclimaticPergola(jsonObject: JSONObject) : Device(jsonObject) {

    val currentSlatesOrientation: Int
        get() = getSlatesOrientationFromState("core:SlatsOrientationState".state(this))


    fun getSlatesOrientationFromAction(action: Action?): Int {
        // A null action gives 0. If the action's states contain no slat-orientation entry (name
        // compared ignoring case), the inner return exits the whole function with 0.
        return if (null == action) 0 else getSlatesOrientationFromState(
            getStateFromAction(action).firstOrNull {
                it.name.equals(
                    "core:SlatsOrientationState", true
                )
            } ?: return 0)
    }

    fun getSlatesOrientationFromState(state: DeviceState?) =
        DeviceStateUtils.getExactDeviceStateValue(state)

    /**
     * For setOrientation, the state takes the first argument's type, defaulting to INTEGER, and
     * its value, defaulting to "0". Any other command yields no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, args ->
            when (commandName) {
                "setOrientation" -> arrayOf(
                    DeviceState(
                        "core:SlatsOrientationState",
                        args?.getOrNull(0)?.type ?: CommandParameter.Type.INTEGER,
                        (args?.getOrNull(0)?.value ?: "0")
                    )
                )
                else -> emptyArray()
            }
        }

    /**
     * The command comes from DeviceCommandUtils.getCommandForOrientation. The third argument is
     * passed to applyWithCommand as false.
     */
    fun applySetOrientation(orientation: Int, label: String): String =
        applyWithCommand(
            DeviceCommandUtils.getCommandForOrientation(orientation),
            label,
            false
        )

}
