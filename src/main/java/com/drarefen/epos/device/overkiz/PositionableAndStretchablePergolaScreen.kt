/*
 * Pergola screen that reads its tight position from one state and sends a command built from a
 * PergolaScreenState and a closure. Its command mapping uses only the open/close and
 * closure-position features, so no command here yields the tight position state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.PergolaScreenState
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Pergola screen set to a closure and stretched or loosened; the tight position is -1 when the
 * screen is stretched or not known.
 */
open class PositionableAndStretchablePergolaScreen(jsonObject: JSONObject) : Device(jsonObject), IOpenClosePositionImpl {

    /**
     * The fallback passed to toSafeInt is -1 rather than 0, so a tight position of 0 stays
     * distinct from -1.
     */
    fun getCurrentTightPosition(): Int = TIGHT_STATE.stateValue(this).toSafeInt(-1)

    fun getTightPositionFromAction(action: Action?): Int = TIGHT_STATE.stateValueFrom(this, action).toSafeInt(-1)

    /**
     * Both the screen state and the closure go to DeviceCommandUtils, which builds the single
     * command sent.
     */
    fun setClosure(state: PergolaScreenState, closure: Int, actionLabel: String?): String = applyWithCommand(
        DeviceCommandUtils.getCommandForPositionableAndStretchablePergolaScreen(state, closure),
        actionLabel
    )

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        getOpenCloseFeatureStateFromCommandList(commandList) + getOpenClosePositionFeatureStateFromCommandList(commandList)

    companion object {
        private const val TIGHT_STATE = "core:TightPositionState"
    }
}
