/*
 * Resolves widget names to RTD device types by comparing them, ignoring case, with each constant's
 * toString, which returns its widget.
 */
package com.drarefen.epos.enums

enum class RTDDeviceType(val value: Int, private val widget: String) {
    unknown(-1, ""),
    RTDDeviceStatelessAlarmController(1, "StatelessAlarmController");

    override fun toString(): String {
        return widget
    }

    companion object {
        @JvmStatic
        fun fromString(widget: String?): RTDDeviceType {
            return values().firstOrNull {
                // Null input matches nothing, so it falls through to unknown.
                widget?.equals(it.toString(), true) ?: false
            } ?: unknown
        }
    }
}
