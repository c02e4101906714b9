/*
 * Reads and sets a device's target temperature. applySetTargetTemperature builds its command
 * through the companion and applies it on the implementing Device. The getters read fixed limits
 * from attributes and live values from states, and the annotated method predicts
 * TargetTemperatureState from a command list. Every method casts this to Device, so implementers
 * must be Device subclasses. Getters that pass EPConstant.TEMPERATURE cast the result to Float, so
 * the value they get back must be a Float or the cast throws ClassCastException.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeBoolean
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface TemperatureControlFeature : OGPFeature {

    fun applySetTargetTemperature(
        targetTemperature: Float,
        actionLabel: String?
    ): String {
        return (this as Device).applyWithCommand(getCommandForTemperature(targetTemperature), actionLabel)
    }

    fun getCurrentTargetTemperature(): Float {
        return getTargetTemperatureFromState("core:TargetTemperatureState".state(this as Device))
    }

    /**
     * Return the target temperature associated with this [action]
     */
    fun getTargetTemperatureFromAction(action: Action): Float {
        // The current lookup and the action lookup both go through getTargetTemperatureFromState,
        // so they share the same fallback.
        return getTargetTemperatureFromState(
            "core:TargetTemperatureState".stateFrom(
                this as Device,
                action
            )
        )
    }

    fun getTargetTemperatureFromState(state: DeviceState?): Float {
        // A null state or null value falls back to EPConstant.TEMPERATURE.value cast to Float. A
        // value such as "21.5" gives 21.5f, while a non-numeric string makes toFloat throw
        // NumberFormatException.
        return state?.value?.toFloat() ?: EPConstant.TEMPERATURE.value as Float
    }

    fun getCurrentTargetTemperatureLowerBound(): Float {
        return "core:TargetTemperatureLowerBound".attributeValue(this as Device, EPConstant.TEMPERATURE) as Float
    }

    fun getCurrentTargetTemperatureUpperBound(): Float {
        return "core:TargetTemperatureUpperBound".attributeValue(this as Device, EPConstant.TEMPERATURE) as Float
    }

    fun getCurrentTargetTemperatureCurrentUpperBound(): Float {
        return "core:TargetTemperatureCurrentUpperBoundState".stateValue(this as Device, EPConstant.TEMPERATURE) as Float
    }

    fun getCurrentTargetTemperatureCurrentLowerBound(): Float {
        return "core:TargetTemperatureCurrentLowerBoundState".stateValue(this as Device, EPConstant.TEMPERATURE) as Float
    }

    fun getCurrentTargetTemperatureReached(): Boolean {
        return "core:TargetTemperatureReachedState".stateValue(this as Device).toSafeBoolean()
    }

    fun getSupportedTargetTemperatures(): List<Float> {
        val temperatures: MutableList<Float> = mutableListOf()
        "core:SupportedTargetTemperatures".attributeValue(this as Device).toSafeJSONArray().let {
            // Each array element adds exactly one entry, converted from double to Float, so [18,
            // 20.5] gives [18.0, 20.5]; an element that is not a number becomes NaN through
            // optDouble.
            for(i in 0 until it.length()) temperatures.add(it.optDouble(i).toFloat())
        }
        return temperatures
    }

    fun getCurrentAvailableTargetTemperatures(): List<Float> {
        val temperatures: MutableList<Float> = mutableListOf()
        "core:AvailableTargetTemperaturesState".stateValue(this as Device).toSafeJSONArray().let {
            // Uses the same conversion as the supported list, but reads a state instead of a fixed
            // attribute.
            for(i in 0 until it.length()) temperatures.add(it.optDouble(i).toFloat())
        }
        return temperatures
    }

    fun getCurrentRecommendedTargetTemperature(): Float {
        return "core:RecommendedTargetTemperatureState".stateValue(this as Device, EPConstant.TEMPERATURE) as Float
    }

    @DeviceStateFromCommand
    fun getTemperatureControlFeatureStateFromCommandList(commandList : List<Command>?): List<DeviceState> {
        return commandList.filterCommands { commandName, parameters ->
            if (commandName == "setTargetTemperature") {
                arrayOf(
                    DeviceState(
                        "core:TargetTemperatureState",
                        CommandParameter.Type.FLOAT,
                        parameters?.getOrNull(0)?.value.orEmpty()
                    )
                )
            } else {
                emptyArray()
            }
        }
    }

    companion object {
        const val FEATURE_NAME = "temperatureControl"

        /**
         * Delegates building the command to DeviceCommandUtils; applySetTargetTemperature gets its
         * command through this function.
         */
        fun getCommandForTemperature(temperature: Float): Command {
            return DeviceCommandUtils.getCommandForTargetTemperature(temperature)
        }
    }
}
