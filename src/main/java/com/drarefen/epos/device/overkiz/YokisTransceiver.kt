/*
 * Exposes the transceiver's operating version; commands sent to it predict no state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Gateway radio of the Yokis devices; up to operating version 4 its devices must be refreshed
 * after a command.
 */
open class YokisTransceiver(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * 0 when no version is known.
     */
    val currentOperatingVersion: Int
        get() = "core:OperatingVersionState".stateValue(this).toSafeInt(0)

    /**
     * Returns an empty list, so no command changes the transceiver's expected state; its version
     * comes only from the reported state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
