/*
 * Models a light that can be driven either by hue and saturation or by colour temperature. It
 * reads the device's current values from named states and predicts the states that commands will
 * set. The current-value properties look states up by name with the `state` extension, and the
 * *FromAction methods look them up in an Action with `stateFrom`. Both paths convert raw states
 * through the shared companion helpers, so a missing state yields the same defaults either way.
 * Setters build command lists with DeviceCommandUtils and hand them to applyWithCommand, returning
 * its String result.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceStateCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.overkiz.getLampType
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * Built from the same JSON as Device; it is open so subclasses can replace lampType and
 * setTemperatureColorAndIntensity.
 */
open class DimmerHueSatOrCTLight(
    json: JSONObject
) : Device(json) {

    /**
     * Current hue of the light
     */
    val currentHue: Int
        get() = getHueFromState("core:ColorHueState".state(this))

    /**
     * Current ON___OFF state of the light
     */
    val currentOnOffState: EPOSDevicesStates.OnOffState
        get() = getOnOffFromState("core:OnOffState".state(this))

    /**
     * Worked out on each read by the getLampType extension, not stored.
     */
    open val lampType: EPOSDevicesStates.HueLampType get() = getLampType(this)

    /**
     * Current intensity of the light
     */
    val currentIntensity: Int
        get() = if ("core:OnOffState".state(this)?.value?.equals("off", true) == true) {
            // An off switch state overrides the stored intensity, so a light switched off while
            // its intensity state still says 100 reads 0. The "off" comparison ignores case, and a
            // missing state or value falls through to the intensity state.
            0
        } else {
            getIntensityFromState("core:LightIntensityState".state(this))
        }

    /**
     * Current mode of the light
     */
    val currentMode: EPOSDevicesStates.HueColorState
        get() = getModeFromState("hue:HueColorModeState".state(this))


    /**
     * Current saturation of the light
     */
    val currentSaturation: Int
        get() = getHueFromState("core:ColorSaturationState".state(this))

    /**
     * Current temperature of the light
     */
    val currentTemperature: Int
        get() = getTemperatureFromState("core:ColorTemperatureState".state(this))

    /**
     * Get the hue targeted in an action
     */
    fun getHueFromAction(action: Action): Int {
        // Returns -1 when the action carries no hue state, keeping "no value" apart from a real
        // hue of 0.
        return "core:ColorHueState".stateFrom(this, action)?.let { getHueFromState(it) } ?: -1
    }

    /**
     * Get the intensity targeted in an action
     */
    fun getIntensityFromAction(action: Action?): Int {
        // Only the first state named OnOffState or LightIntensityState is used, in the order
        // getStateFromAction returns them. If neither is present the result is -1.
        val intensityState = getStateFromAction(action).find {
            it.name == "core:OnOffState"
                    || it.name == "core:LightIntensityState"
        } ?: return -1

        // An OnOffState of exactly "off" (case-sensitive here, unlike currentIntensity) gives 0.
        // Any other OnOffState value gives -1, even when a LightIntensityState comes later in the
        // list, since only the first match is examined.
        return when {
            (intensityState.name == "core:OnOffState"
                    && intensityState.value == "off") -> 0
            intensityState.name == "core:LightIntensityState" -> {
                getIntensityFromState(intensityState)
            }
            else -> -1
        }
    }

    /**
     * Get the mode targeted in an action
     */
    fun getModeFromAction(action: Action?): EPOSDevicesStates.HueColorState {
        // A missing mode state gives UNKNOWN rather than a default colour mode.
        return "hue:HueColorModeState".stateFrom(this, action)?.let { getModeFromState(it) }
                ?: EPOSDevicesStates.HueColorState.UNKNOWN
    }

    /**
     * Get the saturation targeted in an action
     */
    fun getSaturationFromAction(action: Action?): Int {
        // Returns -1 when the action holds no saturation state.
        return "core:ColorSaturationState".stateFrom(this, action)?.let { getSaturationFromState(it) } ?: -1
    }

    /**
     * Get the temperature targeted in an action
     */
    fun getTemperatureFromAction(action: Action?): Int {
        // Returns -1 when absent, the same value getTemperatureFromState gives for null.
        return "core:ColorTemperatureState".stateFrom(this, action)?.let { getTemperatureFromState(it) } ?: -1
    }

    /**
     * Get the timer targeted in an action
     */
    fun getTimerForAction(action: Action?): Int {
        // Defaults to 0, not -1, when no timer state is found. The state name must also match in
        // getTimerFromState.
        return "setIntensityWithTimer".stateFrom(this, action)?.let { getTimerFromState(it) } ?: 0
    }

    /**
     * Get the ON___OFF targeted in an action
     */
    fun getOnOffStateFromAction(action: Action): EPOSDevicesStates.OnOffState {
        // UNKNOWN is returned both when the state is absent and when the action resolves to
        // nothing.
        return "core:OnOffState".stateFrom(this, action)?.let { getOnOffFromState(it) }
                ?: EPOSDevicesStates.OnOffState.UNKNOWN
    }

    /**
     * Maps each command to the states it is expected to produce
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Each command name maps to the array of states it should produce, and unknown names add
        // nothing. A missing parameter becomes an empty string value instead of failing the
        // lookup.
        return commandList.filterCommands { command, parameters ->
            when (command) {
                "setHSB" -> {
                    // Parameters are read as hue, saturation, intensity, and the mode is forced to
                    // "hs". For example, setHSB [120, 80, 50] gives hue "120", saturation "80",
                    // intensity "50" and mode "hs".
                    arrayOf(
                        DeviceState(
                            "core:ColorHueState",
                            CommandParameter.Type.STRING,
                            parameters?.getOrNull(0)?.value ?: ""
                        ),
                        DeviceState(
                            "core:ColorSaturationState",
                            CommandParameter.Type.STRING,
                            parameters?.getOrNull(1)?.value ?: ""
                        ),
                        DeviceStateCommandUtils.getLightIntensityState(parameters?.getOrNull(2)?.value ?: ""),
                        DeviceState("hue:HueColorModeState", CommandParameter.Type.STRING, "hs")
                    )
                }
                "on" -> {
                    // "on" carries no parameters, so full intensity "100" is assumed alongside the
                    // on state.
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState("100"),
                        DeviceStateCommandUtils.getOnOffState(true)
                    )
                }
                "setColorTemperature" -> {
                    // Only the temperature is recorded; the colour mode and on/off state are left
                    // as they were.
                    arrayOf(
                        DeviceState(
                            "core:ColorTemperatureState",
                            CommandParameter.Type.STRING,
                            parameters?.getOrNull(0)?.value ?: ""
                        )
                    )
                }

                "setIntensity" -> {
                    // Changes intensity alone and predicts no on/off state.
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState(
                            parameters?.getOrNull(0)?.value ?: ""
                        )
                    )
                }
                "setCTB" -> {
                    // Parameters are temperature then intensity, and the mode becomes "ct". The on
                    // state comes from (intensity ?: 0) > 0, because the elvis operator binds
                    // tighter than the comparison. So setCTB [2700, 0] predicts off, and a
                    // non-numeric intensity makes toInt throw.
                    arrayOf(
                        DeviceState(
                            "core:ColorTemperatureState",
                            CommandParameter.Type.STRING,
                            parameters?.getOrNull(0)?.value ?: ""
                        ),
                        DeviceStateCommandUtils.getLightIntensityState(parameters?.getOrNull(1)?.value ?: ""),
                        DeviceState("hue:HueColorModeState", CommandParameter.Type.STRING, "ct"),
                        DeviceStateCommandUtils.getOnOffState(parameters?.getOrNull(1)?.value?.toInt() ?: 0 > 0)
                    )
                }
                "off" -> {
                    // Off is recorded as both zero intensity and an off state.
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState("0"),
                        DeviceStateCommandUtils.getOnOffState(false)
                    )
                }
                "setIntensityWithTimer" -> {
                    // Parameters are intensity then timer. The light is predicted on only when
                    // that intensity parses above 0, for example [40, 300] predicts on with timer
                    // "300".
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState(parameters?.getOrNull(0)?.value ?: ""),
                        DeviceStateCommandUtils.getSetIntensityWithTimerState(parameters?.getOrNull(1)?.value ?: ""),
                        DeviceStateCommandUtils.getOnOffState(parameters?.getOrNull(0)?.value?.toInt() ?: 0 > 0)
                    )
                }
                "onWithTimer" -> {
                    // The result holds two intensity states, "100" first and then one built from
                    // the first parameter.
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState("100"),
                        DeviceStateCommandUtils.getOnOffState(true),
                        DeviceStateCommandUtils.getLightIntensityState(parameters?.getOrNull(0)?.value ?: "")
                    )
                }
                else -> emptyArray()
            }
        }
    }

    /**
     * Set the hue, saturation and intensity of the light
     */
    fun setHueSaturationBrightnessIntensity(
        hue: Int,
        saturation: Int,
        brightness: Int,
        timer: Int,
        label: String?
    ): String {
        // Zero brightness sends the plain off command, so hue, saturation and timer are ignored in
        // that case.
        if (brightness == 0) {
            return applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)
        } else {
            return applyWithCommand(
                DeviceCommandUtils.getCommandsForHueSaturationLight(
                    hue = hue,
                    saturation = saturation,
                    intensity = brightness,
                    timer = timer
                ), label, false
            )
        }
    }

    /**
     * Set the intensity of the light
     */
    fun setIntensity(intensity: Int, label: String?): String {
        // Unlike the colour setters, an intensity of 0 is passed on as is rather than replaced by
        // the off command.
        return applyWithCommand(DeviceCommandUtils.getCommandForIntensity(intensity), label, false)
    }

    /**
     * Set the temperature, the color and the intensity of the light
     */
    open fun setTemperatureColorAndIntensity(temperature: Int, intensity: Int, timer: Int, label: String?): String =
        if (intensity == 0) {
            // As in setHueSaturationBrightnessIntensity, zero intensity sends off and ignores
            // temperature and timer.
            applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)
        } else {
            applyWithCommand(
                DeviceCommandUtils.getCommandForLightTemperatureAndIntensity(
                    temperature = temperature, intensity = intensity, timer = timer
                ), label, false
            )
        }

    /**
     * Set the light on for X time, (when the time of lighting is exprired, it turn at Y intensity)
     */
    fun setInstensityWithTimer(intensity: Int, timer: Int, intensity_after_timer: Int, label: String?): String {
        // All three values go into one command list, so the change after the timer needs no second
        // call.
        return applyWithCommand(
            DeviceCommandUtils.getCommandForSetIntensityWithTime(
                intensity = intensity,
                timer = timer,
                intensityAfterTimer = intensity_after_timer
            ), label, false
        )
    }

    /**
     * Set the ON___OFF state of the light
     */
    fun setOnOff(state: EPOSDevicesStates.OnOffState, label: String?): String? {
        // Only ON and OFF send a command. Any other value, such as UNKNOWN, returns null without
        // calling applyWithCommand.
        return when (state) {
            EPOSDevicesStates.OnOffState.ON -> applyWithCommand(
                DeviceCommandUtils.getCommandForState(state), label, false
            )
            EPOSDevicesStates.OnOffState.OFF -> applyWithCommand(
                DeviceCommandUtils.getCommandForState(state), label, false
            )
            else -> null
        }
    }

    companion object {
        @JvmStatic
        fun getTimerFromState(state: DeviceState?): Int {
            // A missing state counts as no timer.
            if (state == null) return 0

            // The name is matched ignoring case. The value is parsed with toInt, which throws on a
            // non-numeric string.
            return if (state.name.equals("setIntensityWithTimer", true)) {
                state.value.toInt()
            } else {
                0
            }
        }

        @JvmStatic
        fun getHueFromState(state: DeviceState?): Int {
            // Hue, intensity and saturation all share getExactDeviceStateValue, so they convert
            // identically.
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        @JvmStatic
        fun getOnOffFromState(state: DeviceState?): EPOSDevicesStates.OnOffState {
            // Only a null state gives UNKNOWN.
            if (state == null) {
                return EPOSDevicesStates.OnOffState.UNKNOWN
            }

            // Every value other than "on" in any case, including an empty string, maps to OFF.
            return if (state.value.equals("on", true))
                EPOSDevicesStates.OnOffState.ON
            else EPOSDevicesStates.OnOffState.OFF
        }

        @JvmStatic
        fun getIntensityFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        @JvmStatic
        fun getModeFromState(foundState: DeviceState?): EPOSDevicesStates.HueColorState {
            if (foundState == null) {
                return EPOSDevicesStates.HueColorState.UNKNOWN
            }

            // "hs" and "ct" match ignoring case; any other value gives UNKNOWN.
            return if ("hs".equals(foundState.value, true)) {
                EPOSDevicesStates.HueColorState.HS
            } else if ("ct".equals(foundState.value, true)) {
                EPOSDevicesStates.HueColorState.CT
            } else {
                EPOSDevicesStates.HueColorState.UNKNOWN
            }
        }

        @JvmStatic
        fun getSaturationFromState(state: DeviceState): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        @JvmStatic
        fun getTemperatureFromState(state: DeviceState?): Int {
            // A null state gives -1 before delegation, matching the default of
            // getTemperatureFromAction.
            if (state == null) return -1

            return DeviceStateUtils.getExactDeviceStateValue(state)
        }
    }
}
