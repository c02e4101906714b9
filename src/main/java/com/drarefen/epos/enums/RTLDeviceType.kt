/*
 * Has only the unknown constant, so fromId and fromString return unknown for every input. widget
 * overrides the RTDeviceType property, and toString returns it.
 */
package com.drarefen.epos.enums

enum class RTLDeviceType(val value: Int, override val widget: String) : RTDeviceType {
    unknown(-1, "");

    override fun toString(): String = widget

    companion object {
        @JvmStatic
        fun fromId(id: Int): RTLDeviceType {
            return values().firstOrNull {
                id == it.value
            } ?: unknown
        }

        @JvmStatic
        fun fromString(widget: String?): RTLDeviceType {
            return values().firstOrNull {
                widget?.equals(it.toString(), true) ?: false
            } ?: unknown
        }
    }
}
