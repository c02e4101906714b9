package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray

/**
 * Implementation of [OGPFeature] for ColorMode Update for EPOS
 */
interface ColorModeFeature : OGPFeature {

    /**
     * Enum class for OGPColorMode in the context of colorMode feature
     */
    enum class OGPColorMode constructor(val value: String) {
        RGB("rgb"),
        TEMPERATURE("temperature"),
        /**
         * The empty value lets UNKNOWN also match an empty input string in fromString.
         */
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(value: String?): OGPColorMode = when {
                // Matching ignores case, so "RGB" and "Rgb" both map to RGB; null or an unlisted
                // name falls back to UNKNOWN.
                value != null -> values().find { value.equals(it.toString(), ignoreCase = true) }
                else -> null
            } ?: UNKNOWN
        }
    }

    companion object {
        const val FEATURE_NAME = "colorMode"
    }

    /** OGP Attribute: Supported Color Mode
     *
     * @return A list of Supported Color Modes to show the different options availables
     */
    val supportedColorModes: List<OGPColorMode>
        get() = "core:SupportedColorModes".attributeValue(this as Device)
                .toSafeJSONArray()
                .let { jsonArray ->
                    (0 until jsonArray.length()).mapNotNull {
                        // Unrecognised mode names are dropped rather than listed as UNKNOWN, so
                        // the result holds only modes the app can show.
                        OGPColorMode.fromString(jsonArray.optString(it)).takeIf { type -> type != OGPColorMode.UNKNOWN }
                    }
                }

    /** OGP State: Current Color Mode
     * @return The Current Color mode
     */
    val currentColorMode: OGPColorMode
        get() {
            // An absent or unrecognised state reads as UNKNOWN rather than null.
            return OGPColorMode.fromString("core:ColorModeState".stateValue(this as Device))
        }
}
