/*
 * Models a swinging shutter by combining Device with IOpenClosePositionImpl. It re-exposes the
 * interface's open/close and position conversions under DeviceStateFromCommand and maps its own
 * command names onto "core:ClosureState" integer values, with 0 for open and 100 for closed.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class SwingingShutter(jsonObject: JSONObject) : Device(jsonObject), IOpenClosePositionImpl {
    /**
     * Delegates unchanged to the interface implementation. The qualified super picks
     * IOpenClosePositionImpl's version, and the override carries the annotation.
     */
    @DeviceStateFromCommand
    override fun getOpenCloseFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        return super<IOpenClosePositionImpl>.getOpenCloseFeatureStateFromCommandList(commandList)
    }

    @DeviceStateFromCommand
    override fun getOpenClosePositionFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        return super<IOpenClosePositionImpl>.getOpenClosePositionFeatureStateFromCommandList(commandList)
    }

    // Maps each command to the closure state it leads to
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Each command yields zero or one ClosureState. Examples: setClosure with first parameter
        // "40" gives "40", setPosition without parameters gives "-1", "down" gives "100", "up"
        // gives "0", and any other name adds nothing.
        return commandList.filterCommands { name, parameters ->
            when(name) {
                "setPosition",
                "setClosure" -> arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, parameters?.getOrNull(0)?.value ?: "-1"))
                "closed",
                "down",
                "close" -> arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "100"))
                "opened",
                "up",
                "open" -> arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "0"))
                else -> emptyArray()
            }
        }
    }
}
