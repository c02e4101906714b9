/*
 * Parses UI classifier strings by ignoring case against each constant's lowercase value, so
 * "SENSOR" yields SENSOR while null or unlisted text yields UNKNOWN.
 */
package com.drarefen.epos.enums

enum class UiClassifier(val value: String) {
    EMITTER("emitter"),
    GENERATOR("generator"),
    SENSOR("sensor"),
    UNKNOWN("unknown");

    override fun toString(): String {
        return value
    }

    companion object {
        @JvmStatic
        fun fromString(widget: String?): UiClassifier {
            return values().firstOrNull {
                widget?.equals(it.toString(), true) ?: false
            } ?: UNKNOWN
        }
    }
}
