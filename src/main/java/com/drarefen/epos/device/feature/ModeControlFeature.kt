package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import kotlin.jvm.JvmStatic
import org.json.JSONArray

/**
 * An interface that represents the feature to add to a [Device] so as to make it a taking mode control device.
 */
interface ModeControlFeature : OGPFeature {
    /**
     * Returns the current mode of the device.
     * @return The current [OGPMode] state
     */
    val currentModeState: OGPMode
        get() = OGPMode.fromString(stateValue("core:ModeState", this as Device))

    /**
     * Returns the mode resulting from the given action.
     * @param action The action to read the mode from
     * @param device Defaults to this device; the mode is read from this device
     * @return The [OGPMode] state of the action.
     */
    fun getModeStateFromAction(action: Action, device: Device = this as Device): OGPMode =
        OGPMode.fromString(stateValueFrom("core:ModeState", this as Device, action))

    /**
     * Returns the currently available modes of the device.
     * @return A list of current available [OGPMode] states.
     */
    val currentAvailableModesState: List<OGPMode>
        get() {
            // The available modes come from an attribute; strings that match no OGPMode become
            // UNKNOWN and are dropped, so an empty or unparsable attribute gives an empty list.
            val jsonArray: JSONArray = attributeValue("core:AvailableModesState", this as Device).toSafeJSONArray()
            return (0 until jsonArray.length()).map { OGPMode.fromString(jsonArray.optString(it)) }
                .filter { it != OGPMode.UNKNOWN }
        }

    /**
     * Returns the supported modes of the device.
     * @return A list of the supported [OGPMode].
     */
    val supportedModes: List<OGPMode>
        get() {
            // Same conversion as the available modes, read from `core:SupportedModes`; unknown
            // entries are dropped.
            val jsonArray: JSONArray = attributeValue("core:SupportedModes", this as Device).toSafeJSONArray()
            return (0 until jsonArray.length()).map { OGPMode.fromString(jsonArray.optString(it)) }
                .filter { it != OGPMode.UNKNOWN }
        }

    /**
     * Sets the mode with the parameter passed as argument.
     * After, calls the [Device.applyWithCommand] and returns its action label.
     * @param ogpMode An OGPMode value.
     * @return [Action]'s label or null if cannot launch the command
     */
    fun applySetMode(ogpMode: OGPMode, label: String?): String? = (this as Device).applyWithCommand(getCommandForMode(ogpMode), label)


    /**
     * The function creates a `core:ModeState` state from a command named `setMode`, having 1 [CommandParameter.Type.STRING] parameter.
     *
     * @param commandList list of [Command] to get the Mode [DeviceState] from
     * @return A [DeviceState] list or null
     */
    @DeviceStateFromCommand
    fun getModeControlFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState?>? {
         // Only `setMode` produces a state, taking its first parameter as the mode; with no
         // parameter the state value is an empty string, which fromString maps to UNKNOWN.
         return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setMode" -> arrayOf(
                    DeviceState(
                        "core:ModeState",
                        CommandParameter.Type.STRING,
                        parameters?.getOrNull(0)?.value ?: ""
                    )
                )
                else -> emptyArray()
            }
        }
    }

    /**
     * Values of the modes that the device can support.
     */
    enum class OGPMode(val value: String) {
        /**
         * Each value is the exact string sent in `setMode` and matched by fromString, so renaming
         * one changes what is sent to and read from the device.
         */
        HEAT("heat"),
        COOL("cool"),
        DRY("dry"),
        FAN("fan"),
        COMFORT("comfort"),
        ECO("eco"),
        ANTIFROST("antifrost"),
        AUTO("auto"),
        MANU("manu"),
        PROG("prog"),
        CONVENTIONAL("conventional"),
        CONVENTIONAL_FAN("conventionalFan"),
        BOTTOM_FAN("bottomFan"),
        BOTTOM_HEAT("bottomHeat"),
        FAN_COOKING("fanCooking"),
        GRILL_FAN("grillFan"),
        GRILL_POWER("grillPower"),
        DEFROST("defrost"),
        FANNED_GRILL("fannedGrill"),
        GUIDED_COOKING("guidedCooking"),
        KEEPING_WARM("keepingWarm"),
        PYROLITIC_105_CLEANING("pyrolitic105Cleaning"),
        PYROLITIC_120_CLEANING("pyrolitic120Cleaning"),
        PYROLITIC_90_CLEANING("pyrolitic90Cleaning"),
        PYROLITIC_AUTO_CLEANING("pyroliticAutoCleaning"),
        PYROLITIC_EXPRESS_CLEANING("pyroliticExpressCleaning"),
        ECO_COTTON("ecoCotton"),
        QUICK("quick"),
        SPONGE_COTTON("spongeCotton"),
        SYNTHETICS("synthetics"),
        WOOL("wool"),
        TOWEL("towel"),
        SHIRTS("shirts"),
        VERY_QUICK("veryQuick"),
        /**
         * Matching in fromString ignores case, so "sport" and "SPORT" both map here, though
         * toString still sends "SPORT".
         */
        SPORT("SPORT"),
        STEAM_DELICATES("steamDelicates"),
        STEAM_MIXED("steamMixed"),
        STEAM_COTTON("steamCotton"),
        RINSE_SPIN("rinseSpin"),
        RINSE_HOLD("rinseHold"),
        BREAD("bread"),
        DRYING("drying"),
        COMBINED_HEAT("combinedHeat"),
        LOW_TEMPERATURE("lowTemperature"),
        /**
         * UNKNOWN is the fallback for null or unmatched strings; its empty value also matches an
         * empty input.
         */
        UNKNOWN("");

        /**
         * toString returns the wire value, which fromString and getCommandForMode rely on.
         */
        override fun toString(): String = value

        companion object {
            /**
             * Returns an [OGPMode] companion object for the string value passed as argument.
             *
             * @param value the string value to convert
             * @return Enum [OGPMode] associated; by default if none is found, returns UNKNOWN mode
             */
            @JvmStatic
            fun fromString(value: String?): OGPMode {
                // Returns the first enum entry whose value equals the input ignoring case; a null
                // input matches nothing and gives UNKNOWN, e.g. "Eco" gives ECO.
                return OGPMode.values().firstOrNull {
                    null != value && it.toString().equals(value, ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }


    /**
     * FEATURE_NAME identifies this feature; getCommandForMode builds the command sent by
     * applySetMode.
     */
    companion object {
        /**
         * The name of the ModeControl feature device.
         */
        const val FEATURE_NAME = "modeControl"

        /**
         * The mode goes as a single STRING parameter using its wire value, e.g. ECO is sent as
         * "eco"; passing UNKNOWN sends an empty string.
         */
        fun getCommandForMode(ogpMode: OGPMode): Command {
            return Command("setMode", CommandParameter(ogpMode.toString(), CommandParameter.Type.STRING))
        }
    }
}
