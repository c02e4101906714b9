/*
 * Media renderer that reads only its group id and maps no commands to states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValueOrNull
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Media renderer; renderers playing together share a group id.
 */
open class MediaRenderer(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Null when the renderer reports no group.
     */
    val groupId: String?
        get() = "core:GroupIdState".stateValueOrNull(this)

    /**
     * Returns an empty list, so no command list gives this device any state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
