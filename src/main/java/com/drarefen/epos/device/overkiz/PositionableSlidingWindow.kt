/*
 * Models a sliding window that can build a command combining closure position with linear speed,
 * which the apply method then sends.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

/**
 * Class that represents sliding windows.
 */
class PositionableSlidingWindow(json: JSONObject) : Device(json), IOpenClosePositionImpl {

    fun getCommandForClosurePositionAndLinearSpeed(position: Int): Command =
        DeviceCommandUtils.getCommandForClosurePositionAndLinearSpeed(position)

    /**
     * The label defaults to an empty string, and applyWithCommand keeps its default retry setting
     * here.
     */
    fun applyClosurePositionAndLinearSpeed(position: Int, label: String? = "") =
        applyWithCommand(getCommandForClosurePositionAndLinearSpeed(position = position), label)

    /**
     * Derives no states from any command list.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = listOf()
}
