/*
 * Represents a startup level as either a numeric intensity or one of the keywords previous or min.
 * Each variant carries its command value string and the parameter type that value needs: INTEGER
 * for intensities and STRING for keywords.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.models.CommandParameter

sealed class StartupCurrentLevel private constructor(val value: String, val commandParamType: CommandParameter.Type) {
    class Intensity(val intensity: Int) : StartupCurrentLevel(intensity.toString(), CommandParameter.Type.INTEGER)
    object Previous : StartupCurrentLevel("previous", CommandParameter.Type.STRING)
    object Min : StartupCurrentLevel("min", CommandParameter.Type.STRING)
    object Unknown : StartupCurrentLevel("", CommandParameter.Type.STRING)

    companion object {
        /**
         * Keywords are checked first by exact match, and only then is the string parsed as an
         * integer. So "40" gives Intensity(40), while "Min", "" and "4.5" all give Unknown.
         */
        fun fromString(value: String): StartupCurrentLevel {
            return when (value) {
                Previous.value -> Previous
                Min.value -> Min
                else -> {
                    val intensity = value.toIntOrNull() ?: return Unknown
                    Intensity(intensity)
                }
            }
        }
    }
}
