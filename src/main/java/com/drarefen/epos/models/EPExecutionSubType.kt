/*
 * Enum of execution subtypes parsed case-insensitively from strings.
 */
package com.drarefen.epos.models

@Suppress("unused")
enum class EPExecutionSubType(val value: String) {
    UNKNOWN(""),
    MANUAL_CONTROL("MANUAL_CONTROL"),
    TIME_TRIGGER("TIME_TRIGGER"),
    IFT_CONDITION("IFT_CONDITION");

    companion object {
        /**
         * Matches the constant name, not value; unmatched strings give UNKNOWN.
         */
        fun fromValue(value: String) =
            values().firstOrNull { value.equals(it.toString(), true) } ?: UNKNOWN
    }
}
