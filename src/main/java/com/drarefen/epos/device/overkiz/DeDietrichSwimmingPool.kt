/*
 * Reads comfort, current and reduced temperatures and a JSON time program from named device
 * states, and sends comfort or reduced temperature commands. All three temperature getters, and
 * getComfortRoomTemperatureFromAction, share one parser that keeps the text before the first space
 * and falls back to 0. getStateFromCommandList predicts the comfort temperature state only from
 * pending setComfortTemperature commands. The deprecated set* methods simply forward to their
 * apply* replacements.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONException
import org.json.JSONObject
import kotlin.ReplaceWith

open class DeDietrichSwimmingPool(json: JSONObject) : Device(json) {

    val comfortRoomTemperature: Float
        get() = getTemperatureFromState("core:ComfortRoomTemperatureState".state(this))

    val temperatureState: Float
        get() = getTemperatureFromState("core:TemperatureState".state(this))

    val reducedTemperature: Float
        get() = getTemperatureFromState("core:ReducedTemperatureState".state(this))

    /**
     * Null when the state is absent; a malformed value prints its stack trace and also yields null
     * instead of throwing.
     */
    val timeProgram: JSONObject?
        get() {
            "core:TimeProgramState".state(this)?.let {
                return try {
                    JSONObject(it.value)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
            }
            return null
        }

    /**
     * Splits on spaces and parses the first token, so "21.5 °C" gives 21.5. A null state gives 0,
     * and so does any exception: "" splits to nothing and indexing throws, while " 21" yields an
     * empty first token that fails toFloat.
     */
    private fun getTemperatureFromState(foundState: DeviceState?): Float {
        var temp = 0f
        if (foundState != null) {
            try {
                temp = foundState.value.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toFloat()
            } catch (ignored: Exception) {
            }
        }
        return temp
    }

    /**
     * Maps only setComfortTemperature, taking the first parameter's type and value, or FLOAT and
     * "0" when it is missing; every other command maps to nothing.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setComfortTemperature" -> arrayOf(DeviceState("core:ComfortRoomTemperatureState", parameters?.getOrNull(0)?.type ?: CommandParameter.Type.FLOAT, parameters?.getOrNull(0)?.value ?: "0"))
                else -> emptyArray()
            }
        }
    }

    /**
     * Parses the comfort state found through stateFrom for the given action instead of the live
     * state, using the same rules and 0 fallback as the getters.
     */
    fun getComfortRoomTemperatureFromAction(action: Action): Float {
        return getTemperatureFromState("core:ComfortRoomTemperatureState".stateFrom(this, action))
    }

    @Deprecated(
        message = "Use applySetComfortTemperature",
        replaceWith = ReplaceWith("applySetComfortTemperature(temperature, label)")
    )
    fun setComfortTemperature(temperature: Float, label: String?) = applySetComfortTemperature(temperature, label)

    /**
     * Passes false as the third argument, matching applySetReducedTemperature.
     */
    fun applySetComfortTemperature(temperature: Float, label: String?) = applyWithCommand(
        DeviceCommandUtils.getCommandForComfortTemperature(temperature),
        label,
        false
    )

    @Deprecated(
        message = "Use applySetReducedTemperature",
        replaceWith = ReplaceWith("applySetReducedTemperature(temperature, label)")
    )
    fun setReducedTemperature(temperature: Float, label: String?) = applySetReducedTemperature(temperature, label)

    fun applySetReducedTemperature(temperature: Float, label: String?) = applyWithCommand(
        DeviceCommandUtils.getCommandForReducedTemperature(temperature),
        label,
        false
    )
}
