/*
 * Heater device that adds two members to AtlanticElectricalHeater: one reads the controller
 * address from the device states, and the other sends a single integer command.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONObject

/**
 * Electrical heater whose temperature setpoint can be adjusted; it may be twinned with the other
 * heaters of its place through the system table of its controller.
 */
open class AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint(jsonObject: JSONObject) :
    AtlanticElectricalHeater(jsonObject) {

    /**
     * Address of the controller that sends the system table; "" when unknown.
     */
    fun getControllerAddressState(): String = "io:ControllerAddressState".stateValue(this)

    /**
     * Sends setTwinningExit with the exit as an INTEGER parameter, so an exit of 2 gives
     * setTwinningExit(2); the label goes on to applyWithCommand.
     */
    fun setTwinningExit(exit: Int, actionLabel: String?): String =
        applyWithCommand(Command("setTwinningExit", CommandParameter(exit, CommandParameter.Type.INTEGER)), actionLabel)
}
