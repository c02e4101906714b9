package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

/**
 * OptionControlFeature interface
 */
interface OptionControlFeature : OGPFeature {

    companion object {

        const val FEATURE_NAME = "optionControl"

        /**
         * The option is sent by its lowercase wire value through toString, so activating BOOST
         * sends "boost", not the enum name.
         */
        fun getCommandForActivateOption(option: OGPOption): Command {
            return Command("activateOption", CommandParameter(option.toString(), CommandParameter.Type.STRING))
        }

        fun getCommandForDeactivateOption(option: OGPOption): Command {
            return Command("deactivateOption", CommandParameter(option.toString(), CommandParameter.Type.STRING))
        }
    }

    /**
     * UNKNOWN carries an empty value and stands for any string the device reports that matches no
     * entry here.
     */
    enum class OGPOption(val value: String) {
        BOOST("boost"),
        CROSSFADE("crossfade"),
        GUIDED("guided"),
        REMOTED_GUIDE("remotedGuide"),
        REPEAT("repeat"),
        REPEAT_ONE("repeatOne"),
        SHUFFLE("shuffle"),
        SILENCE("silence"),
        STOP_RINSE("stopRinse"),
        UNKNOWN("");

        /**
         * The wire value is used both for outgoing command parameters and for matching in
         * fromString, so changing it changes both.
         */
        override fun toString(): String {
            return this.value
        }

        companion object {
            @JvmStatic
            fun fromString(value: String?): OGPOption {
                // Matching ignores case, so "Boost" or "BOOST" both give BOOST; a null value or
                // one that matches nothing falls back to UNKNOWN.
                return entries.find {
                    // An empty input string matches UNKNOWN itself, which ends up the same as no
                    // match.
                    value?.equals(it.toString(), ignoreCase = true) ?: false
                } ?: UNKNOWN
            }
        }
    }

    /**
     * Get the activated options from the device current [DeviceState]s
     *
     * @return list<[OGPOption]> of activated options
     */
    fun getCurrentActivatedOptions(): List<OGPOption> {
        // The state value is parsed as a JSON array; each element is matched with fromString, so
        // an element that is not a known option becomes UNKNOWN.
        return "core:ActivatedOptionsState".stateValue(this as Device).toSafeJSONArray().let {
            val list = mutableListOf<OGPOption>()
            for (i in 0 until it.length()) {
                list.add(OGPOption.fromString(it.optString(i)))
            }
            // Unrecognised entries are dropped, so the result holds only known options and can be
            // empty; duplicates from the device are kept.
            list.filter { it != OGPOption.UNKNOWN }
        }
    }

    /**
     * Get the options available from the device current [DeviceState]s
     *
     * @return list<[OGPOption]> of available options
     */
    fun getCurrentAvailableOptions(): List<OGPOption> {
        // Parsed the same way as the activated options; unknown entries are dropped.
        return "core:AvailableOptionsState".stateValue(this as Device).toSafeJSONArray().let {
            val list = mutableListOf<OGPOption>()
            for (i in 0 until it.length()) {
                list.add(OGPOption.fromString(it.optString(i)))
            }
            list.filter { it != OGPOption.UNKNOWN }
        }
    }

    /**
     * Get the recommended options from the device current [DeviceState]s
     *
     * @return list<[OGPOption]> of recommended options
     */
    fun getCurrentRecommendedOptions(): List<OGPOption> {
        // Parsed the same way as the activated options; unknown entries are dropped.
        return "core:RecommendedOptionsState".stateValue(this as Device).toSafeJSONArray().let {
            val list = mutableListOf<OGPOption>()
            for (i in 0 until it.length()) {
                list.add(OGPOption.fromString(it.optString(i)))
            }
            list.filter { it != OGPOption.UNKNOWN }
        }
    }

    /**
     * Get all the Options this device actually supports.
     *
     * example: the ventilations system of the house supports boost,
     * purifier... but can only activate(control) boost on a windows for example
     *
     * @return list<[OGPOption]> of supported options
     */
    fun getSupportedOptions(): List<OGPOption> {
        // Read from a device attribute rather than a state, so this list reflects the device
        // definition rather than its current condition.
        return "core:SupportedOptions".attributeValue(this as Device).toSafeJSONArray().let {
            val list = mutableListOf<OGPOption>()
            for (i in 0 until it.length()) {
                list.add(OGPOption.fromString(it.optString(i)))
            }
            list.filter { it != OGPOption.UNKNOWN }
        }
    }

    /**
     * Trigger an activateOption command to apply the option to the device
     *
     * @param option [OGPOption] to be applied to the device
     */
    fun applyActivateOption(
        option: OGPOption,
        actionLabel: String?
    ): String {
        return (this as Device).applyWithCommand(
            getCommandForActivateOption(option),
            actionLabel
        )
    }

    /**
     * Trigger a deactivateOption command to remove the option to the device
     *
     * @param option [OGPOption] to be removed from the device
     */
    fun applyDeactivateOption(
        option: OGPOption,
        actionLabel: String?
    ): String {
        return (this as Device).applyWithCommand(
            getCommandForDeactivateOption(option),
            actionLabel
        )
    }
}
