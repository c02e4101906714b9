package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils.getCommandForDimmerLightIntensity
import com.drarefen.epos.device.DeviceCommandUtils.getCommandForI2GLightIntensity
import com.drarefen.epos.device.DeviceCommandUtils.getCommandForOnOffLight
import com.drarefen.epos.device.DeviceCommandUtils.getCommandForRefreshIntensity
import com.drarefen.epos.device.DeviceCommandUtils.getCommandForRefreshRemainingtime
import com.drarefen.epos.device.DeviceCommandUtils.getCommandForRefreshState
import com.drarefen.epos.device.DeviceCommandUtils.getCommandForState
import com.drarefen.epos.device.DeviceCommandUtils.getMemorizedPositionCommand
import com.drarefen.epos.device.DeviceCommandUtils.getMyCommand
import com.drarefen.epos.device.DeviceCommandUtils.setMemorizedPositionCommand
import com.drarefen.epos.device.DeviceStateCommandUtils.getLightIntensityState
import com.drarefen.epos.device.DeviceStateCommandUtils.getOnOffState
import com.drarefen.epos.device.DeviceStateCommandUtils.getSetIntensityWithTimerState
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.EPOSDevicesStates.OccupancyActivationState
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.overkiz.getLampType
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol

import org.json.JSONObject

/**
 * Abstraction for dimmable lights.
 */
open class DimmerLight(json: JSONObject) : Device(json) {

    /**
     * The Hue lamp type of this light, see [EPOSDevicesStates.HueLampType].
     */
    val lampType: EPOSDevicesStates.HueLampType get() = getLampType(this)

    companion object {

        /**
         * Returns the brightness value from the [DeviceState].
         * @return 0 if the state is null, -1 if the value is not a number, otherwise the int value of the brightness.
         */
        @JvmStatic
        fun getIntensityFromState(state: DeviceState?): Int {
            // A missing state maps to 0, unlike a non-numeric value, so callers cannot tell "no
            // state" apart from "off" here.
            if (state == null) return 0
            val value = state.value
            var intensity = -1
            try {
                // Parsing through Float first accepts decimal strings such as "42.5", giving 42.
                // The second parse then throws on that same string, so the catch keeps the float
                // result. A plain "42" takes both parses and yields 42, and a non-numeric value
                // leaves -1.
                intensity = value.toFloat().toInt()
                intensity = value.toInt()
            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
            }
            return intensity
        }

        /**
         * Returns the [OnOffState] from the [DeviceState].
         */
        @JvmStatic
        fun getOnOffFromState(state: DeviceState?): OnOffState {
            if (state == null) {
                return OnOffState.UNKNOWN
            }
            // Any value other than "on", ignoring case, counts as OFF, including empty or
            // unexpected strings; only a null state gives UNKNOWN.
            return if (state.value.equals("on", ignoreCase = true)) {
                OnOffState.ON
            } else OnOffState.OFF
        }

        /**
         * Builds the command setting the light on intensity.
         * @return The command to set the on intensity of the light.
         */
        fun getSetOnIntensityCommand(onIntensity: LightOnIntensity): Command {
            return Command("setOnIntensity", CommandParameter(onIntensity.value, onIntensity.commandParamType))
        }

        /**
         * Builds the command setting the startup current level.
         * @return The command to set the startup current level of the light.
         */
        fun getSetStartUpCurrentLevelCommand(startUpIntensity: StartupCurrentLevel): Command {
            return Command("setStartUpCurrentLevel", CommandParameter(startUpIntensity.value, startUpIntensity.commandParamType))
        }

    }

    // region **** Device Specific Properties ****

    /**
     * Return the current intensity level of the light
     */
    val currentIntensity: Int
        get() = getIntensityFromState(state("core:LightIntensityState", this))

    /**
     * The internal on/off state
     */
    val currentOnOffState: OnOffState
        get() = getOnOffFromState(state("core:OnOffState", this))

    /**
     * The state of the light, which can differ from the internal on/off state.
     */
    val lightState: OnOffState
        get() = getOnOffFromState(state("core:LightState", this))

    /**
     * The occupancy activation state.
     */
    val occupancyActivationState: OccupancyActivationState
        get() = OccupancyActivationState.fromString(stateValue("core:OccupancyActivationState", this))

    /**
     * The remaining time before the light turns off automatically.
     */
    val remainingTime: Int
        get() = findStateWithName("core:RemainingTimeState").toInt()

    /**
     * Gets the current level for the light on intensity.
     */
    val currentLightOnIntensity: LightOnIntensity
        get() = LightOnIntensity.fromString(stateValue("core:LightOnIntensityState", this))

    /**
     * Gets the current startup current level.
     */
    val currentStartUpCurrentLevel: StartupCurrentLevel
        get() = StartupCurrentLevel.fromString(stateValue("zigbee:StartUpCurrentLevelState", this))

    // endregion

    // region **** Device Actions Helpers **** //

    public override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { name, list: List<CommandParameter>? ->
            when (name) {
                "setIntensityWithTimer" -> {
                    // A missing first parameter yields an empty intensity string, which reads back
                    // as -1 through getIntensityFromState.
                    val intensity: String = list?.getOrNull(0)?.value ?: ""
                    arrayOf(
                            getLightIntensityState(intensity),
                            getSetIntensityWithTimerState(list?.getOrNull(1)?.value ?: ""),
                            getOnOffState(list?.getOrNull(0)?.value?.toInt() ?: 0 > 0)
                    )
                }
                "on" -> arrayOf(
                        getLightIntensityState("100"),
                        getOnOffState(true)
                )
                "off" -> arrayOf(
                        getLightIntensityState("0"),
                        getOnOffState(false)
                )
                "onWithTimer" -> arrayOf(
                        getLightIntensityState("100"),
                        getSetIntensityWithTimerState(list?.getOrNull(0)?.value ?: ""),
                        getOnOffState(true)
                )
                "setIntensity" -> arrayOf(
                        getLightIntensityState(list?.getOrNull(0)?.value ?: ""),
                        getOnOffState((list?.getOrNull(0)?.value?.toInt() ?: 0) > 0)
                )
                else -> {
                    // Unknown command names contribute no predicted states.
                    emptyArray()
                }
            }
        }
    }

    /**
     * Get the intensity value from the [Action]
     */
    fun getIntensityFromAction(action: Action?): Int {
        val state = stateFrom("core:LightIntensityState", this, action)
        // This returns -1 when the action carries no intensity state, whereas
        // getIntensityFromState itself returns 0 for null.
        return if (state == null) {
            -1
        } else getIntensityFromState(state)
    }

    /**
     * Get the current on/off state from the current [Action]
     */
    fun getOnOffStateFromAction(action: Action?): OnOffState {
        val state = stateFrom("core:OnOffState", this, action)
        return if (state == null) {
            OnOffState.UNKNOWN
        } else getOnOffFromState(state)
    }

    /**
     * Get a timer value from an action
     */
    fun getTimerForAction(action: Action?): Int {
        // A missing timer state maps to 0; a non-numeric value throws rather than falling back.
        return stateFrom("setIntensityWithTimer", this, action)?.value?.toInt() ?: 0
    }

    /**
     * Set the brightness level to the given value.
     * @param intensity the brightness level.
     *
     * Note: a refresh state command is also sent with a delay of 3.
     */
    open fun applySetIntensity(intensity: Int, timer: Int, label: String?): String {
        // The refresh is attached only for the YOKIS protocol, three units after the command.
        return applySetIntensity(
                intensity,
                timer,
                listOf(DelayCommand(getCommandForRefreshState(), Protocol.YOKIS, "refresh", 3)),
                label
        )
    }

    /**
     * Set the brightness intensity with a timer.
     * @param intensity: the brightness level
     * @param timer: the timer value
     */
    fun applySetIntensity(intensity: Int, timer: Int, delayCommands: List<DelayCommand>?, label: String?): String {
        // The ZWAVE and YOKIS flags let the helper choose a protocol-specific command shape.
        val command = getCommandForDimmerLightIntensity(
                intensity,
                timer,
                isProtocol(Protocol.ZWAVE),
                isProtocol(Protocol.YOKIS)
        )
        // This throws when the helper returns null for the given protocol or values.
        return applyWithCommand(command!!, label, false, delayCommands)
    }

    /**
     * Set the OnOfState of the light
     *
     * Note: a refresh state command is also sent with a delay of 3.
     */
    fun applySetOnOff(state: OnOffState, label: String?): String {
        return applySetOnOff(
                state,
                listOf(DelayCommand(getCommandForRefreshState(), Protocol.YOKIS, "refresh", 3)),
                label
        )
    }

    /**
     * Set the OnOfState of the light with a Delay.
     * @param state: On or Off
     * @param delayCommands: The delay commands
     */
    fun applySetOnOff(state: OnOffState, delayCommands: List<DelayCommand>?, label: String?): String {
        // UNKNOWN maps to a null command, and applyWithCommand receives that null as is.
        val command = when (state) {
            OnOffState.ON -> getCommandForState(OnOffState.ON)
            OnOffState.OFF -> getCommandForState(OnOffState.OFF)
            else -> null
        }

        return applyWithCommand(command, label, false, delayCommands)
    }

    /**
     * Send the "my" [Command]
     */
    fun applyMy(label: String?): String {
        val command = getMyCommand()
        return applyWithCommand(command, label, false)
    }

    /**
     * Go to the given memorized position.
     * @param position: The memorized position
     */
    open fun goToMemorizedPosition(position: Int, label: String?): String {
        val command = getMemorizedPositionCommand(position)
        return applyWithCommand(command, label, false)
    }

    /**
     * Set memorized position one value
     */
    fun applySetMemorizedPosition(value: Int, label: String?): String {
        // This always writes memorized position 1; the overload below takes an explicit position.
        val command = setMemorizedPositionCommand(1, value)
        return applyWithCommand(command, label, false)
    }

    /**
     * Value of the memorized position 1, 2 or 3, otherwise -1.
     * @param position: the position value between 1 and 3
     */
    fun getMemorizedPosition(position: Int): Int {
        // Positions outside 1..3 have no state name and give -1, as does a missing or non-integer
        // value.
        val state: String? = when (position) {
            1 -> "core:Memorized1PositionState"
            2 -> "core:Memorized2PositionState"
            3 -> "core:Memorized3PositionState"
            else -> null
        }

        // toIntOrNull keeps a malformed stored value from throwing and maps it to -1.
        return state?.let { stateValue(it, this) }?.toIntOrNull() ?: -1
    }

    /**
     * Gets the name of the position 1-3.
     * @param position: the position value between 1 and 3
     */
    fun getMemorizedPositionName(position: Int): String? {
        // The range check makes the else branch below unreachable; both yield null for
        // out-of-range positions.
        if (position !in 1..3) {
            return null
        }

        val state = when (position) {
            1 -> "core:Memorized1PositionNameState"
            2 -> "core:Memorized2PositionNameState"
            3 -> "core:Memorized3PositionNameState"
            else -> null
        }

        return state?.let { stateValue(it, this) }
    }

    /**
     * Set the value for the memorized position
     */
    fun applySetMemorizedPosition(position: Int, value: Int, label: String?): String {
        val command = setMemorizedPositionCommand(position, value)
        return applyWithCommand(command, label, false)
    }

    /**
     * Set the state of the Lamp
     */
     fun applySetOnOffLight(state: OnOffState, label: String?): String {
        val command = getCommandForOnOffLight(state)
        return applyWithCommand(command, label, false)
    }

    /**
     * Command to refresh the remaining time
     */
     fun applyRefreshRemainingTime(label: String?): String {
        val command = getCommandForRefreshRemainingtime()
        return applyWithCommand(command, label, false)
    }

    /**
     * Command to refresh the intensity
     */
     fun applyRefreshIntensity(label: String?): String {
        val command = getCommandForRefreshIntensity()
        return applyWithCommand(command, label, false)
    }

    /**
     * Apply set intensity command
     */
     fun applySetIntensity(intensity: Int, label: String?): String {
        // This uses the I2G intensity command with no timer and no delayed refresh, unlike the
        // overloads above.
        val command = getCommandForI2GLightIntensity(intensity)
        return applyWithCommand(command, label, false)
    }

    /**
     * Set the light on intensity
     */
     fun applySetOnIntensity(intensity: LightOnIntensity, actionLabel: String?): String {
        return applyWithCommand(getSetOnIntensityCommand(intensity), actionLabel, false)
    }

    /**
     * Set the startup current level
     */
     fun applySetStartUpCurrentLevel(startUpIntensity: StartupCurrentLevel, actionLabel: String?): String {
        return applyWithCommand(getSetStartUpCurrentLevelCommand(startUpIntensity), actionLabel, false)
    }

    // endregion
}
