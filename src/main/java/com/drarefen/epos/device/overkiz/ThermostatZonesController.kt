/*
 * Zone thermostat controller whose only action sets one target temperature for every zone. It
 * derives no states from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class ThermostatZonesController(json: JSONObject) : Device(json) {

    /**
     * The Float is sent as its toString text typed FLOAT. For example, 21.5f becomes "21.5".
     */
    fun getCommandForTargetAllZones(temperature: Float): Command =
            Command("setTargetAllZones").apply {
                addParameter(CommandParameter(temperature.toString(), CommandParameter.Type.FLOAT))
            }

    /**
     * Wraps the command in an Action for this deviceUrl and passes it to apply with the label and
     * two false flags. The nullable result is returned as is.
     */
    fun setTargetAllZones(temperature: Float, label: String?): String? =
            apply(action = Action(deviceUrl).apply { addCommand(getCommandForTargetAllZones(temperature)) }, label, false, false)

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
