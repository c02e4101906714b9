/*
 * Maps RTW device ids and widget names to enum constants, with unknown as the fallback for either
 * lookup. toString returns the widget so that fromString can match it, ignoring case.
 */
package com.drarefen.epos.enums

enum class RTWDeviceType(val value: Int, override val widget: String) : RTDeviceType {
    /**
     * Ids are declared out of numeric order and 1 has no constant, so fromId(1) returns unknown.
     * The lookup scans every constant and does not rely on sorted ids.
     */
    UpDownScreen(3, "UpDownScreen"),
    UpDownExteriorScreen(2, "UpDownExteriorScreen"),
    UpDownExteriorVenetianBlind(10, "UpDownExteriorVenetianBlind"),
    UpDownHorizontalAwning(5, "UpDownHorizontalAwning"),
    OnOffLight(9, "OnOffLight"),
    StatelessOnOff(7, "StatelessOnOff"),
    UpDownRollerShutter(4, "UpDownRollerShutter"),
    UpDownSwingingShutter(8, "UpDownSwingingShutter"),
    UpDownVenetianBlind(6, "UpDownVenetianBlind"),
    unknown(-1, "");

    override fun toString(): String {
        return widget
    }

    companion object {
        @JvmStatic
        fun fromId(id: Int): RTWDeviceType = values().firstOrNull {
            id == it.value
        } ?: unknown

        @JvmStatic
        fun fromString(widget: String?): RTWDeviceType {
            return values().firstOrNull {
                widget?.equals(it.toString(), true) ?: false
            } ?: unknown
        }
    }
}
