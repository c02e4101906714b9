/*
 * Reads a heating thermostat's device states into typed values and builds the commands that change
 * its derogation and settings. The read methods look up named states, either on the device itself
 * or inside an Action. They parse strings into enums, floats and dates, and fall back to
 * EPConstant.TEMPERATURE.value or an UNKNOWN enum entry. The apply methods pass commands from the
 * companion builders to applyWithCommand. getStateFromCommandList goes the other way and predicts
 * the states that a list of commands would produce, so its parsing has to match the parameter
 * layout the builders write.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates.ActivationState
import com.drarefen.epos.device.EPOSDevicesStates.DerogatedType
import com.drarefen.epos.device.EPOSDevicesStates.EnabledState
import com.drarefen.epos.device.EPOSDevicesStates.ThermostatHeatingMode
import com.drarefen.epos.extension.device.getEnumValueFromStringValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import java.util.Calendar
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

@Suppress("TooManyFunctions", "MagicNumber")
open class ThermostatHeatingTemperatureInterface(json: JSONObject) : Device(json) {

    /**
     * Every field is optional. getCommandForThermostatSettings writes only the non-null fields
     * into the JSON blob it sends.
     */
    data class Settings(
        val minSetpoint: Float? = null,
        val maxSetpoint: Float? = null,
        val temperatureOffset: Float? = null,
        val hysteresis: Float? = null,
        val openWindow: Boolean? = null,
        val lockKey: Boolean? = null,
        val summerProtection: Boolean? = null,
        val permanentDisplay: Boolean? = null,
        val heatingAnticipation: Boolean? = null,
        val activeTimeProgram: ActiveTimeProgramState? = null
    )

    /**
     * NONE's value is sent as the string "none", while STATE_1 and STATE_2 are sent as the
     * integers 1 and 2; see getCommandForThermostatSettings.
     */
    enum class ActiveTimeProgramState(val value: String) {
        NONE("none"),
        STATE_1("1"),
        STATE_2("2")
    }

    fun getCurrentBatteryLevel(): Int {
        // The float state is truncated toward zero by Float.toInt, so a level of 87.9 gives 87.
        return ("core:BatteryLevelState".stateValue(this, EPConstant.FLOAT) as Float).toInt()
    }

    fun getCurrentHeatingModeState(): ThermostatHeatingMode {
        // The state string is matched against ThermostatHeatingMode with UNKNOWN passed as the
        // fallback for strings that don't match.
        return ("io:CurrentHeatingModeState".stateValue(this) as String).getEnumValueFromStringValue(
            ThermostatHeatingMode.UNKNOWN
        )
    }

    fun getCurrentDerogationType(): DerogatedType {
        // Unlike the other enum reads here, this mapping goes through DerogatedType.fromString and
        // not getEnumValueFromStringValue.
        return DerogatedType.fromString("io:DerogationTypeState".stateValue(this) as String)
    }

    fun getCurrentDerogationHeatingMode(): ThermostatHeatingMode {
        return ThermostatHeatingMode.fromString(
            "io:DerogationHeatingModeState".stateValue(this) as String
        )
    }

    fun getDerogatedTargetTemperatureState(): Float {
        // A missing state gives EPConstant.TEMPERATURE.value. A present state is parsed by
        // getTargetTemperatureForState, which has the same fallback for unparsable text.
        val state =
            "core:DerogatedTargetTemperatureState".state(this)

        return if (state != null) {
            getTargetTemperatureForState(state)
        } else {
            EPConstant.TEMPERATURE.value
        }
    }

    fun getDerogationEndDateTimeState(): Date? {

        // An empty or non-numeric state gives null. A number is passed straight to Date(Long),
        // which reads it as milliseconds since the epoch. Compare
        // getDerogationEndDateTimeStateFromAction, which adds the value as seconds to a start
        // time.
        val durationInSeconds = ("core:DerogationEndDateTimeState".stateValue(this) as String)
            .ifEmpty { null }
            ?.toLongOrNull()

        return durationInSeconds?.let { Date(it) }
    }

    fun getCurrentTargetRoomTemperature(): Float {
        // These setpoint getters pass EPConstant.TEMPERATURE to stateValue and cast the result to
        // Float without parsing it further.
        return ("core:TargetRoomTemperatureState".stateValue(this, EPConstant.TEMPERATURE) as Float)
    }

    fun getCurrentMinSetPoint(): Float {
        return ("core:MinSetpointState".stateValue(this, EPConstant.TEMPERATURE) as Float)
    }

    fun getCurrentMaxSetPoint(): Float {
        return ("core:MaxSetpointState".stateValue(this, EPConstant.TEMPERATURE) as Float)
    }

    fun getCurrentTargetTemperatureHystersis(): Float {
        return ("core:TargetTemperatureHysteresisState".stateValue(this, EPConstant.TEMPERATURE) as Float)
    }

    fun getCurrentOpenWindowDetectionActivation(): ActivationState {
        return ("core:OpenWindowDetectionActivationState".stateValue(this) as String)
            .getEnumValueFromStringValue(ActivationState.UNKNOWN)
    }

    fun getCurrentLockKeyActivation(): EnabledState {
        return ("io:LockKeyActivationState".stateValue(this) as String)
            .getEnumValueFromStringValue(EnabledState.UNKNOWN)
    }

    fun getCurrentPermanentDisplay(): EnabledState {
        return ("core:PermanentDisplayState".stateValue(this) as String)
            .getEnumValueFromStringValue(EnabledState.UNKNOWN)
    }

    fun getCurrentHeatingActivation(): EnabledState {
        // This getter reads the heating anticipation state, mapped to EnabledState with UNKNOWN as
        // the fallback.
        return ("core:HeatingAnticipationState".stateValue(this) as String)
            .getEnumValueFromStringValue(EnabledState.UNKNOWN)
    }

    fun getCurrentTemperature(): Float {
        // Only the first associated device that is a TemperatureSensor is used. With none, the
        // result is EPConstant.TEMPERATURE.value.
        val associatedTemperatureSensorDevice = associatedDevice.firstOrNull() { it is TemperatureSensor }
        return if (associatedTemperatureSensorDevice is TemperatureSensor) {
            associatedTemperatureSensorDevice.currentTemperatureCelsius
        } else {
            EPConstant.TEMPERATURE.value
        }
    }

    fun isDerogation(): Boolean {
        // With a parsable end date, the result is true only while now is before it: an end of 5000
        // ms against a current time of 4000 ms gives true. The let block returns false, not null,
        // for a past end date, so the FURTHER_NOTICE check after ?: runs only when there is no end
        // date at all.
        return getDerogationEndDateTimeState()?.let { endDate ->
            val currentDateTime = Calendar.getInstance().run {
                timeInMillis
            }

            return@let currentDateTime < endDate.time
        } ?: (getCurrentDerogationType() == DerogatedType.FURTHER_NOTICE)
    }

    fun getDerogationTypeStateFromAction(action: Action?): DerogatedType {
        // The stateValueFrom variants read the state carried by the given Action rather than the
        // device's current state.
        return ("io:DerogationTypeState".stateValueFrom(this, action) as String)
            .getEnumValueFromStringValue(DerogatedType.UNKNOWN)
    }

    fun getDerogationHeatingModeStateFromAction(action: Action?): ThermostatHeatingMode {
        return ("io:DerogationHeatingModeState".stateValueFrom(this, action) as String)
            .getEnumValueFromStringValue(ThermostatHeatingMode.UNKNOWN)
    }

    fun isDerogationActivationStateActive(action: Action?): Boolean {
        // This compares against the literal "active". getStateFromCommandList writes "active" for
        // setDerogation and "inactive" for exitDerogation.
        return "core:DerogationActivationState".stateValueFrom(this, action) == "active"
    }

    fun getDerogateTargetTemperatureStateFromAction(action: Action?): Float {
        // This mirrors getDerogatedTargetTemperatureState but reads the state from the action,
        // with the same fallback to EPConstant.TEMPERATURE.value.
        val state =
            "core:DerogatedTargetTemperatureState".stateFrom(this, action)

        return if (state != null) {
            getTargetTemperatureForState(state)
        } else {
            EPConstant.TEMPERATURE.value
        }
    }

    fun getDerogationEndDateTimeStateFromAction(action: Action?, derogationStartDateTime: Long): Date? {
        // The state value is treated as a duration in seconds after derogationStartDateTime. A
        // start of 1,000,000 ms with a state of 3600 gives 1,000,000 + 3,600,000 ms.
        val state = "core:DerogationEndDateTimeState".stateFrom(this, action)
        return try {
            val durationInSeconds = state.toInt()
            val calendar = Calendar.getInstance().apply {
                timeInMillis = derogationStartDateTime
                add(Calendar.SECOND, durationInSeconds)
            }
            calendar.time
        } catch (runtimeException: RuntimeException) {
            runtimeException.printStackTrace()
            null
        }

    }

    fun getHeatingModeStateFromAction(action: Action?): ThermostatHeatingMode {
        // OperatingModeState is preferred, and DerogationHeatingModeState is used only when the
        // first is absent. A null action, missing states or a null value all end in UNKNOWN.
        return action?.run {
            @Suppress("NestedBlockDepth")
            (("core:OperatingModeState".stateFrom(this@ThermostatHeatingTemperatureInterface, this)
                ?: "io:DerogationHeatingModeState".stateFrom(
                    this@ThermostatHeatingTemperatureInterface,
                    this
                ))?.value)
                ?.run { ThermostatHeatingMode.fromString(this) }
        } ?: ThermostatHeatingMode.UNKNOWN
    }

    fun applySetDerogation(
        heatingMode: ThermostatHeatingMode,
        derogatedType: DerogatedType,
        targetTemperature: Float,
        label: String?
    ): String? {
        // This overload always sends derogatedType as the second parameter, even for DATE, because
        // it has no duration to send.
        return applyWithCommand(
            getCommandForSetDerogation(
                heatingMode,
                derogatedType,
                targetTemperature
            ),
            label
        )
    }

    fun applySetDerogation(
        heatingMode: ThermostatHeatingMode,
        derogatedType: DerogatedType,
        timeInSeconds: Int,
        targetTemperature: Float,
        label: String?
    ): String? {
        // When derogatedType is DATE, the builder sends timeInSeconds in place of the type as the
        // second parameter.
        return applyWithCommand(
            getCommandForSetDerogation(
                heatingMode,
                derogatedType,
                targetTemperature,
                timeInSeconds
            ),
            label
        )
    }

    fun applyExitDerogation(label: String?): String? {
        // The exit command comes from DeviceCommandUtils. getStateFromCommandList maps it to an
        // inactive derogation.
        return applyWithCommand(DeviceCommandUtils.getCommandForExitDerogation(), label)
    }

    fun getTargetTemperatureForMode(mode: ThermostatHeatingMode): Float {
        // UNKNOWN returns the fallback before any state lookup. SUDDEN_DROP still goes through the
        // lookup with no state name assigned.
        if (mode == ThermostatHeatingMode.UNKNOWN) {
            return EPConstant.TEMPERATURE.value
        }

        val state = getTargetTemperatureStateNameForMode(mode).state(this)

        return if (state != null) {
            getTargetTemperatureForState(state)
        } else {
            EPConstant.TEMPERATURE.value
        }
    }

    fun getTargetTemperatureFromAction(mode: ThermostatHeatingMode, action: Action?): Float {
        // There is no UNKNOWN shortcut here, so every mode goes through the name lookup and then
        // the action's states.
        val state = getTargetTemperatureStateNameForMode(mode).stateFrom(this, action)

        return if (state != null) {
            getTargetTemperatureForState(state)
        } else {
            EPConstant.TEMPERATURE.value
        }
    }

    // Only the part of the value before the first space is parsed as the temperature
    private fun getTargetTemperatureForState(state: DeviceState?): Float {
        // A value of "21.5 °C" splits to "21.5" and gives 21.5. A null state, a null value or
        // "abc" gives EPConstant.TEMPERATURE.value.
        return (state?.value?.split(" ")?.getOrNull(0)?.toFloatOrNull()) ?: EPConstant.TEMPERATURE.value
    }

    private fun getTargetTemperatureStateNameForMode(mode: ThermostatHeatingMode): String {
        var name = ""

        // Each target-temperature mode maps to its own state name, with a mix of core and io
        // prefixes. Both getTargetTemperatureForMode and the MANUAL branch of
        // getStateFromCommandList depend on this mapping.
        when (mode) {
            ThermostatHeatingMode.AWAY -> name = "io:AwayModeTargetTemperatureState"
            ThermostatHeatingMode.COMFORT -> name = "core:ComfortRoomTemperatureState"
            ThermostatHeatingMode.ECO -> name = "core:EcoTargetTemperatureState"
            ThermostatHeatingMode.FROST_PROTECTION -> name = "core:FrostProtectionRoomTemperatureState"
            ThermostatHeatingMode.GEOFENCING -> name = "io:GeofencingModeTargetTemperatureState"
            ThermostatHeatingMode.MANUAL -> name = "io:ManualModeTargetTemperatureState"
            ThermostatHeatingMode.SUDDEN_DROP -> {} // no target temperature state for this mode
            ThermostatHeatingMode.UNKNOWN -> {} // no target temperature state for this mode
        }

        return name
    }

    @Throws(JSONException::class)
    fun applySetThermostatSettings(
        settings: Settings,
        actionLabel: String?
    ): String? {
        // JSONException can propagate from building the settings JSON in
        // getCommandForThermostatSettings.
        return applyWithCommand(
            getCommandForThermostatSettings(settings),
            actionLabel
        )
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // For each command name and its parameters, the lambda returns the device states that
        // command implies. Names it does not handle yield an empty array.
        return commandList.filterCommands { commandName, params ->
            when (commandName) {
                "setDerogation" -> {
                    val firstParam = params?.getOrNull(0)
                    val firstParamFloat = firstParam?.value?.toFloatOrNull()
                    // The second parameter is either a duration for DATE derogations or a
                    // derogation type string, matching what the companion builders write.
                    val secondParam = params?.getOrNull(1)

                    // A numeric first parameter means a manual-temperature derogation, so the
                    // heating mode is MANUAL and both the derogated and manual-mode target
                    // temperature states are filled. The derogated value is written as the
                    // parameter's text, so "21.5" gives "21.5".
                    val list: MutableList<DeviceState>? = if (firstParam != null && firstParam.value != null && firstParamFloat != null) {
                        mutableListOf(
                            DeviceState(
                                "io:DerogationHeatingModeState",
                                CommandParameter.Type.STRING,
                                ThermostatHeatingMode.MANUAL.toString()
                            ),

                            DeviceState(
                                "core:DerogatedTargetTemperatureState",
                                CommandParameter.Type.INTEGER,
                                firstParam.value ?: "0"
                            ),

                            DeviceState(
                                getTargetTemperatureStateNameForMode(ThermostatHeatingMode.MANUAL),
                                CommandParameter.Type.INTEGER,
                                firstParam.value ?: ""
                            )
                        )
                    } else {
                        null
                    }

                    // The first parameter is a heating mode rather than a temperature
                    if (list == null) {
                        // The mode string keeps the parameter's own type, defaulting to STRING, so
                        // a first parameter of "comfort" becomes the DerogationHeatingModeState
                        // value "comfort".
                        mutableListOf(
                            DeviceState(
                                "io:DerogationHeatingModeState",
                                firstParam?.type ?: CommandParameter.Type.STRING,
                                firstParam?.value ?: ""
                            )
                        )

                    } else {
                        list
                    }.also {
                        // Only a numeric second parameter produces an end-time state, and it is
                        // rewritten through Float, so "3600" becomes "3600.0". A type string such
                        // as one from toCommandString yields no end-time state.
                        if (secondParam != null) {
                            val derogationEndTime: String? = secondParam.value?.let {
                                secondParam.value?.toFloatOrNull()?.toString()
                            }
                            if (derogationEndTime != null) {
                                it.add(
                                    DeviceState(
                                        "core:DerogationEndDateTimeState",
                                        secondParam.type ?: CommandParameter.Type.FLOAT,
                                        derogationEndTime
                                    )
                                )
                            }
                        }

                        // Any second parameter is also stored as the derogation type, so a
                        // duration of "3600" is written to DerogationTypeState as "3600" as well.
                        if (secondParam != null) {
                            it.add(
                                DeviceState(
                                    "io:DerogationTypeState",
                                    secondParam.type,
                                    secondParam.value
                                )
                            )
                        }
                        // Every setDerogation, whatever its parameters, ends by marking the
                        // derogation active.
                        it.add(
                            DeviceState(
                                "core:DerogationActivationState",
                                CommandParameter.Type.STRING,
                                "active"
                            )
                        )
                    }.toTypedArray()
                }
                "exitDerogation" -> {
                    // Only the activation state is changed. The heating mode, target temperature
                    // and end time from the last derogation are left as they were.
                    arrayOf(
                        DeviceState(
                            "core:DerogationActivationState",
                            CommandParameter.Type.STRING,
                            "inactive"
                        )
                    )
                }
                "setTargetTemperature" -> {
                    // A missing first parameter falls back to EPConstant.TEMPERATURE.value,
                    // converted to a string.
                    arrayOf(
                        DeviceState(
                            "core:TargetRoomTemperatureState",
                            CommandParameter.Type.FLOAT,
                            (params?.getOrNull(0)?.value ?: EPConstant.TEMPERATURE.value).toString()
                        )
                    )
                }
                "setHVACMode" -> {
                    // A missing first parameter gives an empty mode string.
                    arrayOf(
                        DeviceState(
                            "knx:HVACModeState",
                            CommandParameter.Type.STRING,
                            (params?.getOrNull(0)?.value ?: "")
                        )
                    )
                }
                else -> {
                    // Commands not listed above leave no predicted state.
                    arrayOf()
                }
            }
        }
    }

    /**
     * These builders need no device instance, so they can build commands outside
     * applySetDerogation and applySetThermostatSettings.
     */
    companion object {
        /**
         * For MANUAL, the first parameter is the temperature as a FLOAT string, so 21.5f gives
         * "21.5". Any other mode sends its toString as a STRING. getStateFromCommandList relies on
         * this: a numeric first parameter means MANUAL.
         */
        fun getCommandForSetDerogation(
            heatingMode: ThermostatHeatingMode,
            derogatedType: DerogatedType,
            targetTemperature: Float
        ): Command {
            return Command("setDerogation").apply {
                addParameter(
                    CommandParameter(
                        if (heatingMode == ThermostatHeatingMode.MANUAL) {
                            targetTemperature.toString()
                        } else {
                            heatingMode.toString()
                        },
                        if (heatingMode == ThermostatHeatingMode.MANUAL) {
                            CommandParameter.Type.FLOAT
                        } else {
                            CommandParameter.Type.STRING
                        }
                    )
                )

                // The second parameter is always the command string of derogatedType in this
                // overload.
                addParameter(
                    CommandParameter(
                        derogatedType.toCommandString(),
                        CommandParameter.Type.STRING
                    )
                )
            }
        }

        /**
         * The first parameter is built exactly as in the three-argument overload. Only the second
         * parameter depends on the derogation type.
         */
        fun getCommandForSetDerogation(
            heatingMode: ThermostatHeatingMode,
            derogatedType: DerogatedType,
            targetTemperature: Float,
            timeInSeconds: Int
        ): Command {
            return Command("setDerogation").apply {
                addParameter(
                    CommandParameter(
                        if (heatingMode == ThermostatHeatingMode.MANUAL) {
                            targetTemperature.toString()
                        } else {
                            heatingMode.toString()
                        },
                        if (heatingMode == ThermostatHeatingMode.MANUAL) {
                            CommandParameter.Type.FLOAT
                        } else {
                            CommandParameter.Type.STRING
                        }
                    )
                )

                addParameter(
                    if (derogatedType == DerogatedType.DATE) {
                        CommandParameter(
                            timeInSeconds.toString(),
                            CommandParameter.Type.INTEGER
                        )
                    } else {
                        CommandParameter(
                            derogatedType.toCommandString(),
                            CommandParameter.Type.STRING
                        )
                    }
                )
            }
        }

        @Throws(JSONException::class)
        fun getCommandForThermostatSettings(settings: Settings): Command {
            // All settings go into one JSONObject with only the non-null keys, attached as a
            // single BLOB parameter. Settings(lockKey = true) gives a blob of {"lockKey":true}.
            return Command("setThermostatSettings").apply {
                JSONObject().also {
                    if (settings.minSetpoint != null) {
                        it.put("minSetpoint", settings.minSetpoint)
                    }

                    if (settings.maxSetpoint != null) {
                        it.put("maxSetpoint", settings.maxSetpoint)
                    }

                    if (settings.temperatureOffset != null) {
                        it.put("temperatureOffset", settings.temperatureOffset)
                    }
                    if (settings.hysteresis != null) {
                        it.put("hysteresis", settings.hysteresis)
                    }
                    if (settings.openWindow != null) {
                        it.put("openWindow", settings.openWindow)
                    }
                    if (settings.lockKey != null) {
                        it.put("lockKey", settings.lockKey)
                    }
                    if (settings.summerProtection != null) {
                        it.put("summerProtection", settings.summerProtection)
                    }
                    if (settings.permanentDisplay != null) {
                        it.put("permanentDisplay", settings.permanentDisplay)
                    }
                    if (settings.heatingAnticipation != null) {
                        it.put("heatingAnticipation", settings.heatingAnticipation)
                    }
                    settings.activeTimeProgram?.let { state ->
                        when (state) {
                            ActiveTimeProgramState.NONE -> {
                                it.put("activeTimeProgram", state.value)
                            }
                            ActiveTimeProgramState.STATE_1,
                            ActiveTimeProgramState.STATE_2 -> {
                                it.put("activeTimeProgram", state.value.toIntOrNull())
                            }
                        }
                    }
                }.also {
                    // The whole object is serialized once, after every key has been added, and
                    // sent as the text of the BLOB parameter.
                    addParameter(
                        CommandParameter(
                            it.toString(),
                            CommandParameter.Type.BLOB
                        )
                    )
                }
            }
        }
    }

}
