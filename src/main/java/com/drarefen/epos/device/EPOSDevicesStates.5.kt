package com.drarefen.epos.device

interface EPOSDevicesStates {

    /**
     * toString returns the wire string rather than the constant name, so it must not be used where
     * name() is expected.
     */
    enum class OnOffState(private val value: String) {
        /**
         * UNKNOWN carries "", so an empty string may resolve to UNKNOWN depending on how
         * getFromString compares values.
         */
        UNKNOWN(""),
        ON("on"),
        OFF("off");

        override fun toString() = value

        companion object : IGetter<OnOffState> {
            @JvmStatic
            override fun fromString(s: String?): OnOffState =
                getFromString(s, values(), UNKNOWN)
        }
    }

    enum class OccupancyState(private val value: String) {
        UNKNOWN(""),
        NO_PERSON("noPersonInside"),
        PERSON_IN("personInside");

        override fun toString() = value

        companion object : IGetter<OccupancyState> {
            @JvmStatic
            override fun fromString(value: String?): OccupancyState =
                getFromString(value, values(), UNKNOWN)
        }
    }

    enum class NetatmoOperatingModeState(private val value: String) {
        PROGRAM("program"),
        AWAY("away"),
        FROST_PROTECTION("frostprotection"),
        OFF("off"),
        MAX("max"),
        HOME("home"),
        NORMAL("normal"),
        MANUAL("manual"),
        /**
         * Unlike most enums here, UNKNOWN serialises as "unknown" rather than "", so toString on a
         * parsed-but-unrecognised value yields a non-empty string.
         */
        UNKNOWN("unknown");

        /**
         * Only MANUAL, NORMAL and FROST_PROTECTION pass. FROST_PROTECTION is the one mode valid
         * here and in isValidForHomeSetOperationMode.
         */
        fun isValidForSetOperationMode(): Boolean {
            return this == MANUAL || this == NORMAL || this == FROST_PROTECTION
        }

        fun isValidForHomeSetOperationMode(): Boolean {
            return this == PROGRAM || this == AWAY || this == FROST_PROTECTION
        }

        override fun toString() = value

        companion object : IGetter<NetatmoOperatingModeState> {
            @JvmStatic
            override fun fromString(value: String?): NetatmoOperatingModeState =
                getFromString(
                    value,
                    values(),
                    UNKNOWN
                )
        }
    }

    enum class MyFoxAlarmState(private val value: String) {
        ARMED("armed"),
        DISARMED("disarmed"),
        PARTIAL("partial"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<MyFoxAlarmState> {
            @JvmStatic
            override fun fromString(name: String?): MyFoxAlarmState =
                getFromString(name, values(), UNKNOWN)
        }
    }

    enum class OccupancyActivationState(private val value: String) {
        ACTIVE("active"),
        INACTIVE("inactive"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OccupancyActivationState> {
            @JvmStatic
            override fun fromString(value: String?): OccupancyActivationState =
                getFromString(
                    value,
                    values(),
                    UNKNOWN
                )
        }
    }

    enum class OccupancySensorStatusState(private val value: String) {
        ACTIVE("active"),
        INACTIVE("inactive"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OccupancySensorStatusState> {
            @JvmStatic
            override fun fromString(value: String?): OccupancySensorStatusState =
                getFromString(
                    value,
                    values(),
                    UNKNOWN
                )
        }
    }

    enum class NetatmoPilotWireModeState(private val value: String) {
        AWAY("away"),
        COMFORT("comfort"),
        FROST_PROTECTION("frostprotection"),
        OFF("off"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<NetatmoPilotWireModeState> {
            @JvmStatic
            override fun fromString(value: String?): NetatmoPilotWireModeState =
                when (value) {
                    "frost_guard" -> NetatmoPilotWireModeState.FROST_PROTECTION
                    "stand_by" -> NetatmoPilotWireModeState.OFF
                    else -> getFromString(
                        value,
                        values(),
                        UNKNOWN
                    )
                }
        }
    }

    enum class NestOperatingMode(private val value: String) {
        OFF("off"),
        ECO("eco"),
        HEAT("heat"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<NestOperatingMode> {
            @JvmStatic
            override fun fromString(value: String?): NestOperatingMode =
                getFromString(
                    value,
                    values(),
                    UNKNOWN
                )
        }
    }

    enum class OpenCloseStates(val value: String) {
        /**
         * OPEN and CLOSE serialise as "opened" and "closed", while fromString also accepts the
         * shorter forms. A parse-then-print round trip therefore normalises "open" to "opened".
         */
        OPEN("opened"),
        CLOSE("closed"),
        UNKNOWN("");

        override fun toString() = value

        /**
         * Ignores the loop index: returns true only when value equals this constant's own wire
         * string, for any non-empty string. For UNKNOWN the range is empty, so it always returns
         * false, even for "".
         */
        fun isSupportedValue(value: String): Boolean {
            for (i in this.value.indices) {
                if (value == this.value)
                    return true
            }
            return false
        }

        companion object : IGetter<OpenCloseStates> {
            @JvmStatic
            override fun fromString(s: String?): OpenCloseStates =
                when (s) {
                    "opened" -> OpenCloseStates.OPEN
                    "open" -> OpenCloseStates.OPEN
                    "close" -> OpenCloseStates.CLOSE
                    "closed" -> OpenCloseStates.CLOSE
                    else -> UNKNOWN
                }
        }
    }

    enum class OpenClosedPartialState(private val value: String) {
        CLOSED("closed"),
        /**
         * OPENED is written as "open", not "opened", so "opened" does not map to OPENED in this
         * enum.
         */
        OPENED("open"),
        PARTIAL("partial"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OpenClosedPartialState> {
            @JvmStatic
            override fun fromString(s: String?): OpenClosedPartialState =
                getFromString(
                    s,
                    values(),
                    UNKNOWN
                )
        }
    }

    enum class OpenClosedTiltState(private val value: String) {
        CLOSED("closed"),
        OPENED("open"),
        TILT("tilt"),
        /**
         * UNKNOWN carries "unknown", so the literal string "unknown" parses to UNKNOWN here, as it
         * does in NetatmoOperatingModeState.
         */
        UNKNOWN("unknown");

        override fun toString() = value

        companion object : IGetter<OpenClosedTiltState> {
            @JvmStatic
            override fun fromString(s: String?): OpenClosedTiltState =
                getFromString(
                    s,
                    values(),
                    UNKNOWN
                )
        }
    }

    enum class OpenClosedVentilationState(private val value: String) {
        CLOSED("closed"),
        OPEN("open"),
        SECURED_VENTILATION("securedVentilation"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OpenClosedVentilationState> {
            @JvmStatic
            override fun fromString(s: String?): OpenClosedVentilationState =
                getFromString(
                    s,
                    values(),
                    UNKNOWN
                )
        }
    }

    enum class MovingStoppedState(private val value: String) {
        UNKNOWN(""),
        MOVING("moving"),
        /**
         * Evaluates to "stopped", the same lowercase form as the other constants' wire strings.
         */
        STOPPED("STOPPED".lowercase());

        override fun toString() = value

        companion object : IGetter<MovingStoppedState> {
            @JvmStatic
            override fun fromString(value: String?): MovingStoppedState =
                getFromString(
                    value,
                    values(),
                    UNKNOWN
                )
        }
    }

    interface IGetter<E: Enum<E>> {
        fun fromString(value: String?): E
    }

    /**
     * These constants carry no wire string and have no fromString, so they are identified only by
     * their names.
     */
    enum class MultiMeterHourType {
        STATE_BASE,
        STATE_HEURES_CREUSES,
        STATE_HEURES_PLEINES,
        STATE_HEURES_NORMALES,
        STATE_HEURES_DE_POINTE_MOBILE,
        STATE_HEURES_CREUSES_JOURS_BLEUS,
        STATE_HEURES_PLEINES_JOURS_BLEUS,
        STATE_HEURES_CREUSES_JOURS_BLANCS,
        STATE_HEURES_PLEINES_JOURS_BLANCS,
        STATE_HEURES_CREUSES_JOURS_ROUGES,
        STATE_HEURES_PLEINES_JOURS_ROUGES,
        UNKNOWN
    }

    companion object {
        const val ROCKER_VALUE = 95
    }
}
