package com.drarefen.epos.device

import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

import org.json.JSONException
import org.json.JSONObject

/**
 * The abstract class `ValveHeatingTemperatureInterfaceSettings` is to do with Valve Heating Temperature Interface Model definitions.
 *
 *@constructor Creates a ValveHeatingTemperatureInterfaceSettings from JSON.
 */
abstract class ValveHeatingTemperatureInterfaceSettings(
    jsonObject: JSONObject
) : Device(jsonObject) {
    val currentBatteryLevel: Int
        /**
         * Accessor method for the device battery
         * @return The battery level
         */
        get() = "core:BatteryLevelState".stateValue(
            this,
            EPConstant.FLOAT
        ).toInt()
    val byPassActivation: Boolean
        get() {
            val value = "io:ByPassActivationState".stateValue(this)
            // Only the exact value "enable" counts as active; null or any other value gives false.
            return value == "enable"
        }
    val lockKeyActivation: Boolean
        get() {
            val value = "io:LockKeyActivationState".stateValue(this)
            return value == "enable"
        }

    /**
     * Apply settings for the modification command directly from action
     *
     * The command executed is `setValveSettings`
     *
     * @param settings a [Settings] object built with the needed settings to apply
     * @param label a specific tag needed to match the received execution after command is applied
     * @return The result of [applyWithCommand]
     */
    fun applySetValveSettings(settings: Settings, label: String): String? {

        // The settings JSON is sent as a single BLOB parameter, serialized through
        // JSONObject.toString().
        val command = Command("setValveSettings")

        val cmdParameter =
            CommandParameter(
                settings.toString(),
                CommandParameter.Type.BLOB
            )

        command.addParameter(cmdParameter)

        return applyWithCommand(command, label)
    }

    /**
     * The value strings become the "activeTimeProgram" field: "none" stays a string and the
     * numbered states are sent as numbers.
     */
    enum class ActiveTimeProgramState(val value: String) {
        NONE("none"),
        STATE_1("1"),
        STATE_2("2")
        ;
    }

    /**
     * Object that contains all needed information for apply settings
     *
     * @param minSetpoint Minimum temperature
     * @param maxSetpoint Maximum temperature
     * @param temperatureOffset Device's temperatureOffset value
     * @param openWindow The Open window behaviour logical value
     * @param lockKey The Lock Key behaviour logical value
     * @param byPass The By pass behaviour logical value
     * @param state the enum state for activeTimeProgram
     *
     * @throws JSONException if a value can't be put in the JSON object
     */
    class Settings : JSONObject {
        /**
         * This builds empty settings with no keys, so only fields set afterwards are sent.
         */
        constructor()

        @Throws(JSONException::class)
        constructor(
            minSetpoint: Float,
            maxSetpoint: Float,
            temperatureOffset: Float,
            openWindow: Boolean,
            lockKey: Boolean,
            byPass: Boolean,
            state : ActiveTimeProgramState
        ) {
            // Each setter overwrites its key, so calling one again replaces the earlier value.
            setMinPoint(minSetpoint)
            setMaxPoint(maxSetpoint)
            setTemperatureOffset(temperatureOffset)
            setOpenWindow(openWindow)
            setLockKey(lockKey)
            setByPass(byPass)
            setActiveTimeProgram(state)
        }

        @Throws(JSONException::class)
        fun setMinPoint(value: Float) {
            // JSONObject.put throws JSONException for a NaN or infinite number.
            put("minSetpoint", value)
        }

        @Throws(JSONException::class)
        fun setMaxPoint(value: Float) {
            put("maxSetpoint", value)
        }

        @Throws(JSONException::class)
        fun setTemperatureOffset(value: Float) {
            put("temperatureOffset", value)
        }

        @Throws(JSONException::class)
        fun setOpenWindow(value: Boolean) {
            put("openWindow", value)
        }

        @Throws(JSONException::class)
        fun setLockKey(value: Boolean) {
            put("lockKey", value)
        }

        @Throws(JSONException::class)
        fun setByPass(value: Boolean) {
            put("byPass", value)
        }

        @Throws(JSONException::class)
        fun setActiveTimeProgram(state : ActiveTimeProgramState) {
            when(state){
                ActiveTimeProgramState.NONE -> {
                    put("activeTimeProgram", state.value)
                }
                ActiveTimeProgramState.STATE_1, ActiveTimeProgramState.STATE_2 -> {
                    // "1" and "2" are written as the integers 1 and 2; toIntOrNull would only give
                    // null for a non-numeric value, and put with null removes the key.
                    put("activeTimeProgram", state.value.toIntOrNull())
                }
            }
        }
    }
}
