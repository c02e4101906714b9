package com.drarefen.epos.device

interface EPOSDevicesStates {

    /**
     * Marker interface with no members; implementing it only tags an enum as usable wherever a
     * DeviceState is required.
     */
    interface DeviceState

    /** Case-insensitive lookup of an enum constant by its string value. */
    interface IGetter<E : Enum<E>> {
        fun fromString(value: String?): E
    }

    /**
     * No wire value or fromString here, so toString() yields the constant name, for example
     * "DISARMED".
     */
    enum class ArmedState {
        ARMED,
        DISARMED,
        UNKNOWN
    }

    enum class AbsenceModeState(private val value: String) {
        OFF("off"),
        ON("on"),
        PROG("prog"),
        /**
         * UNKNOWN is the fallback for any unmatched input, so it must stay last-resort here and in
         * every sibling enum that implements IGetter.
         */
        UNKNOWN("");

        /**
         * Overridden so that string templates and concatenation emit the wire value; fromString
         * depends on this for its matching.
         */
        override fun toString(): String {
            return value
        }

        companion object : IGetter<AbsenceModeState> {
            @JvmStatic
            override fun fromString(value: String?): AbsenceModeState {
                // values() allocates a new array on each call, so every lookup is a linear scan
                // over a fresh copy; the first match wins.
                return AbsenceModeState.values().find {
                    // Matching uses toString(), the wire value, not the enum name, so "PROG" and
                    // "prog" both match while "NUMBER_OF_DAYS_SCHEDULING"-style names match only
                    // where name and value coincide ignoring case.
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: AbsenceModeState.UNKNOWN
            }
        }
    }

    enum class AbsenceSchedulingModeState(private val value: String) {
        DATE_SCHEDULING("dateScheduling"),
        NUMBER_OF_DAYS_SCHEDULING("numberOfDaysScheduling"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AbsenceSchedulingModeState> {
            @JvmStatic
            override fun fromString(value: String?): AbsenceSchedulingModeState {
                return AbsenceSchedulingModeState.values().find {
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: AbsenceSchedulingModeState.UNKNOWN
            }
        }
    }

    enum class ActivationState(private val value: String) {
        ACTIVE("active"),
        INACTIVE("inactive"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ActivationState> {
            @JvmStatic
            override fun fromString(value: String?): ActivationState {
                return ActivationState.values().find {
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: ActivationState.UNKNOWN
            }
        }
    }

    /**
     * Like ArmedState, this has no getter; callers map raw values to these constants themselves,
     * and toString() is the constant name.
     */
    enum class AlarmPanelMainArmType {
        ARMED,
        ARMED_DAY,
        ARMED_NIGHT,
        DISARMED,
        UNKNOWN
    }

    enum class AirQualityState(private val value: String) {
        DRY_AIR_RANGE("dryAirRange"),
        ERROR("error"),
        EXCESSIVELY_DRY_AIR_RANGE("excessivelyDryAirRange"),
        HIGH_HUMIDITY_RANGE("highHumidityRange"),
        HIGH_TEMPERATURE_AND_HUMIDITY_RANGE("highTemperatureAndHumidityRange"),
        MOULDS_AND_DUST_MITES_RISK("mouldsAndDustMitesRisk"),
        MOULDS_RISK("mouldsRisk"),
        OPTIMAL_AIR_RANGE("optimalAirRange"),
        SLIGHTLY_DRY_AIR_RANGE("slightlyDryAirRange"),
        SLIGHTLY_HOT_AND_HUMID_RANGE("slightlyHotAndHumidRange"),
        SLIGHTLY_HUMID_RANGE("slightlyHumidRange"),
        TEMPERATURE_OR_HUMIDITY_OUT_OF_ANALYSIS_RANGE("temperatureOrHumidityOutOfAnalysisRange"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AirQualityState> {
            @JvmStatic
            override fun fromString(value: String?): AirQualityState {
                return AirQualityState.values().find {
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: AirQualityState.UNKNOWN
            }
        }
    }

    enum class HygrothermalComfortState(private val value: String) {
        BAD("bad"),
        ERROR("error"),
        GOOD("good"),
        MEDIUM("medium"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<HygrothermalComfortState> {
            @JvmStatic
            override fun fromString(value: String?): HygrothermalComfortState {
                return HygrothermalComfortState.values().find {
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: HygrothermalComfortState.UNKNOWN
            }
        }
    }

    /**
     * The only enum in this file that implements DeviceState, so it alone can be passed where a
     * DeviceState is expected.
     */
    enum class AristonOperatingMode(private val value: String) : DeviceState {
        COOL("cool"),
        HEAT("heat"),
        OFF("off"),
        SUMMER("summer"),
        WINTER("winter"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AristonOperatingMode> {
            @JvmStatic
            override fun fromString(value: String?): AristonOperatingMode {
                return AristonOperatingMode.values().find {
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: AristonOperatingMode.UNKNOWN
            }
        }
    }

    enum class AristonZoneHeatingMode(private val value: String) {
        AUTO("auto"),
        MANU("manu"),
        STOP("stop"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AristonZoneHeatingMode> {
            @JvmStatic
            override fun fromString(value: String?): AristonZoneHeatingMode {
                return AristonZoneHeatingMode.values().find {
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: AristonZoneHeatingMode.UNKNOWN
            }
        }
    }

    enum class AtlanticElectricalHeaterModeState(private val value: String) {
        BOOST("boost"),
        COMFORT("comfort"),
        /**
         * The wire value uses a hyphen, so a lookup by constant name would never match
         * "comfort-1"; fromString compares against toString(), which returns this value.
         */
        COMFORT_1("comfort-1"),
        COMFORT_2("comfort-2"),
        ECO("eco"),
        /**
         * Wire value has no separator, unlike the constant name FROST_PROTECTION.
         */
        FROST_PROTECTION("frostprotection"),
        OFF("off"),
        SECURED("secured"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AtlanticElectricalHeaterModeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticElectricalHeaterModeState {
                return AtlanticElectricalHeaterModeState.values().find {
                    s?.equals("${it}", ignoreCase = true) == true
                }
                    ?: UNKNOWN
            }
        }
    }

    enum class AtlanticVentilationConfigurationModeState(private val value: String) {
        COMFORT("comfort"),
        ECO("eco"),
        STANDARD("standard"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AtlanticVentilationConfigurationModeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticVentilationConfigurationModeState {
                return AtlanticVentilationConfigurationModeState.values().find {
                    // it.toString() here and "$it" elsewhere both produce the wire value, so every
                    // getter in this file behaves the same way.
                    s?.equals(it.toString(), ignoreCase = true) == true
                }
                    ?: UNKNOWN
            }
        }
    }

    enum class AtlanticAirDemandModeState(private val value: String) {
        AUTO("auto"),
        AWAY("away"),
        BOOST("boost"),
        HIGH("high"),
        UNKNOWN("");

        /**
         * Expression-body form of the same override used by the other enums.
         */
        override fun toString() = value

        companion object : IGetter<AtlanticAirDemandModeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticAirDemandModeState {
                return AtlanticAirDemandModeState.values().find {
                    s?.equals("$it", ignoreCase = true) == true
                }
                    ?: UNKNOWN
            }
        }
    }

    enum class AtlanticOperatingModeState(private val value: String) {
        AUTO("auto"),
        BASIC("basic"),
        EXTERNAL("external"),
        INTERNAL("internal"),
        MANUAL("manual"),
        PROG("prog"),
        STANDBY("standby"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AtlanticOperatingModeState> {
            @JvmStatic
            override fun fromString(text: String?): AtlanticOperatingModeState {
                return AtlanticOperatingModeState.values().find {
                    text?.equals("$it", ignoreCase = true) == true
                }
                    ?: AtlanticOperatingModeState.UNKNOWN
            }
        }
    }

    enum class AtlanticSchedulingTypeState(private val value: String) {
        EXTERNAL("external"),
        INTERNAL("internal"),
        PROG("prog"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AtlanticSchedulingTypeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticSchedulingTypeState {
                return AtlanticSchedulingTypeState.values().find {
                    s?.equals("$it", ignoreCase = true) == true
                }
                    ?: AtlanticSchedulingTypeState.UNKNOWN
            }
        }
    }

    enum class AvailabilityState(private val value: String) {
        AVAILABLE("available"),
        UNAVAILABLE("unavailable"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<AvailabilityState> {
            @JvmStatic
            override fun fromString(s: String?): AvailabilityState {
                return AvailabilityState.values().find {
                    s?.equals("$it", ignoreCase = true) == true
                }
                    ?: UNKNOWN
            }
        }
    }

    companion object {
        /**
         * Shared constant exposed on the interface's companion so callers can read it without an
         * instance.
         */
        const val ROCKER_VALUE: Int = 95
    }
}
