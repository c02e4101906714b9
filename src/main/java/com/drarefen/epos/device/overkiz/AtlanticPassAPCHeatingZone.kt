/*
 * Models one heating zone of an Atlantic Pass APC system, turning its named device states into
 * typed values and sending commands for it. Most getters read a state of this zone and convert it,
 * while away, absence, busy and operating-mode flags come from mainComponent, the first associated
 * AtlanticPassAPCHeatPump. Setters build a Command through DeviceCommandUtils and send it either
 * with plain applyWithCommand or through applyWithCommandAndAddExpectedState. On zone-control
 * devices only, that second path first predicts the resulting states with getStateFromCommandList.
 * Those predictions read the zone's present states, so they are computed before the command is
 * sent.
 */
package com.drarefen.epos.device.overkiz

import android.net.Uri

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.EPOSDevicesStates.AtlanticElectricalHeaterModeState
import com.drarefen.epos.device.EPOSDevicesStates.AvailabilityState
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCModeState
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCOperatingModeState
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCProfileState
import com.drarefen.epos.device.EPOSDevicesStates.ThermalConfigurationState
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.parsers.JSONTimeProgramParser

import kotlin.reflect.full.companionObjectInstance

import org.json.JSONObject

/**
 *
 * Model for Atlantic Pass APC Heating Zone
 *
 */
open class AtlanticPassAPCHeatingZone : Device {
    constructor() : super()
    constructor(jsonObject: JSONObject) : super(jsonObject)

    /**
     * Reports busy while either the heat pump or this zone is executing, with no pump counting as
     * false. The setter writes only this zone's own flag, so clearing it still leaves the zone
     * busy while the pump is.
     */
    override var isExecuting: Boolean
        get() = mainComponent?.isExecuting ?: false || super.isExecuting
        set(value) {
            super.isExecuting = value
        }

    /**
     * True only when the thermal configuration reads HEATING; passAPCOperatingMode relies on this
     * to mask the pump's mode.
     */
    val isHeatingOnly: Boolean
        get() = thermalConfigurationState == EPOSDevicesStates.ThermalConfigurationState.HEATING

    /**
     * Gates expected-state prediction in setAddExpectedState; without this marker, commands are
     * sent with no predicted states.
     */
    val isZoneControl: Boolean
        get() = controllable.contains("AtlanticPassAPCZoneControlZone")

    /**
     * Checks the heat pump's controllable, not this zone's, and reads false when no pump is
     * associated.
     */
    val isBoiler: Boolean
        get() = mainComponent?.controllable?.contains("io:AtlanticPassAPCBoilerMainComponent") ?: false

    /**
     * Away mode and absence are taken from the heat pump rather than from this zone, and both read
     * false without one.
     */
    open val isInAwayMode: Boolean
        get() = mainComponent?.isInAwayMode ?: false

    val isAnyZoneInAbsence: Boolean
        get() = mainComponent?.isAnyZoneInAbsence ?: false

    /**
     * Looked up again on every access; every pump-derived property in this class falls back to a
     * default when it is null.
     */
    val mainComponent: AtlanticPassAPCHeatPump?
        get() = (associatedDevice.firstOrNull {
            it is AtlanticPassAPCHeatPump
        }) as AtlanticPassAPCHeatPump?

    val comfortHeatingTargetTemperature: Float
        get() = "core:ComfortHeatingTargetTemperatureState".state(this).toFloat()

    /**
     * Each temperature getter reads its named state from this zone and converts it with the
     * toFloat extension. getStateFromCommandList reads the comfort and eco targets to predict the
     * target after a profile change.
     */
    val ecoHeatingTargetTemperature: Float
        get() = "core:EcoHeatingTargetTemperatureState".state(this).toFloat()

    val targetTemperature: Float
        get() = "core:TargetTemperatureState".state(this).toFloat()

    val heatingTargetTemperature: Float
        get() = "core:HeatingTargetTemperatureState".state(this).toFloat()

    val coolingTargetTemperature: Float
        get() = "core:CoolingTargetTemperatureState".state(this).toFloat()

    val derogatedTargetTemperature: Float
        get() = "core:DerogatedTargetTemperatureState".state(this).toFloat()

    // The zone's sensor is the associated sensor whose URL fragment is the zone number + 1
    val temperatureSensor: TemperatureSensor?
        get() {
            // zoneNb is the fragment of this zone's deviceUrl; a URL with no fragment yields no
            // sensor.
            var zoneNb: String
            val zoneNumberUri = Uri.parse(deviceUrl)
            zoneNb = if (zoneNumberUri != null) {
                val zoneNumberFragment = zoneNumberUri.fragment
                if (zoneNumberFragment != null) {
                    zoneNumberFragment
                } else {
                    return null
                }
            } else {
                return null
            }

            // Searches only devices marked AtlanticPassAPCZoneTemperatureSensor. For a zone URL
            // ending in #2, the sensor chosen is the one ending in #3. Both fragments go through
            // String.toInt, so they must be plain integers, and a sensor URL with no fragment is
            // skipped.
            return associatedDevice.filter {
                it.controllable.contains("AtlanticPassAPCZoneTemperatureSensor")
            }.find {
                val uri = Uri.parse(it.deviceUrl)
                if (uri != null) {
                    val fragment = uri.fragment
                    if (fragment != null) {
                        val value = fragment.toInt()
                        value == zoneNb.toInt() + 1
                    } else {
                        false
                    }
                } else {
                    false
                }
            } as TemperatureSensor?
        }

    /**
     * With no matching sensor, this returns the negated COMMON_FLOAT_OPERATION constant, so code
     * that detects a missing reading must compare against that same negated value.
     */
    val ambianceTemperature: Float
        get() = temperatureSensor?.currentTemperature ?: -(EPConstant.COMMON_FLOAT_OPERATION.value as Float)

    val minHeatingTargetTemperature: Float
        get() = "core:MinimumHeatingTargetTemperatureState".state(this).toFloat()

    val maxHeatingTargetTemperature: Float
        get() = "core:MaximumHeatingTargetTemperatureState".state(this).toFloat()

    /**
     * Passes the raw state value straight to OnOffState.fromString, while the derogation getter
     * below routes through a null-checking helper.
     */
    val heatingOnOffState: OnOffState
        get() = OnOffState.fromString("core:HeatingOnOffState".stateValue(this))

    /**
     * Goes through getDerogationOnOffStateFromState, so a missing state or value reads UNKNOWN.
     */
    val derogationOnOffState: OnOffState
        get() =
            getDerogationOnOffStateFromState("core:DerogationOnOffState".state(this))

    val activeHeatingTimeProgram: Int
        get() = "core:ActiveHeatingTimeProgramState".state(this).toInt()

    /**
     * Raw reading; getDerogationRemainingTimeFromAction is the variant that turns -1 into 0.
     */
    val derogationRemainingTime: Int
        get() = "io:DerogationRemainingTimeState".state(this).toInt()

    val passAPCHeatingProfile: PassAPCProfileState
        get() =
            PassAPCProfileState.fromString("io:PassAPCHeatingProfileState".stateValue(this))

    val passAPCHeatingMode: PassAPCModeState
        get() =
            getPassAPCHeatingModeFromState("io:PassAPCHeatingModeState".state(this))

    /**
     * The heat pump's operating mode as reported, with UNKNOWN when there is no pump.
     * passAPCOperatingMode is the variant adjusted for heating-only zones.
     */
    val homePassAPCOperatingMode: PassAPCOperatingModeState
        get() = mainComponent?.passAPCOperatingModeState ?: PassAPCOperatingModeState.UNKNOWN

    val passAPCOperatingMode: PassAPCOperatingModeState
        get() {
            val operatingMode =
                mainComponent?.passAPCOperatingModeState ?: PassAPCOperatingModeState.UNKNOWN
            // A heating-only zone shows HEATING for any pump mode except STOP. For example,
            // configuration HEATING with a pump reporting COOLING returns HEATING, while STOP
            // passes through unchanged. Other configurations get the pump's mode as it is.
            return if (isHeatingOnly && operatingMode != PassAPCOperatingModeState.STOP) {
                PassAPCOperatingModeState.HEATING
            } else operatingMode
        }

    val thermalConfigurationState: ThermalConfigurationState
        get() = ThermalConfigurationState.fromString("core:ThermalConfigurationState".stateValue(this))

    val heatingInternalSchedulingAvailabilityState: AvailabilityState
        get() = AvailabilityState.fromString("io:HeatingInternalSchedulingAvailabilityState".stateValue(this))

    /**
     * The FromAction variants read through stateFrom with the given action instead of the plain
     * state lookup.
     */
    fun getDerogatedTargetTemperatureFromAction(action: Action?): Float {
        return "core:DerogatedTargetTemperatureState".stateFrom(
            this,
            action
        ).toFloat()
    }

    fun getDerogationOnOffStateFromAction(action: Action?): OnOffState {
        return getDerogationOnOffStateFromState(
            "core:DerogationOnOffState".stateFrom(
                this,
                action
            )
        )
    }

    /**
     * A null state and a state with a null value both yield UNKNOWN. The inner return statements
     * leave the function directly, so the outer elvis is reached only when foundState is null.
     */
    fun getDerogationOnOffStateFromState(foundState: DeviceState?): OnOffState {
        return foundState?.let {
            return it.value?.let { value ->
                return OnOffState.fromString(value)
            } ?: OnOffState.UNKNOWN
        } ?: OnOffState.UNKNOWN
    }

    /**
     * A -1 reading is reported as 0, so callers never see this negative value; for example -1
     * gives 0 and 45 gives 45.
     */
    fun getDerogationRemainingTimeFromAction(action: Action?): Int {
        val value = "io:DerogationRemainingTimeState".stateFrom(
            this,
            action
        ).toInt()
        return if (value == -1) 0 else value
    }

    /**
     * Same -1 to 0 rule, applied to the value found under setAbsenceEndDateTime.
     */
    fun getAbsenceEndTimeFromAction(action: Action?): Int {
        val value = "setAbsenceEndDateTime".stateFrom(this, action).toInt()
        return if (value == -1) 0 else value
    }

    /**
     * Works out whether the active time program is currently in comfort or eco. Programs 1 to 4
     * select the matching TimeProgramNState on the heat pump. Any other number, a missing pump or
     * a missing state gives UNKNOWN.
     */
    fun getCurrentProfileFromProg(activeProgram: Int): PassAPCProfileState {
        if (mainComponent == null)
            return PassAPCProfileState.UNKNOWN

        val timeProgramParser = JSONTimeProgramParser()

        val activeProgramState = when (activeProgram) {
            1 -> mainComponent?.findStateWithName("core:TimeProgram1State")
            2 -> mainComponent?.findStateWithName("core:TimeProgram2State")
            3 -> mainComponent?.findStateWithName("core:TimeProgram3State")
            4 -> mainComponent?.findStateWithName("core:TimeProgram4State")
            else -> null
        } ?: return PassAPCProfileState.UNKNOWN
        // A successful parse maps COMFORT to COMFORT and every other current mode to ECO; a failed
        // parse gives UNKNOWN.
        return if (timeProgramParser.parse(activeProgramState.value))
            if (timeProgramParser.currentProgMode == AtlanticElectricalHeaterModeState.COMFORT) PassAPCProfileState.COMFORT else PassAPCProfileState.ECO
        else PassAPCProfileState.UNKNOWN
    }

    fun getPassAPCHeatingModeFromAction(action: Action?): PassAPCModeState {
        val value = "io:PassAPCHeatingModeState".stateValueFrom(this, action)
        // Lookup order: first, if the enum's companion object implements IGetter, its fromString
        // is asked. If that yields null, the enum constant whose toString equals the raw value is
        // used. Failing both, the result is UNKNOWN.
        val getter = PassAPCModeState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        return getter?.fromString(value) as PassAPCModeState? ?: PassAPCModeState::class.java.enumConstants
            ?.firstOrNull { ecoProfile -> ecoProfile.toString() == value } ?: PassAPCModeState.UNKNOWN
    }


    /**
     * Same three-step lookup as getPassAPCHeatingModeFromAction, applied to the profile state.
     */
    fun getPassAPCHeatingProfileFromAction(action: Action?): PassAPCProfileState {
        val value = "io:PassAPCHeatingProfileState".stateValueFrom(this, action)
        val getter = PassAPCProfileState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>

        return getter?.fromString(value) as PassAPCProfileState? ?: PassAPCProfileState::class.java.enumConstants
            ?.firstOrNull { ecoProfile -> ecoProfile.toString() == value }
            ?: PassAPCProfileState.UNKNOWN
    }


    /**
     * Same null handling as getDerogationOnOffStateFromState: no state or no value gives UNKNOWN.
     */
    fun getPassAPCHeatingModeFromState(foundState: DeviceState?): PassAPCModeState {
        return foundState?.let {
            return it.value?.let { value ->
                return PassAPCModeState.fromString(value)
            } ?: PassAPCModeState.UNKNOWN
        } ?: PassAPCModeState.UNKNOWN
    }

    /**
     * Profile counterpart of the mode helper above, with the same UNKNOWN fallbacks.
     */
    fun getPassAPCHeatingProfileFromState(foundState: DeviceState?): PassAPCProfileState {
        return foundState?.let {
            return it.value?.let { value ->
                return PassAPCProfileState.fromString(value)
            } ?: PassAPCProfileState.UNKNOWN
        } ?: PassAPCProfileState.UNKNOWN
    }

    /**
     * Predicts the states a batch of commands will produce. Commands are filtered first, then each
     * kept command is translated, in list order, into DeviceState entries. The same state name can
     * appear more than once when several commands touch it. Values that depend on the current
     * profile, temperatures or time program are read from this zone at call time, so they reflect
     * the states before the commands run.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        val result = mutableListOf<DeviceState>()
        commandList?.let {
            // Only accept commands that have an effect on the state
            val allowedCommands = mutableListOf<Command>()
            // setDerogationOnOffState is accepted on its name alone; every other command goes
            // through the any extension with a count of 1.
            it.forEach { c ->
                if (c.any("setHeatingTargetTemperature", 1) ||
                    c.commandName == "setDerogationOnOffState" ||
                    c.any("setDerogationTime", 1) ||
                    c.any("setDerogatedTargetTemperature", 1) ||
                    c.any("setHeatingOnOffState", 1) ||
                    c.any("setPassAPCHeatingMode", 1)
                ) {
                    allowedCommands.add(c)
                }
            }

            allowedCommands.forEach { command ->
                when (command.commandName) {
                    "setHeatingOnOffState" -> {
                        // The on/off value is copied as sent, or an empty string when the command
                        // has no value.
                        result.add(
                            DeviceState(
                                "core:HeatingOnOffState",
                                CommandParameter.Type.STRING,
                                command.parameters?.get(0)?.value ?: ""
                            )
                        )
                        // Switching off also predicts profile STOP; switching on predicts no
                        // profile change.
                        if (command.parameters?.get(0)?.value == "off") {
                            result.add(
                                DeviceState(
                                    "io:PassAPCHeatingProfileState",
                                    CommandParameter.Type.STRING,
                                    PassAPCProfileState.STOP.toString()
                                )
                            )
                        }
                    }
                    "setHeatingTargetTemperature" -> {
                        // A heating target is mirrored into both the generic target state and the
                        // heating target state; for example, 21.5 is predicted for both.
                        result.add(
                            DeviceState(
                                "core:TargetTemperatureState",
                                CommandParameter.Type.FLOAT,
                                command.parameters?.get(0)?.value ?: ""
                            )
                        )
                        result.add(
                            DeviceState(
                                "core:HeatingTargetTemperatureState",
                                CommandParameter.Type.FLOAT,
                                command.parameters?.get(0)?.value ?: ""
                            )
                        )
                    }
                    "setDerogationTime" -> {
                        // Keeps the parameter's own type, defaulting to INTEGER when it has none;
                        // the derogated temperature branch below uses the same rule.
                        result.add(
                            DeviceState(
                                "io:DerogationRemainingTimeState",
                                command.parameters?.get(0)?.type ?: CommandParameter.Type.INTEGER,
                                command.parameters?.get(0)?.value ?: ""
                            )
                        )
                    }
                    "setDerogatedTargetTemperature" -> {
                        result.add(
                            DeviceState(
                                "core:DerogatedTargetTemperatureState",
                                command.parameters?.get(0)?.type ?: CommandParameter.Type.INTEGER,
                                command.parameters?.get(0)?.value ?: ""
                            )
                        )
                    }
                    "setDerogationOnOffState" -> {
                        // A derogation toggle flips the profile. From COMFORT it predicts ECO with
                        // the eco target; from any other profile, including ECO, STOP or UNKNOWN,
                        // it predicts COMFORT with the comfort target. For example, COMFORT with
                        // an eco target of 18.0 predicts profile ECO and target 18.0. The on/off
                        // value sent does not affect this choice.
                        val inComfortProfile = passAPCHeatingProfile == PassAPCProfileState.COMFORT

                        result.add(
                            DeviceState(
                                "core:DerogationOnOffState",
                                CommandParameter.Type.STRING,
                                command.parameters?.getOrNull(0)?.value ?: ""
                            )
                        )

                        result.add(
                            DeviceState(
                                "io:PassAPCHeatingProfileState", CommandParameter.Type.STRING,
                                if (inComfortProfile) PassAPCProfileState.ECO.toString()
                                else PassAPCProfileState.COMFORT.toString()
                            )
                        )
                        result.add(
                            DeviceState(
                                "core:TargetTemperatureState", CommandParameter.Type.STRING,
                                (
                                        if (inComfortProfile) ecoHeatingTargetTemperature else comfortHeatingTargetTemperature
                                        ).toString()
                            )
                        )
                    }
                    "setPassAPCHeatingMode" -> {
                        // The mode is recorded as sent; only MANU and INTERNAL_SCHEDULING add
                        // further predictions.
                        val value = command.parameters?.get(0)?.value ?: ""
                        result.add(
                            DeviceState(
                                "io:PassAPCHeatingModeState",
                                CommandParameter.Type.STRING,
                                value
                            )
                        )

                        when (PassAPCModeState.fromString(value)) {
                            // Manual mode predicts that the target returns to the stored heating
                            // target temperature.
                            PassAPCModeState.MANU -> {
                                result.add(
                                    DeviceState(
                                        "core:TargetTemperatureState",
                                        CommandParameter.Type.FLOAT,
                                        heatingTargetTemperature.toString()
                                    )
                                )
                            }
                            PassAPCModeState.INTERNAL_SCHEDULING -> {
                                // Internal scheduling asks the active time program which profile
                                // applies now. COMFORT predicts the comfort target, while ECO and
                                // UNKNOWN both predict profile ECO with the eco target.
                                val tempProg = getCurrentProfileFromProg(activeHeatingTimeProgram)
                                result.add(
                                    DeviceState(
                                        "io:PassAPCHeatingProfileState",
                                        CommandParameter.Type.STRING,
                                        if (tempProg == PassAPCProfileState.COMFORT) PassAPCProfileState.COMFORT.toString()
                                        else PassAPCProfileState.ECO.toString()
                                    )
                                )
                                result.add(
                                    DeviceState(
                                        "core:TargetTemperatureState",
                                        CommandParameter.Type.FLOAT,
                                        (
                                                if (tempProg == PassAPCProfileState.COMFORT) comfortHeatingTargetTemperature
                                                else ecoHeatingTargetTemperature
                                                ).toString()
                                    )
                                )
                            }
                            else -> {
                                //Nothing
                            }
                        }
                    }
                }
            }
        }
        // Empty input, or input with no accepted commands, yields an empty list.
        return result
    }

    /**
     * Target, heating mode and heating profile refreshes come from DeviceCommandUtils; the comfort
     * and eco refreshes are built here by name alone, with no parameters.
     */
    val refreshTargetTemperature: Command
        get() = DeviceCommandUtils.getCommandForRefreshTargetTemperature()

    val refreshHeatingModeState: Command
        get() = DeviceCommandUtils.getCommandForRefreshPassAPCHeatingMode()

    val refreshHeatingProfileState: Command
        get() = DeviceCommandUtils.getCommandForRefreshPassAPCHeatingProfile()

    val refreshComfortHeatingTargetTemperature: Command
        get() = Command("refreshComfortHeatingTargetTemperature")

    val refreshEcoHeatingTargetTemperature: Command
        get() = Command("refreshEcoHeatingTargetTemperature")

    /**
     * Refreshes are sent with applyWithCommand and the label only, so no expected states are
     * predicted for them.
     */
    fun applyRefreshTargetTemperature(actionLabel: String?): String? {
        return applyWithCommand(refreshTargetTemperature, actionLabel)
    }

    fun applyRefreshHeatingModeState(actionLabel: String?): String? {
        return applyWithCommand(refreshHeatingModeState, actionLabel)
    }

    fun applyRefreshHeatingProfileState(actionLabel: String?): String? {
        return applyWithCommand(refreshHeatingProfileState, actionLabel)
    }


    fun applyRefreshComfortHeatingTargetTemperature(actionLabel: String?): String? {
        return applyWithCommand(refreshComfortHeatingTargetTemperature, actionLabel)
    }

    fun applyRefreshEcoHeatingTargetTemperature(actionLabel: String?): String? {
        return applyWithCommand(refreshEcoHeatingTargetTemperature, actionLabel)
    }

    /**
     * The target temperature setters all use applyWithCommandAndAddExpectedState, so predicted
     * states are added only when getStateFromCommandList accepts the built command.
     */
    fun setHeatingTargetTemperature(
        temp: Float,
        label: String?
    ): String? {
        return applyWithCommandAndAddExpectedState(
            getHeatingTargetTemperatureCommand(temp),
            label
        )
    }

    fun setCoolingTargetTemperature(
        temp: Float,
        label: String?
    ): String? {
        return applyWithCommandAndAddExpectedState(
            getCoolingTargetTemperatureCommand(temp),
            label
        )
    }

    fun setDerogatedTargetTemperature(
        temp: Float,
        label: String?
    ): String? {
        return applyWithCommandAndAddExpectedState(
            getDerogatedTargetTemperatureCommand(temp),
            label
        )
    }

    fun setComfortHeatingTargetTemperature(
        temp: Float,
        label: String?
    ): String? {
        return applyWithCommandAndAddExpectedState(
            getComfortHeatingTargetTemperatureCommand(temp),
            label
        )
    }

    fun setEcoHeatingTargetTemperature(
        temp: Float,
        label: String?
    ): String? {
        return applyWithCommandAndAddExpectedState(
            getEcoHeatingTargetTemperatureCommand(temp),
            label
        )
    }

    /**
     * Each get...Command method only builds the command; the matching setter is what sends it.
     */
    fun getHeatingTargetTemperatureCommand(temp: Float): Command {
        return DeviceCommandUtils.getCommandForSetHeatingTargetTemperature(temp)
    }

    fun getCoolingTargetTemperatureCommand(temp: Float): Command {
        return DeviceCommandUtils.getCommandForSetCoolingTargetTemperature(temp)
    }

    fun getDerogatedTargetTemperatureCommand(temp: Float): Command {
        return DeviceCommandUtils.getCommandForDerogatedTargetTemperature(temp)
    }

    fun getComfortHeatingTargetTemperatureCommand(temp: Float): Command {
        return DeviceCommandUtils.getCommandForSetComfortHeatingTargetTemperature(temp)
    }

    fun getEcoHeatingTargetTemperatureCommand(temp: Float): Command {
        return DeviceCommandUtils.getCommandForSetEcoHeatingTargetTemperature(temp)
    }

    /**
     * Time program, derogation time and heating on/off are sent with plain applyWithCommand and
     * false as the third argument, which skips the expected-state step.
     */
    fun setActiveHeatingTimeProgram(
        program: Int,
        label: String?
    ): String? {
        return applyWithCommand(
            getActiveHeatingTimeProgramCommand(program), label, false
        )
    }

    fun getActiveHeatingTimeProgramCommand(program: Int): Command {
        return DeviceCommandUtils.getCommandForSetZoneActiveHeatingTimeProgram(program)
    }

    fun setActiveCoolingTimeProgram(
        program: Int,
        label: String?
    ): String? {
        return applyWithCommand(getActiveCoolingTimeProgramCommand(program), label, false)
    }

    fun getActiveCoolingTimeProgramCommand(program: Int): Command {
        return DeviceCommandUtils.getCommandForSetZoneActiveCoolingTimeProgram(program)
    }

    fun setDerogationTime(
        duration: Int,
        label: String?
    ): String? {
        return applyWithCommand(getDerogationTimeCommand(duration), label, false)
    }

    fun getDerogationTimeCommand(duration: Int): Command {
        return DeviceCommandUtils.getCommandForSetDerogationTime(duration)
    }

    /**
     * The heating mode goes through the expected-state path, unlike the time program and on/off
     * setters.
     */
    fun setPassAPCHeatingMode(
        state: PassAPCModeState,
        label: String?
    ): String? {
        return applyWithCommandAndAddExpectedState(
            getPassAPCHeatingModeCommand(state),
            label
        )
    }

    fun getPassAPCHeatingModeCommand(state: PassAPCModeState): Command {
        return DeviceCommandUtils.getCommandForSetPassAPCHeatingModeState(state)
    }

    /**
     * Applies the mode to every set-up heat pump known to DeviceManager, not only this zone's
     * mainComponent. It returns no action id, and nothing is sent when there are no pumps.
     */
    fun setPassAPCOperatingMode(
        state: PassAPCOperatingModeState,
        label: String?
    ) {
        DeviceManager.getInstance().allSetupDevicesExceptSensors
            .filterIsInstance<AtlanticPassAPCHeatPump>().forEach {
                it.setPassAPCOperatingMode(state, label)
            }
    }

    /**
     * Send a on/off command to the device
     *
     * @param state - On/off state to be sent
     * @param label - Action label
     * @return The action id
     */
    fun setHeatingOnOffState(state: OnOffState, label: String?): String? {
        return applyWithCommand(getHeatingOnOffCommand(state), label, false)
    }

    fun getHeatingOnOffCommand(state: OnOffState): Command {
        return DeviceCommandUtils.getCommandForSetHeatingOnOffState(state)
    }

    /**
     * Send a on/off derogation command to the device
     *
     * @param state - On/off state to be sent
     * @param label - Action label
     * @return The action id
     */
    fun setDerogationOnOffState(
        state: OnOffState,
        label: String?
    ): String? {
        // Derogation on/off goes through the expected-state path, while setHeatingOnOffState above
        // does not.
        return applyWithCommandAndAddExpectedState(getDerogationOnOffCommand(state), label)
    }

    fun getDerogationOnOffCommand(state: OnOffState): Command {
        return DeviceCommandUtils.getCommandForSetDerogationOnOffState(state)
    }

    /**
     * Thin wrappers exposing the toInt and toFloat extensions for a single state.
     */
    fun parseInt(foundState: DeviceState?): Int {
        return foundState.toInt()
    }

    fun parseFloat(foundState: DeviceState?): Float {
        return foundState.toFloat()
    }

    /**
     * Wraps the command in a list, records its predicted states, then sends the list through
     * Device's own applyWithCommand, bypassing any override. Prediction runs first because it
     * reads states the command may change.
     */
    fun applyWithCommandAndAddExpectedState(
        command: Command,
        label: String?,
        force: Boolean = false
    ): String? {
        val commands: MutableList<Command> = arrayListOf(command)
        setAddExpectedState(commands)
        return super.applyWithCommand(commands, label, force, false)
    }

    /**
     * Does nothing for a null list or a zone without zone control; otherwise it passes
     * getStateFromCommandList's result to addExpectedState.
     */
    fun setAddExpectedState(commands: MutableList<Command>? = null) {
        if (commands == null) return
        if (isZoneControl) {
            addExpectedState(getStateFromCommandList(commands))
        }
    }
}
