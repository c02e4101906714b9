package com.drarefen.epos.device

interface EPOSDevicesStates {
    /**
     * Common parsing contract: fromString takes a possibly null string and always returns a
     * constant, never null. Each implementation uses its unknown member as the fallback.
     */
    interface IGetter<E : Enum<E>> {
        fun fromString(value: String?): E
    }
    /**
     * Every enum with a value keeps its wire string in value and returns it from toString(). That
     * value is what fromString compares against, so renaming constants is safe but editing values
     * changes parsing.
     */
    enum class TowelDryerTemporaryState(private val value: String) {
        UNKNOWN(""),
        PERMANENT_HEATING("permanentHeating"),
        BOOST("boost"),
        DRYING("drying");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<TowelDryerTemporaryState> {
            @JvmStatic
            override fun fromString(s: String?): TowelDryerTemporaryState {
                // Matches on toString(), i.e. the wire value, not the enum name, ignoring case;
                // null or no match gives UNKNOWN. UNKNOWN's empty value never matches a null
                // input, because the null-safe call makes the test false.
                return TowelDryerTemporaryState::class.java.enumConstants?.firstOrNull {
                    s?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }
    enum class TowelDryerOperatingState(private val value: String) {
        UNKNOWN(""),
        STAND_BY("standby"),
        AUTO("auto"),
        INTERNAL("internal"),
        EXTERNAL("external");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<TowelDryerOperatingState> {
            @JvmStatic
            override fun fromString(s: String?): TowelDryerOperatingState {
                return TowelDryerOperatingState::class.java.enumConstants?.firstOrNull {
                    s?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    enum class TemperatureMeasuredType(private val value: String) {
        UNKNOWN(""),
        /**
         * Both the measured-type wire strings and their matches use this exact spelling,
         * "Celcius", so changing it breaks parsing of incoming values.
         */
        CELSIUS("core:TemperatureInCelcius"),
        KELVIN("core:TemperatureInKelvin"),
        /**
         * Unlike CELSIUS and KELVIN this value has no "core:" prefix, so it only matches the bare
         * string "fahrenheit".
         */
        FAHRENHEIT("fahrenheit");

        override fun toString(): String {
            return value
        }
        companion object : IGetter<TemperatureMeasuredType> {
            @JvmStatic
            override fun fromString(s: String?): TemperatureMeasuredType {
                return TemperatureMeasuredType::class.java.enumConstants?.firstOrNull {
                    s?.equals(it.toString(), ignoreCase = true) == true
                } ?: UNKNOWN
            }
        }
    }

    @Suppress("SpellCheckingInspection")
    enum class ThermostatHeatingMode(private val value: String) {
        /**
         * UNKNOWN sits last here but first in other enums. With case-insensitive, exact-value
         * matching, declaration order does not change the result, since no two values are equal
         * ignoring case.
         */
        AWAY("away"),
        COMFORT("comfort"),
        ECO("eco"),
        FROST_PROTECTION("frostprotection"),
        GEOFENCING("geofencingMode"),
        MANUAL("manual"),
        SUDDEN_DROP("suddenDropMode"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ThermostatHeatingMode> {
            @JvmStatic
            override fun fromString(value: String?): ThermostatHeatingMode {
                return ThermostatHeatingMode::class.java.enumConstants?.firstOrNull {
                    value?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    /**
     * getterStateName is empty for modes that have no set-point state, so callers must handle ""
     * rather than null.
     */
    enum class ThermostatState(private val value: String, val getterStateName: String) {
        UNKNOWN("", ""),
        AUTO("auto", ""),
        /**
         * toString() gives "autochangeover" while getterStateName names a separate state; the two
         * strings are not derived from each other.
         */
        AUTO_CHANGE_OVER("autochangeover", "zwave:SetPointAutochangeoverValueState"),
        AUXILIARY("auxiliary", ""),
        AWAY("away", ""),
        AWAY_HEAT("awayheat", "zwave:SetPointAwayheatValueState"),
        AWAY_COOL("awaycool", "zwave:SetPointAwaycoolValueState"),
        COOL("cool", "zwave:SetPointCoolingValueState"),
        DRY("dry", "zwave:SetPointDryValueState"),
        ENERGY_COOL("energycool", "zwave:SetPointEnergycoolValueState"),
        ENERGY_HEAT("energyheat", "zwave:SetPointEnergyheatValueState"),
        FAN("fan", ""),
        FULL_POWER("fullpower", "zwave:SetPointFullpowerValueState"),
        FURNACE("furnace", "zwave:SetPointFurnaceValueState"),
        HEAT("heat", "zwave:SetPointHeatingValueState"),
        MANUFACTURER_SPECIFIC("manufacturerspecific", ""),
        MOIST("moist", "zwave:SetPointMoistValueState"),
        OFF("off", ""),
        /**
         * Stored upper-case unlike its neighbours. The parser ignores case, so "resume" still
         * resolves, but toString() returns "RESUME" as written.
         */
        RESUME("RESUME", ""),
        HEATING("heating", ""),
        COOLING("cooling", "");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ThermostatState> {
            @JvmStatic
            override fun fromString(s: String?): ThermostatState {
                return ThermostatState::class.java.enumConstants?.firstOrNull {
                    s?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    enum class ThermalConfigurationState(private val value: String) {
        UNKNOWN(""),
        COOLING("cooling"),
        HEATING("heating"),
        HEATING_AND_COOLING("heatingAndCooling");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ThermalConfigurationState> {
            @JvmStatic
            override fun fromString(s: String?): ThermalConfigurationState {
                return ThermalConfigurationState::class.java.enumConstants?.firstOrNull {
                    s?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    enum class ThermalSchedulingModeState(private val value: String) {
        UNKNOWN(""),
        HEATING_AND_COOLING_COMMON_SCHEDULING("heatingAndCoolingCommonScheduling"),
        HEATING_AND_COOLING_SEPARATED_SCHEDULING("heatingAndCoolingSeparatedScheduling");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ThermalSchedulingModeState> {
            @JvmStatic
            override fun fromString(s: String?): ThermalSchedulingModeState {
                return ThermalSchedulingModeState::class.java.enumConstants?.firstOrNull {
                    s?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    /**
     * Has no wire values or parser; the constants are used only through their enum names.
     */
    enum class ThermalEnergyMeasurementCategory {
        DHW,
        HEATING_SYSTEM,
        UNKNOWN
    }

    /**
     * No companion IGetter here, so there is no fromString; toString() gives the wire value, and
     * UNKNOWN gives "".
     */
    enum class SwitchModeState(private val value: String) {
        MONOSTABLE("monostable"),
        BISTABLE("bistable"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }
    }

    enum class TorqueModeState(private val value: String) {
        UNKNOWN(""),
        LOW("low"),
        HIGH("high");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<TorqueModeState> {
            @JvmStatic
            override fun fromString(value: String?): TorqueModeState {
                return TorqueModeState::class.java.enumConstants?.firstOrNull {
                    value?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    enum class DerogatedType(val value: String, val commandValue: String) {
        DATE("date", "date"),
        FURTHER_NOTICE("furtherNotice", "further_notice"),
        NEXT_MODE("nextMode", "next_mode"),
        UNKNOWN("", "");

        /**
         * Returns commandValue rather than value, so fromString and any string building both use
         * the command form.
         */
        override fun toString(): String {
            return commandValue
        }

        fun toCommandString(): String {
            return commandValue
        }

        companion object : IGetter<DerogatedType> {
            @JvmStatic
            override fun fromString(value: String?): DerogatedType {
                // Matching goes through toString(), which here returns commandValue, so only
                // "date", "further_notice" and "next_mode" resolve. The camel-case value
                // ("furtherNotice", "nextMode") falls through to UNKNOWN.
                return DerogatedType::class.java.enumConstants?.firstOrNull {
                    value?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    enum class TSKAlarmMode {
        OFF,
        PARTIAL_1,
        PARTIAL_2,
        TOTAL,
        SOS,
        UNKNOWN;

        companion object : IGetter<TSKAlarmMode> {
            @JvmStatic
            @JvmOverloads
            fun toString(state: TSKAlarmMode, withZoneValue: Boolean = false) =
                when (state) {
                    OFF -> "off"
                    PARTIAL_1 -> {
                        if (withZoneValue) "zone1"
                        else "partial1"
                    }
                    PARTIAL_2 -> {
                        if (withZoneValue) "zone2"
                        else "partial2"
                    }
                    TOTAL -> "total"
                    SOS -> "sos"
                    UNKNOWN -> "unknown"
                }

            @JvmStatic
            override fun fromString(mode: String?): TSKAlarmMode {
                // Exact, case-sensitive match, unlike the other parsers. "partial1" and "zone1"
                // both map to PARTIAL_1, so fromString(toString(x, withZoneValue)) round-trips
                // either way. "unknown" and null both end up as UNKNOWN.
                return when (mode) {
                    "off" -> OFF
                    "partial1", "zone1" -> PARTIAL_1
                    "partial2", "zone2" -> PARTIAL_2
                    "total" -> TOTAL
                    "sos" -> SOS
                    else -> UNKNOWN
                }
            }
        }
    }

    enum class TSKIntrusionState(private val value: String) {
        /**
         * The fallback for a null or unmatched input is DETECTION_UNKNOWN, not a constant named
         * UNKNOWN.
         */
        DETECTION_NOT_DETECTED("notDetected"),
        DETECTION_DETECTED("detected"),
        DETECTION_PENDING("pending"),
        DETECTION_SOS("sos"),
        DETECTION_UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<TSKIntrusionState> {
            @JvmStatic
            override fun fromString(name: String?): TSKIntrusionState {
                return TSKIntrusionState::class.java.enumConstants?.firstOrNull {
                    name?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: DETECTION_UNKNOWN
            }

        }
    }

    enum class LorvivikValveOperatingMode(private val value: String) {
        ANTI_FREEZE("antifreeze"),
        AUTO("auto"),
        AWAY("away"),
        ECO("eco"),
        FROST_PROTECTION("frostprotection"),
        MANUAL("manual"),
        MAX("max"),
        NORMAL("normal"),
        OFF("off"),
        ON("on"),
        PROG("prog"),
        /**
         * PROG and PROGRAM are separate constants; matching is on the whole string, so "program"
         * never resolves to PROG.
         */
        PROGRAM("program"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<LorvivikValveOperatingMode> {
            @JvmStatic
            override fun fromString(value: String?): LorvivikValveOperatingMode {
                return LorvivikValveOperatingMode::class.java.enumConstants?.firstOrNull {
                    value?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    @Suppress("SpellCheckingInspection")
    companion object {
        /**
         * Shared by all device-state users through the interface companion.
         */
        const val ROCKER_VALUE = 95
    }
}
