/*
 * Models a light with on/off and dimming features that also reports a colour mode and CIE x/y
 * coordinates. The coordinates are read as floats through toSafeFloat, with DEFAULT_CIE as the
 * fallback. Predicted states combine the two features' states with those derived from
 * setCieColorSpaceXY parameters. Command construction is delegated to DeviceCommandUtils through
 * companion functions, which callers can use without an instance.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.feature.DimmingFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeFloat
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class DimmerCIEColorSpaceXYLight(json: JSONObject) : Device(json),
    OnOffFeature, DimmingFeature {

    val colorMode: String?
        get() = "core:ColorModeState".stateValue(this)

    val cieColorSpaceX: Float
        get() = "core:CieColorSpaceXState".stateValue(this).toSafeFloat(DEFAULT_CIE)

    val cieColorSpaceY: Float
        get() = "core:CieColorSpaceYState".stateValue(this).toSafeFloat(DEFAULT_CIE)

    /**
     * Unlike the timer variant, this method has no defaults, so force must always be given.
     */
    fun applySetCieColorSpaceXY(x: Float, y: Float, actionLabel: String?, force: Boolean) = applyWithCommand(
        getCommandForSetCieColorSpaceXY(x, y),
        actionLabel,
        force
    )

    /**
     * Because endIntensity has a default but actionLabel after it does not, a caller who wants to
     * omit endIntensity must pass actionLabel by name.
     */
    fun applySetIntensityWithTimer(intensity: Int, seconds: Int, endIntensity: Int = 0, actionLabel: String?, force: Boolean = false): String {
        val command = getCommandForSetIntensityWithTimer(intensity, seconds, endIntensity)
        return applyWithCommand(command, actionLabel, force)
    }


    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Results are appended in a fixed order: on/off states, then dimming states, then colour
        // states.
        val out = ArrayList<DeviceState>()
        out.addAll(getOnOffFeatureStateFromCommandList(commandList))
        out.addAll(getDimmingFeatureStateFromCommandList(commandList))
        out.addAll(commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setCieColorSpaceXY" -> {
                    // Parameter 0 maps to X and parameter 1 to Y; a missing parameter yields null
                    // and is dropped by filterNotNull, so a one-parameter command predicts only X.
                    val cieColorSpaceXState = parameters?.getOrNull(0)?.toDeviceState("core:CieColorSpaceXState")
                    val cieColorSpaceYState = parameters?.getOrNull(1)?.toDeviceState("core:CieColorSpaceYState")
                    arrayOf(cieColorSpaceXState, cieColorSpaceYState).filterNotNull().toTypedArray()
                }
                else -> emptyArray()
            }
        })
        return out
    }

    companion object {

        /**
         * Fallback handed to toSafeFloat by both coordinate getters.
         */
        const val DEFAULT_CIE = 0.001f

        fun getCommandForSetCieColorSpaceXY(x: Float, y: Float): Command {
            return DeviceCommandUtils.getCommandForSetCieColorSpaceXY(x, y)
        }

        fun getCommandForSetIntensityWithTimer(intensity: Int, seconds: Int, endIntensity: Int = 0): Command {
            return DeviceCommandUtils.getCommandForSetIntensityWithTimer(intensity, seconds, endIntensity)
        }

    }
}
