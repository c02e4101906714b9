/*
 * Models a light whose hue, saturation, intensity, color temperature, color mode and on/off status
 * are held as named device states, and lets callers both read and change them. The ...FromAction
 * readers look up a state for a given Action through extension helpers and fall back to -1 (0 for
 * the timer, UNKNOWN for on/off), while the getCurrent... readers use the device's own states. The
 * apply... methods build commands with DeviceCommandUtils and pass each to applyWithCommand with
 * the flag false. getStateFromCommandList predicts the states a sent command should produce, and
 * the companion's static converters turn a DeviceState into an Int or enum for both paths.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceStateCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.overkiz.getLampType
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

/**
 * Open, so other light types can extend it and reuse its readers, command-to-state mapping and
 * apply methods.
 */
open class DimmerHueSaturationLight(json: JSONObject) : Device(json) {

    fun getHueFromAction(action: Action?): Int {
        // Hue is converted with getIntensityFromState, which makes the same
        // getExactDeviceStateValue call as getHueFromState, so the number is unchanged; no
        // matching state gives -1.
        return "core:ColorHueState".stateFrom(this, action)?.let { getIntensityFromState(state = it) } ?: -1
    }

    fun getIntensityFromAction(action: Action?): Int {
        // Takes the first state that is either OnOffState or LightIntensityState, so order
        // matters: [OnOffState=on, LightIntensityState=40] yields -1, because the on state is
        // found first and is neither off nor an intensity.
        return getStateFromAction(action).firstOrNull {
            it.name == "core:OnOffState" || it.name == "core:LightIntensityState"
        }?.let { state ->
            if (state.name == "core:OnOffState" && state.value == "off") {
                0
            } else if (state.name == "core:LightIntensityState") {
                getIntensityFromState(state)
            } else {
                -1
            }
        } ?: -1
    }

    fun getSaturationFromAction(action: Action?): Int {
        return "core:ColorSaturationState".stateFrom(this, action)?.let { getIntensityFromState(state = it) } ?: -1
    }

    fun getTimerForAction(action: Action?): Int {
        // A missing timer state gives 0; a present one is parsed by getTimerFromState, whose toInt
        // throws on non-numeric text.
        return "setIntensityWithTimer".stateFrom(this, action)?.let { getTimerFromState(state = it) } ?: 0
    }

    fun getTemperatureFromAction(action: Action?): Int {
        // Uses DimmerHueSatOrCTLight's static converter rather than this class's own
        // getTemperatureFromState.
        return "core:ColorTemperatureState".stateFrom(this, action)?.let { state -> DimmerHueSatOrCTLight.getTemperatureFromState(state) } ?: -1
    }

    fun getColorModeFromAction(action: Action?): EPOSDevicesStates.ColorModeState {
        // Whatever text stateValueFrom returns is handed to fromString, which decides how absent
        // or unknown values map.
        return EPOSDevicesStates.ColorModeState.fromString("core:ColorModeState".stateValueFrom(this, action))
    }

    fun getOnOffStateFromAction(action: Action?): EPOSDevicesStates.OnOffState {
        // UNKNOWN only when the state is absent; a present state with any value other than "on"
        // becomes OFF.
        return "core:OnOffState".stateFrom(this, action)?.let { state -> getOnOffFromState(state = state) }
            ?: EPOSDevicesStates.OnOffState.UNKNOWN
    }

    // Maps each sent command to the device states it is expected to produce
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Hue/saturation commands also record HUE_AND_SATURATION mode, setColorTemperature records
        // TEMPERATURE, and unknown names add nothing. Missing parameters become "". For
        // setIntensityWithTimer with ["0","30"], intensity "0" and timer "30" are recorded and
        // on/off is false because 0 > 0 fails. A missing first parameter defaults to "0" for that
        // test but "" for the intensity state, and non-integer text makes toInt throw.
        return commandList.filterCommands { name, parameters ->
            when (name) {
                "setHueAndSaturation" ->
                    arrayOf(
                        DeviceState("core:ColorHueState", CommandParameter.Type.STRING, parameters?.getOrNull(0)?.value ?: ""),
                        DeviceState("core:ColorSaturationState", CommandParameter.Type.STRING, parameters?.getOrNull(1)?.value ?: ""),
                        DeviceState("core:ColorModeState", CommandParameter.Type.STRING, EPOSDevicesStates.ColorModeState.HUE_AND_SATURATION.toString())
                    )
                "setIntensityWithTimer" ->
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState(parameters?.getOrNull(0)?.value ?: ""),
                        DeviceStateCommandUtils.getSetIntensityWithTimerState(parameters?.getOrNull(1)?.value ?: ""),
                        DeviceStateCommandUtils.getOnOffState((parameters?.getOrNull(0)?.value ?: "0").toInt() > 0)
                    )
                "onWithTimer" ->
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState("100"),
                        DeviceStateCommandUtils.getSetIntensityWithTimerState(parameters?.getOrNull(0)?.value ?: ""),
                        DeviceStateCommandUtils.getOnOffState(true)
                    )
                "on" ->
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState("100"),
                        DeviceStateCommandUtils.getOnOffState(true)
                    )
                "off" ->
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState("0"),
                        DeviceStateCommandUtils.getOnOffState(false)
                    )
                "setHSB" ->
                    arrayOf(
                        DeviceState("core:ColorHueState", CommandParameter.Type.STRING, parameters?.getOrNull(0)?.value ?: ""),
                        DeviceState("core:ColorSaturationState", CommandParameter.Type.STRING, parameters?.getOrNull(1)?.value ?: ""),
                        DeviceStateCommandUtils.getLightIntensityState(parameters?.getOrNull(2)?.value ?: ""),
                        DeviceState("core:ColorModeState", CommandParameter.Type.STRING, EPOSDevicesStates.ColorModeState.HUE_AND_SATURATION.toString())
                    )
                "setColorTemperature" ->
                    arrayOf(
                        DeviceState("core:ColorTemperatureState", CommandParameter.Type.STRING, parameters?.getOrNull(0)?.value ?: ""),
                        DeviceState("core:ColorModeState", CommandParameter.Type.STRING, EPOSDevicesStates.ColorModeState.TEMPERATURE.toString())
                    )
                else -> arrayOf()
            }
        }
    }

    /**
     * An absent state maps to OFF here, since getOnOffFromState never returns UNKNOWN.
     */
    fun getCurrentOnOffState(): EPOSDevicesStates.OnOffState = getOnOffFromState("core:OnOffState".state(this))

    fun getCurrentHue(): Int = getHueFromState("core:ColorHueState".state(this))

    /**
     * Saturation goes through getHueFromState; it makes the same call as getSaturationFromState,
     * so the result is identical.
     */
    fun getCurrentSaturation(): Int = getHueFromState("core:ColorSaturationState".state(this))

    /**
     * An "off" state, in any letter case, forces 0 whatever intensity is stored.
     */
    fun getCurrentIntensity(): Int = if ("off".equals("core:OnOffState".state(this)?.value, true)) 0 else {
        getIntensityFromState(state = "core:LightIntensityState".state(this))
    }

    fun getCurrentTemperature(): Int {
        // Returns -1 when the device has no temperature state.
        return getTemperatureFromState(state = "core:ColorTemperatureState".state(this))
    }

    fun getCurrentColorMode(): EPOSDevicesStates.ColorModeState {
        return EPOSDevicesStates.ColorModeState.fromString("core:ColorModeState".stateValue(this))
    }

    fun getLampType(): EPOSDevicesStates.HueLampType {
        // Resolves to the imported extension function taking the device, not to this member,
        // because the argument lists differ.
        return getLampType(this)
    }

    fun applySetHueSaturationBrightnessIntensity(
        hue: Int,
        saturation: Int,
        brightness: Int,
        timer: Int,
        label: String?
    ): String? {
        // A brightness of 0 sends the plain off command, so hue, saturation and timer are dropped
        // in that case.
        return if (brightness == 0) {
            applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)
        } else
            applyWithCommand(DeviceCommandUtils.getCommandsForHueSaturationLight(hue, saturation, brightness, timer), label, false)
    }

    fun applySetIntensity(intensity: Int, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForIntensity(intensity = intensity), label, false)
    }

    fun applySetInstensityWithTimer(intensity: Int, timer: Int, intensity_after_timer: Int, label: String?): String? {
        // The three values go to the command builder in the order intensity, timer, intensity
        // after the timer.
        return applyWithCommand(DeviceCommandUtils.getCommandForSetIntensityWithTime(intensity, timer, intensity_after_timer), label, false)
    }

    fun applySetHueAndSaturation(hue: Int, saturation: Int, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandsForHueAndSaturation(hue, saturation), label, false)
    }

    fun applySetOnOff(state: EPOSDevicesStates.OnOffState, label: String?): String? {
        // Only ON and OFF send a command; UNKNOWN or any other value returns null and nothing is
        // applied.
        return when (state) {
            EPOSDevicesStates.OnOffState.ON -> applyWithCommand(
                DeviceCommandUtils.getCommandForState(
                    EPOSDevicesStates.OnOffState.ON
                ), label, false
            )
            EPOSDevicesStates.OnOffState.OFF -> applyWithCommand(
                DeviceCommandUtils.getCommandForState(
                    EPOSDevicesStates.OnOffState.OFF
                ), label, false
            )
            else -> null
        }
    }

    fun applySetColorTemperature(temperature: Int, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForLightTemperature(temperature = temperature), label, false)
    }

    companion object {

        val TAG: Class<DimmerLight> = DimmerLight::class.java

        @JvmStatic
        fun getTimerFromState(state: DeviceState?): Int {
            // Returns 0 for a null state or any other state name (the name match ignores case).
            // Otherwise the value is parsed with toInt, which throws NumberFormatException on text
            // such as "".
            return if (state == null) 0 else if (state.name.equals("setIntensityWithTimer", true)) state.value.toInt() else 0
        }

        @JvmStatic
        fun getHueFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)

        @JvmStatic
        fun getOnOffFromState(state: DeviceState?): EPOSDevicesStates.OnOffState {
            // Case-insensitive, so "ON" and "on" both give ON; a null state or any other value
            // gives OFF.
            return if ("on".equals(state?.value, true)) EPOSDevicesStates.OnOffState.ON else EPOSDevicesStates.OnOffState.OFF
        }

        @JvmStatic
        fun getIntensityFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)

        @JvmStatic
        fun getSaturationFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)

        @JvmStatic
        fun getTemperatureFromState(state: DeviceState?): Int {
            // Null is turned into -1 here before delegating; non-null states go to
            // getExactDeviceStateValue.
            return when (state) {
                null -> -1
                else -> DeviceStateUtils.getExactDeviceStateValue(state)
            }
        }
    }
}
