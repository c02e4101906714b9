package com.drarefen.epos.device.overkiz

import com.drarefen.epos.extension.device.stateValue
import org.json.JSONObject

/**
 * Electrical towel dryer; it may be twinned with the other towel dryers of its place through the
 * system table of its controller.
 */
open class AtlanticElectricalTowelDryer(jsonObject: JSONObject) : AtlanticElectricalHeater(jsonObject) {

    /**
     * Address of the controller that sends the system table; "" when unknown.
     */
    fun getControllerAddressState(): String = "io:ControllerAddressState".stateValue(this)
}
