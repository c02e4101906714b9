/*
 * Says how bright a light should be when switched on: at the previous level, at a fixed integer
 * level, or unknown. Each case carries its command text and parameter type.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.models.CommandParameter

sealed class LightOnIntensity(val value: String, val commandParamType: CommandParameter.Type) {

    object Unknown : LightOnIntensity("", CommandParameter.Type.STRING)
    object Previous : LightOnIntensity("previous", CommandParameter.Type.STRING)
    class Intensity(val intensity: Int) : LightOnIntensity(intensity.toString(), CommandParameter.Type.INTEGER)

    companion object {
        /**
         * "previous" gives Previous, "42" gives Intensity(42), and "abc" gives Unknown because it
         * does not parse as an integer.
         */
        fun fromString(value: String): LightOnIntensity {
            return when (value) {
                Previous.value -> {
                    Previous
                }
                else -> {
                    value.toIntOrNull()?.let {
                        Intensity(it)
                    } ?: Unknown
                }
            }
        }
    }
}
