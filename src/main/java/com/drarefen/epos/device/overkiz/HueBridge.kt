/*
 * Bridge device that adds nothing to Device except an empty command mapping.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Bridge of the Hue lights; it is configured, not commanded, so no command gives it a state.
 */
open class HueBridge(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Returns an empty list whatever the commands.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
