/*
 * Holds the device state enums that turn state text into typed constants and back. Most constants
 * carry a string that toString returns. Each such enum has a companion implementing IGetter, which
 * scans the constants in declaration order and returns the first whose string matches the input,
 * or a fallback constant when nothing matches or the input is null. A few lookups check exact-case
 * aliases first: pilot-wire, open/close, ventilation, window lock and alarm mode. The derogation
 * and failure types match on a command or code field, because their toString returns that field.
 * Since the scanning lookups compare against toString, changing a constant's string changes which
 * inputs parse to it, and constants that share a string resolve to the one declared first.
 */
package com.drarefen.epos.device

interface EPOSDevicesStates {

    /**
     * Marker interface with no members; in this interface only AristonOperatingMode implements it,
     * so those constants can also be handled as a DeviceState.
     */
    interface DeviceState

    /** Case-insensitive lookup of an enum constant by its string value. */
    interface IGetter<E : Enum<E>> {
        /**
         * Every implementation here returns a fallback constant instead of null, so callers always
         * get a non-null value, even for null or unrecognised text.
         */
        fun fromString(value: String?): E

        /**
         * Shared scan for the companions that delegate to it. It walks values in array order and
         * returns the first constant whose toString equals value, ignoring case. A null value
         * turns into false through the elvis, so null and unmatched text both give default.
         * Example: getFromString("ON", OnOffState.values(), UNKNOWN) compares against "", "on" and
         * "off" and returns ON on the second entry. The enum must override toString to return its
         * wire string; otherwise the constant names are what match.
         */
        fun getFromString(value: String?, values: Array<E>, default: E): E =
            values.firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: default
    }

    /**
     * Has no string value and no companion lookup, so turning text into these constants is left to
     * code outside this enum; toString gives the constant name.
     */
    enum class ArmedState {
        ARMED,
        DISARMED,
        UNKNOWN
    }

    /**
     * The wire strings are lowercase, but the lookup ignores case, so "ON", "On" and "on" all give
     * ON.
     */
    enum class AbsenceModeState(private val value: String) {
        OFF("off"),
        ON("on"),
        PROG("prog"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AbsenceModeState> {
            @JvmStatic
            override fun fromString(value: String?): AbsenceModeState {
                // A null value makes the safe call yield null, and null == true is false, so null
                // input matches nothing and falls through to UNKNOWN.
                return AbsenceModeState.values().find {
                    // The template calls toString, which returns the wire string rather than the
                    // constant name; fromString("Prog") therefore returns PROG.
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: AbsenceModeState.UNKNOWN
            }
        }
    }

    /**
     * The lookup compares against the camel-case strings, so "datescheduling" gives
     * DATE_SCHEDULING, while the constant name "DATE_SCHEDULING" gives UNKNOWN, because toString
     * returns the wire string.
     */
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
                // Scans values() in declaration order; null or unmatched text falls back to
                // UNKNOWN.
                return AbsenceSchedulingModeState.values().find {
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: AbsenceSchedulingModeState.UNKNOWN
            }
        }
    }

    /**
     * Uses the same active/inactive strings as BoostActivationState, OccupancyActivationState and
     * OccupancySensorStatusState, but it is a separate type, so the result of one lookup cannot be
     * passed where another is expected.
     */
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
                // Example: fromString("Active") compares "active" ignoring case and returns
                // ACTIVE; fromString(null) returns UNKNOWN.
                return ActivationState.values().find {
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: ActivationState.UNKNOWN
            }
        }
    }

    /**
     * Plain enum with no string value and no parser; toString gives the constant name, such as
     * "ARMED_DAY".
     */
    enum class AlarmPanelMainArmType {
        ARMED,
        ARMED_DAY,
        ARMED_NIGHT,
        DISARMED,
        UNKNOWN
    }

    /**
     * ERROR is a real parsed state, separate from UNKNOWN: "error" gives ERROR, while text
     * matching none of the twelve other strings gives UNKNOWN.
     */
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
                // Compares whole strings, not prefixes: "mouldsRisk" matches MOULDS_RISK only,
                // never MOULDS_AND_DUST_MITES_RISK, even though that one is declared first.
                return AirQualityState.values().find {
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: AirQualityState.UNKNOWN
            }
        }
    }

    /**
     * Constants are declared BAD, ERROR, GOOD, MEDIUM, so ordinal() does not rank comfort
     * (MEDIUM's ordinal is above GOOD's); compare constants by name.
     */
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
                // Example: "GOOD" gives GOOD and "ok" gives UNKNOWN.
                return HygrothermalComfortState.values().find {
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: HygrothermalComfortState.UNKNOWN
            }
        }
    }

    /**
     * The only enum here that implements DeviceState, so its constants can be used through that
     * interface type as well as directly.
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
                // Example: fromString("Summer") returns SUMMER; null returns UNKNOWN.
                return AristonOperatingMode.values().find {
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: AristonOperatingMode.UNKNOWN
            }
        }
    }

    /**
     * The strings are short forms: the text must be "manu", not "manual", to reach MANU, because
     * the whole string is compared.
     */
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
                // Case-insensitive whole-string scan with UNKNOWN as the fallback; "AUTO" gives
                // AUTO.
                return AristonZoneHeatingMode.values().find {
                    value?.equals("${it}", ignoreCase = true) == true
                }
                    ?: AristonZoneHeatingMode.UNKNOWN
            }
        }
    }

    /**
     * The wire strings include hyphens and joined words: "comfort-1" maps to COMFORT_1 and
     * "frostprotection" to FROST_PROTECTION, while "comfort_1" and "frost_protection" map to
     * UNKNOWN.
     */
    enum class AtlanticElectricalHeaterModeState(private val value: String) {
        BOOST("boost"),
        COMFORT("comfort"),
        COMFORT_1("comfort-1"),
        COMFORT_2("comfort-2"),
        ECO("eco"),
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
                // A bare UNKNOWN resolves to this enum's constant because the companion is nested
                // inside the enum.
                return AtlanticElectricalHeaterModeState.values().find {
                    s?.equals("${it}", ignoreCase = true) == true
                }
                    ?: UNKNOWN
            }
        }
    }

    /**
     * Three modes plus UNKNOWN; "Eco" and "ECO" both parse to ECO.
     */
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
                    // it.toString() here is the same as the "${it}" template in the sibling enums;
                    // both give the wire string.
                    s?.equals(it.toString(), ignoreCase = true) == true
                }
                    ?: UNKNOWN
            }
        }
    }

    /**
     * toString is an expression body returning the wire string, and the lookup compares against it
     * ignoring case, so "AWAY" gives AWAY.
     */
    enum class AtlanticAirDemandModeState(private val value: String) {
        AUTO("auto"),
        AWAY("away"),
        BOOST("boost"),
        HIGH("high"),
        UNKNOWN("");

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

    /**
     * Shares "external", "internal" and "prog" with AtlanticSchedulingTypeState, so the same text
     * parses in both; which enum results depends on which companion is called.
     */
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
                // Example: "STANDBY" gives STANDBY; "stand-by" gives UNKNOWN.
                return AtlanticOperatingModeState.values().find {
                    text?.equals("$it", ignoreCase = true) == true
                }
                    ?: AtlanticOperatingModeState.UNKNOWN
            }
        }
    }

    /**
     * Three scheduling kinds plus the UNKNOWN fallback.
     */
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
                // Case-insensitive scan; null gives UNKNOWN.
                return AtlanticSchedulingTypeState.values().find {
                    s?.equals("$it", ignoreCase = true) == true
                }
                    ?: AtlanticSchedulingTypeState.UNKNOWN
            }
        }
    }

    /**
     * Whole-string comparison means "available" gives AVAILABLE and never UNAVAILABLE, even though
     * the strings overlap.
     */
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
                // A null s makes the safe call yield null, which fails == true and leaves the
                // fallback.
                return AvailabilityState.values().find {
                    s?.equals("$it", ignoreCase = true) == true
                }
                    ?: UNKNOWN
            }
        }
    }

    /**
     * Its lookup uses an explicit loop instead of find, but the result is the same: a first-match,
     * case-insensitive scan.
     */
    enum class AtlanticElectricalHeaterRegulationMode(private val value: String) {
        INCREASE("increase"),
        NONE("none"),
        STANDBY("standby"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AtlanticElectricalHeaterRegulationMode> {
            @JvmStatic
            override fun fromString(value: String?): AtlanticElectricalHeaterRegulationMode {
                // Starts from UNKNOWN and overwrites ret only on a match, so the loop's
                // fall-through result is UNKNOWN. The null check sits inside the loop, so a null
                // value walks every entry but never matches.
                var ret: AtlanticElectricalHeaterRegulationMode = UNKNOWN
                // entries lists the constants in declaration order, like values().
                for (from in entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        // break keeps the earliest match; without it, a later constant with the
                        // same string would overwrite ret.
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * The strings are capitalised ("Base", "Medium", "Top"), but the case-insensitive comparison
     * also accepts "top" and "TOP".
     */
    enum class AtlanticElectricalHeaterNativeFunctionalLevel(private val value: String) {
        BASE("Base"),
        MEDIUM("Medium"),
        TOP("Top"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AtlanticElectricalHeaterNativeFunctionalLevel> {
            @JvmStatic
            override fun fromString(value: String?): AtlanticElectricalHeaterNativeFunctionalLevel {
                // Same loop as above: null input leaves ret at UNKNOWN.
                var ret: AtlanticElectricalHeaterNativeFunctionalLevel = UNKNOWN
                for (from in entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * Several constants describe similar levels under different strings ("low" and "lowBattery",
     * "noDefect" and "normal"), and parsing keeps them apart. A check that should catch every low
     * reading has to name LOW, LOW_BATTERY and VERY_LOW separately.
     */
    enum class BatteryState(private val value: String) {
        NO_DEFECT("noDefect"),
        NORMAL("normal"),
        MAINTENANCE_REQUIRED("maintenanceRequired"),
        LOW("low"),
        LOW_BATTERY("lowBattery"),
        VERY_LOW("verylow"),
        DEAD("dead"),
        FULL("full"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<BatteryState> {
            @JvmStatic
            override fun fromString(value: String?): BatteryState {
                // Example: "VeryLow" equals "verylow" ignoring case and returns VERY_LOW.
                var ret: BatteryState = UNKNOWN
                for (from in entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * Same strings as ActivationState, as a separate type.
     */
    enum class BoostActivationState(private val value: String) {
        ACTIVE("active"),
        INACTIVE("inactive"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<BoostActivationState> {
            @JvmStatic
            override fun fromString(value: String?): BoostActivationState {
                // Loop lookup; "INACTIVE" gives INACTIVE and null gives UNKNOWN.
                var ret: BoostActivationState = UNKNOWN
                for (from in entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * The backing field is named mValue rather than value, but toString still returns it, so
     * parsing works as in the other enums.
     */
    enum class CalibrationStatusState(private val mValue: String) {
        CALIBRATED("calibrated"),
        NOT_CALIBRATED("notCalibrated"),
        UNKNOWN("");

        override fun toString(): String {
            return mValue
        }

        companion object : IGetter<CalibrationStatusState> {
            @JvmStatic
            override fun fromString(value: String?): CalibrationStatusState {
                // Example: "notcalibrated" gives NOT_CALIBRATED.
                var ret: CalibrationStatusState = UNKNOWN
                for (from in entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * Plain enum with UNKNOWN declared first, so UNKNOWN has ordinal 0; no string value or parser.
     */
    enum class CommunicationState {
        UNKNOWN,
        INTERRUPTED,
        WORKING
    }

    /**
     * The strings are full state names with a "core:" prefix and a unit suffix, so fromString
     * needs the whole name: "core:ElectricalEnergyInkWh" gives KWH, while "kWh" alone gives
     * UNKNOWN.
     */
    enum class ConsumptionMeasureType(private val value: String) {
        WH("core:ElectricalEnergyInWh"),
        KWH("core:ElectricalEnergyInkWh"),
        MWH("core:ElectricalEnergyInMWh"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ConsumptionMeasureType> {
            @JvmStatic
            override fun fromString(value: String?): ConsumptionMeasureType {
                // Case is ignored, yet the Wh, kWh and MWh names still differ after lowercasing
                // ("inwh", "inkwh", "inmwh"), so the three never collide.
                var ret: ConsumptionMeasureType = UNKNOWN
                for (from in entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * The fallback constant is UNKNOWN_TARIFF and its string is "unknown". Parsing "unknown"
     * therefore returns UNKNOWN_TARIFF by a real match, and null or any other unmatched text
     * returns it as the default.
     */
    enum class ConsumptionTariffState(private val value: String) {
        TARIFF_0("core:ConsumptionTariff0State"),
        TARIFF_1("core:ConsumptionTariff1State"),
        TARIFF_2("core:ConsumptionTariff2State"),
        TARIFF_3("core:ConsumptionTariff3State"),
        TARIFF_4("core:ConsumptionTariff4State"),
        TARIFF_5("core:ConsumptionTariff5State"),
        UNKNOWN_TARIFF("unknown");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ConsumptionTariffState> {
            @JvmStatic
            override fun fromString(value: String?): ConsumptionTariffState {
                // Example: "core:ConsumptionTariff3State" gives TARIFF_3; "Tariff3" gives
                // UNKNOWN_TARIFF.
                var ret: ConsumptionTariffState = UNKNOWN_TARIFF
                for (from in entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * Detected / not-detected pair with UNKNOWN as the fallback.
     */
    enum class COState(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<COState> {
            @JvmStatic
            override fun fromString(value: String?): COState {
                // Example: "notdetected" gives NOT_DETECTED.
                var ret: COState = UNKNOWN
                for (from in entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * The names describe the contact, not the opening: CONTACT carries "closed" and NO_CONTACT
     * carries "open", so fromString("closed") returns CONTACT.
     */
    enum class ContactStates(private val value: String) {
        CONTACT("closed"),
        NO_CONTACT("open"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ContactStates> {
            @JvmStatic
            override fun fromString(value: String?): ContactStates {
                // Null or other text, such as "opened", gives UNKNOWN.
                var ret: ContactStates = UNKNOWN
                for (from in entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * Plain enum with no strings or parser; it holds both mode-like constants and SET_-prefixed
     * constants in one type, with UNKNOWN last.
     */
    enum class CothermThermostatState {
        COMFORT,
        ECO,
        ANTI_FROST,
        OFF,
        AUTO_PROG,
        ERROR,
        PILOT_WIRE,
        WINDOW_OPEN,
        PAIRING_RF,
        SET_TIME,
        SET_PROG,
        SET_OFFSET,
        SET_POWER_HEATING,
        SET_ENERGY_COUNTER,
        SET_WINDOW_OPEN,
        SET_PIR_ABSENCE_TIME,
        SET_PIR_LIGHT_MODE,
        UNKNOWN
    }

    /**
     * "heating-cooling-auto" is matched as one whole string, so it resolves to
     * HEATING_COOLING_AUTO and never to HEATING_AUTO.
     */
    enum class DeDietrichOperationModeState(private val value: String) {
        OFF("off"),
        HEATING_AUTO("heating-auto"),
        HEATING_COOLING_AUTO("heating-cooling-auto"),
        FORCED_COOLING("forced-cooling"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<DeDietrichOperationModeState> {
            override fun fromString(value: String?): DeDietrichOperationModeState {
                var ret: DeDietrichOperationModeState = UNKNOWN
                for (from in DeDietrichOperationModeState.entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * Plain enum with UNKNOWN first; toString gives names such as "STATE_AUTO".
     */
    enum class DimplexVentilationState {
        UNKNOWN,
        STATE_SUPPLY,
        STATE_EXHAUST,
        STATE_OFF,
        STATE_AUTO,
        STATE_ONE,
        STATE_TWO,
        STATE_THREE,
        STATE_FOUR
    }

    /**
     * Rotation direction with camel-case strings.
     */
    enum class DirectionState(private val value: String) {
        COUNTER_CLOCKWISE("counterClockwise"),
        CLOCKWISE("clockwise"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<DirectionState> {
            override fun fromString(value: String?): DirectionState {
                // Example: "counterclockwise" gives COUNTER_CLOCKWISE.
                var ret: DirectionState = UNKNOWN
                for (from in DirectionState.entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * Same off/on/prog strings as AbsenceModeState, but a separate type, so boost and absence
     * values cannot be mixed up at compile time.
     */
    enum class DHWBoostModeState(private val value: String) {
        OFF("off"),
        ON("on"),
        PROG("prog"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<DHWBoostModeState> {
            @JvmStatic
            override fun fromString(value: String?): DHWBoostModeState {
                // Case-insensitive loop lookup; "PROG" gives PROG.
                var ret: DHWBoostModeState = UNKNOWN
                for (from in entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * Here UNKNOWN's string is "unknown", so the text "unknown" parses to UNKNOWN by a real match,
     * and toString on UNKNOWN emits "unknown".
     */
    enum class DHWDerogationModeState(private val value: String) {
        AUTO("auto"),
        COMFORT("comfort"),
        UNKNOWN("unknown");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<DHWDerogationModeState> {
            @JvmStatic
            override fun fromString(value: String?): DHWDerogationModeState {
                // Null or unmatched text still gives UNKNOWN through the initial value of ret.
                var ret: DHWDerogationModeState = UNKNOWN
                for (from in entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * "legionellaprotection" and "frostprotection" are single words; the underscore forms give
     * UNKNOWN.
     */
    enum class DHWMModeState(private val value: String) {
        AUTO("auto"),
        FROST_PROTECTION("frostprotection"),
        LEGIONELLA_PROTECTION("legionellaprotection"),
        NORMAL("normal"),
        REDUCED("reduced"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<DHWMModeState> {
            @JvmStatic
            override fun fromString(value: String?): DHWMModeState {
                // Example: "Reduced" gives REDUCED.
                var ret: DHWMModeState = UNKNOWN
                for (from in entries) {
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        break
                    }
                }
                return ret
            }
        }
    }

    /**
     * No string value or parser; toString gives "CT", "HS" or "UNKNOWN".
     */
    enum class HueColorState {
        /** Represents the CT color mode state. */
        CT,

        /** Represents the HS color mode state. */
        HS,

        /** Represents all other color mode state. */
        UNKNOWN,
    }

    /**
     * Plain enum whose catch-all constant is UNDEFINED rather than UNKNOWN.
     */
    enum class EnergyMeasurementCategory {

        /** represents the type heating system of [EnergyMeasurementCategory] */
        HEATING_SYSTEM,

        /** represents the type air conditioning of [EnergyMeasurementCategory] */
        AIR_CONDITIONING,

        /** represents the type extreme heating of [EnergyMeasurementCategory] */
        HEATING_EXTREME,

        /** represents the type extreme cooling of [EnergyMeasurementCategory] */
        COOLING_EXTREME,

        /** represents the type DHW of [EnergyMeasurementCategory] */
        DHW,

        /** represents the type pool heating of [EnergyMeasurementCategory] */
        POOL_HEATING,

        /** represents the type outlet of [EnergyMeasurementCategory] */
        OUTLET,

        /** represents the type housing of [EnergyMeasurementCategory] */
        OVERALL,

        /** represents the type undefined of [EnergyMeasurementCategory] */
        UNDEFINED,
    }

    /**
     * Uses a subset of EnergyMeasurementCategory's names, with UNKNOWN as the catch-all. The two
     * are distinct types, so DHW here is not EnergyMeasurementCategory.DHW, and converting between
     * them needs an explicit mapping.
     */
    enum class ElectricEnergyMeasurementCategory {

        /** represents the type chauffe-eau of [ElectricEnergyMeasurementCategory] */
        DHW,

        /** represents the type chauffage of [ElectricEnergyMeasurementCategory] */
        HEATING_SYSTEM,

        /** represents the type climatisation of [ElectricEnergyMeasurementCategory] */
        AIR_CONDITIONING,

        /** represents the type Prise =OUTLET + interrupteur of [ElectricEnergyMeasurementCategory] */
        OUTLET,

        /** represents the type Global logement du [ElectricEnergyMeasurementCategory] */
        OVERALL,

        /** represents the type undefined of [ElectricEnergyMeasurementCategory] */
        UNKNOWN,
    }

    /**
     * Two constants, no parser.
     */
    enum class GasHeaterMeasurementCategory {

        /** represents the type chauffage of [GasHeaterMeasurementCategory] */
        HEATING_SYSTEM,

        /** represents the type undefined of [GasHeaterMeasurementCategory] */
        UNKNOWN,
    }

    /**
     * Each constant carries a numeric code string and a name. toString returns errorCode, and the
     * lookup compares against that, so errorName is never read when parsing.
     */
    enum class FailureType(val errorCode: String, val errorName: String) {
        NoFailure("0", "NO_FAILURE"),
        ActuatorNoAnswer("102", "ACTUATORNOANSWER"),
        ModeLocalEnabled("110", "MODELOCALENABLED"),
        PriorityLockWind("176", "PRIORITY_LOCK_WIND"),
        PriorityLockWindForceAvailable("176", "PRIORITY_LOCK_WIND_FORCE_AVAILABLE"),
        PriorityLockUser("168", "PRIORITY_LOCK_USER"),
        PriorityLockRain("169", "PRIORITY_LOCK_RAIN"),
        DeadSensor("158", "DEAD_SENSOR"),
        PriorityLockLocalUser("167", "PRIORITY_LOCK_LOCAL_USER"),
        PriorityLockNoSecurityDevice("192", "PRIORITY_LOCK_NO_SECURITY_DEVICE"),
        Unknown("", "");

        /**
         * A plain companion, not an IGetter, so its lookup is named getFailureTypeFromCode instead
         * of fromString.
         */
        companion object {
            @JvmStatic
            fun getFailureTypeFromCode(errorCode: String?): FailureType {
                // First match wins: PriorityLockWind and PriorityLockWindForceAvailable both use
                // "176", and PriorityLockWind is declared first, so code "176" always gives
                // PriorityLockWind. Example: "158" gives DeadSensor; "999" or null gives Unknown.
                return FailureType.values().find { errorCode?.equals(it.toString(), true) == true } ?: Unknown
            }
        }

        /**
         * Returning the code rather than the constant name is what lets getFailureTypeFromCode
         * compare codes; changing this would stop that lookup from matching.
         */
        override fun toString() = errorCode
    }

    // Hitachi devices

    enum class HitachiAirHeatPump {
        /**
         * Plain constants with no wire strings or parser; toString gives the names as written.
         */
        HOLIDAYS,
        DEHUMIDIFY,
        TIMER,
        OFF,
        COOL,
        AUTO,
        HEAT,
        FAN,
        UNKNOWN,
    }

    /**
     * HIGH_DEMAND's string contains a space ("high demand"), so "high_demand" and "highDemand"
     * parse to UNKNOWN.
     */
    enum class HitachiDHWState(private val value: String) {
        /** Represents the DHW run state. */
        RUN("run"),

        /** Represents the DHW stop state. */
        STOP("stop"),

        /** Represents the DHW high demand state. */
        HIGH_DEMAND("high demand"),

        /** Represents the DHW standard state. */
        STANDARD("standard"),

        /** Represents the DHW off state. */
        OFF("off"),

        /** Represents all other states. */
        UNKNOWN(""),
        ;

        override fun toString() = value

        companion object : IGetter<HitachiDHWState> {
            /**
             * Converts a string to a [HitachiDHWState] object.
             *
             * @param name string to be converted into an enum
             * @return [HitachiDHWState] object or UNKNOWN if doesn't match
             */
            @JvmStatic
            override fun fromString(name: String?): HitachiDHWState {
                // Starts at UNKNOWN and reassigns only when firstOrNull finds a match; the result
                // is the same as firstOrNull(...) ?: UNKNOWN.
                var state = UNKNOWN
                // The second argument to equals is the ignoreCase flag, passed by position.
                HitachiDHWState.values().firstOrNull { name?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /**
     * "manu", not "manual", selects MANU.
     */
    enum class HitachiAirToWaterState(private val value: String) {
        /** Represents the AUTO AWHP state. */
        AUTO("auto"),

        /** Represents the MANU AWHP state. */
        MANU("manu"),

        /** Represents the HOLIDAYS AWHP state. */
        HOLIDAYS("holidays"),

        /** Represents the OFF AWHP state. */
        OFF("off"),

        /** Represents the ECO AWHP state. */
        ECO("eco"),

        /** Represents the COMFORT AWHP state. */
        COMFORT("comfort"),

        /** Represents all other states. */
        UNKNOWN(""),
        ;

        override fun toString() = value

        companion object : IGetter<HitachiAirToWaterState> {
            /**
             * Converts a string to a [HitachiAirToWaterState] object.
             *
             * @param name string to be converted into an enum
             * @return [HitachiAirToWaterState] object or UNKNOWN if doesn't match
             */
            @JvmStatic
            override fun fromString(name: String?): HitachiAirToWaterState {
                // Same assign-on-match pattern; null leaves state at UNKNOWN.
                var state = UNKNOWN
                HitachiAirToWaterState.values().firstOrNull { name?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /**
     * BOTH has its own string "both" and is not a combination of HORIZONTAL and VERTICAL.
     */
    enum class HitachiSwingState(private val value: String) {
        /** Represents the Horizontal commands swing state. */
        HORIZONTAL("horizontal"),

        /** Represents the Vertical commands swing state. */
        VERTICAL("vertical"),

        /** Represents both commands swing state. */
        BOTH("both"),

        /** Represents the stop swing state. */
        STOP("stop"),

        /** Represents all other states. */
        UNKNOWN(""),
        ;

        override fun toString() = value

        companion object : IGetter<HitachiSwingState> {
            /**
             * Converts a string to a [HitachiSwingState] object.
             *
             * @param name string to be converted into an enum
             * @return [HitachiSwingState] object or UNKNOWN if doesn't match
             */
            @JvmStatic
            override fun fromString(name: String?): HitachiSwingState {
                // Example: "Vertical" gives VERTICAL.
                var state = UNKNOWN
                HitachiSwingState.values().firstOrNull { name?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /**
     * Run/stop pair for the pool circuit, plus UNKNOWN.
     */
    enum class HitachiSwimmingPoolState(private val value: String) {
        /** Represents the Swimming pool run state. */
        RUN("run"),

        /** Represents the Swimming pool stop state. */
        STOP("stop"),

        /** Represents all other states. */
        UNKNOWN(""),
        ;

        override fun toString() = value

        companion object : IGetter<HitachiSwimmingPoolState> {
            /**
             * Converts a string to a [HitachiSwimmingPoolState] object.
             *
             * @param name string to be converted into an enum
             * @return [HitachiSwimmingPoolState] object or UNKNOWN if doesn't match
             */
            @JvmStatic
            override fun fromString(name: String?): HitachiSwimmingPoolState {
                // Null or text other than run/stop gives UNKNOWN.
                var state = UNKNOWN
                HitachiSwimmingPoolState.values().firstOrNull { name?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /**
     * Plain enum with UNKNOWN first (ordinal 0) and no parser; STOP shares the KDoc written above
     * RUN.
     */
    enum class HitachiAirWaterMainComponentState {
        /** Represents all other states. */
        UNKNOWN,

        /** Represents the AUTO AWHP state. */
        AUTO,

        /** Represents the MANU AWHP state. */
        MANU,

        /** Represents a current alarm */
        ALARM,

        /** Represents the COOL_DEMAND_OFF AWHP state. */
        COOL_DEMAND_OFF,

        /** Represents the COOL_THERMO_OFF AWHP state. */
        COOL_THERMO_OFF,

        /** Represents the COOL_THERMO_ON AWHP state. */
        COOL_THERMO_ON,

        /** Represents the DHW_OFF AWHP state. */
        DHW_OFF,

        /** Represents the HEAT_DEMAND_OFF AWHP state. */
        HEAT_DEMAND_OFF,

        /** Represents the HEAT_THERMO_OFF AWHP state. */
        HEAT_THERMO_OFF,

        /** Represents the HEAT_THERMO_ON AWHP state. */
        HEAT_THERMO_ON,

        /** Represents the OFF AWHP state. */
        OFF,

        /** Represents the SWP_OFF AWHP state. */
        SWP_OFF,

        /** Represents the NO_COMMUNICATION AWHP state. */
        NO_COMMUNICATION,

        /** Represents the COMFORT AWHP state. */
        COMFORT,

        /** Represents the ECO AWHP state. */
        ECO,

        /** Represents the NO AWHP state. */
        NO,

        /** Represents the AVAILABLE AWHP state. */
        AVAILABLE,

        /** Represents the NOT_AVAILABLE AWHP state. */
        NOT_AVAILABLE,

        /** Represents the HOLIDAYS AWHP state. */
        HOLIDAYS,

        /** Represents the NORMAL AWHP state. */
        NORMAL,

        /** Represents the TIMER AWHP state. */
        TIMER,

        /** Represents the BLOCK AWHP state. */
        BLOCK,

        /** Represents the COOL AWHP state. */
        COOL,

        /** Represents the HEAT AWHP state. */
        HEAT,

        /** Represents the RUN and STOP AWHP states. */
        RUN,
        STOP,
    }

    /**
     * Plain enum with no strings or parser; UNKNOWN is last.
     */
    enum class HitachiAirWaterHeatPumpState {
        AUTO,
        MANU,
        RUN,
        STOP,
        FIX,
        GRADIENT,
        NO,
        POINTS,
        UNKNOWN,
    }

    /** Enum that represents all state measurement of our ElectricEnergySensor devices. */
    enum class ElectricPowerConsumptionSensorState(private val value: String) {

        /** Represents the active power state (W) of the device. */
        POWER("core:ActivePowerState"),

        /** Represents the consumption state (Wh) of the device. */
        CONSUMPTION("io:EnergyIndexState"),
        ;

        /**
         * No companion or fromString: these constants only turn into state names through toString,
         * so POWER.toString() gives "core:ActivePowerState".
         */
        override fun toString(): String = value
    }

    /**
     * TEMPO's string "BBRx" differs from its name, so "TEMPO" parses to UNKNOWN while "bbrx"
     * parses to TEMPO. UNKNOWN carries "unknown", so that text matches it directly.
     */
    enum class ElectricalContractName(private val value: String) {

        /** Represents the state name base contract of the device. */
        BASE("Base"),

        /** Represents the state name HC contract of the device. */
        HC("HC"),

        /** Represents the state name EJP contract of the device. */
        EJP("EJP"),

        /** Represents the state name TEMPO contract of the device. */
        TEMPO("BBRx"),

        /** Represents all other contracts of the device. */
        UNKNOWN("unknown"),
        ;

        override fun toString(): String = value

        companion object : IGetter<ElectricalContractName> {

            /**
             * Converts a String to a [ElectricalContractName] object.
             *
             * @param value string to be converted into an enum
             * @return [ElectricalContractName] object or UNKNOWN if doesn't match
             */
            @JvmStatic
            override fun fromString(value: String?): ElectricalContractName {
                var state = UNKNOWN
                // values() without a qualifier resolves to this enum's values() because the
                // companion is nested in it.
                values().find { value?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /** Enum that represents all state of our charge pilot devices. */
    enum class ChargePilotState(private val value: String) {

        /** Represents the contract name state of the device. */
        CONTRACT_NAME("io:ElectricalContractNameState"),

        /** Represents the power state state of the device. */
        POWER_STATE("core:ActivePowerState"),

        /** Represents the State of Charge state of the device. */
        STATE_OF_CHARGE("ovp:StateOfChargeState"),

        /** Represents the target State of Charge state of the device. */
        TARGET_STATE_OF_CHARGE("ovp:TargetStateOfChargeState"),
        ;

        /**
         * No parser. POWER_STATE gives the same "core:ActivePowerState" as
         * ElectricPowerConsumptionSensorState.POWER.
         */
        override fun toString(): String = value
    }

    /**
     * Heating status with two parsed values and an UNKNOWN fallback.
     */
    enum class HeatingStatusState(private val value: String) {
        HEATING("heating"),
        ON("on"),
        UNKNOWN(""),
        ;

        override fun toString(): String = value

        companion object : IGetter<HeatingStatusState> {
            /**
             * Converts a string to a [HeatingStatusState] object.
             *
             * @param value string to be converted into an enum
             * @return [HeatingStatusState] object or UNKNOWN if doesn't match
             */
            @JvmStatic
            override fun fromString(value: String?): HeatingStatusState {
                var state = UNKNOWN
                // Example: "Heating" gives HEATING.
                HeatingStatusState.values().firstOrNull { value?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /** Enum state enable / disable */
    enum class EnabledState(private val value: String) {
        /**
         * The strings are verbs ("enable", "disable"), so "enabled" and "disabled" parse to
         * UNKNOWN.
         */
        ENABLE("enable"),
        DISABLE("disable"),
        UNKNOWN(""),
        ;

        override fun toString(): String = value

        companion object : IGetter<EnabledState> {
            /**
             * Converts a string to a [EnabledState] object.
             *
             * @param value string to be converted into an enum
             * @return [EnabledState] object or UNKNOWN if doesn't match
             */
            @JvmStatic
            override fun fromString(value: String?): EnabledState {
                var state = UNKNOWN
                // Case-insensitive; null gives UNKNOWN.
                values().firstOrNull { value?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /** Enum state of heating derogation */
    enum class HeatingDerogationModeState(private val value: String) {
        /**
         * HOLIDAYS has no counterpart in DHWDerogationModeState. This UNKNOWN carries an empty
         * string, so "unknown" reaches UNKNOWN only as the fallback.
         */
        AUTO("auto"),
        COMFORT("comfort"),
        ECO("eco"),
        HOLIDAYS("holidays"),
        UNKNOWN(""),
        ;

        override fun toString(): String = value

        companion object : IGetter<HeatingDerogationModeState> {
            /**
             * Converts a string to a [HeatingDerogationModeState] object.
             *
             * @param value string to be converted into an enum
             * @return [HeatingDerogationModeState] object or UNKNOWN if doesn't match
             */
            @JvmStatic
            override fun fromString(value: String?): HeatingDerogationModeState {
                var state = UNKNOWN
                // Example: "ECO" gives ECO.
                HeatingDerogationModeState.values().firstOrNull { value?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /** Enum state of heat pump */
    enum class HeatPumpState(private val value: String) {
        /**
         * The strings are state names, not mode words: parsing "eco" gives UNKNOWN, while
         * "core:EcoRoomTemperatureState" gives ECO. OFF maps to an "io:" name, unlike the three
         * "core:" ones.
         */
        ECO("core:EcoRoomTemperatureState"),
        COMFORT("core:ComfortRoomTemperatureState"),
        AWAY("core:HaltedRoomTemperatureState"),
        OFF("io:HeatPumpActivesModesState"),
        UNKNOWN(""),
        ;

        override fun toString(): String = value

        companion object : IGetter<HeatPumpState> {
            /**
             * Converts a string to a [HeatPumpState] object.
             *
             * @param text string to be converted into an enum
             * @return [HeatPumpState] object or UNKNOWN if doesn't match
             */
            @JvmStatic
            override fun fromString(text: String?): HeatPumpState {
                var state = UNKNOWN
                // Whole state names must match, ignoring case only.
                HeatPumpState.values().firstOrNull { text?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /** Enum state of heating interface */
    enum class HeatingInterfaceOperatingMode(private val value: String) {
        /**
         * "antifreeze" is one word; "anti_freeze" parses to UNKNOWN.
         */
        NORMAL("normal"),
        ECO("eco"),
        ANTI_FREEZE("antifreeze"),
        UNKNOWN(""),
        ;

        override fun toString(): String = value

        companion object : IGetter<HeatingInterfaceOperatingMode> {
            /**
             * Converts a string to a [HeatingInterfaceOperatingMode] object.
             *
             * @param value string to be converted into an enum
             * @return [HeatingInterfaceOperatingMode] object or UNKNOWN if doesn't match
             */
            @JvmStatic
            override fun fromString(value: String?): HeatingInterfaceOperatingMode {
                var state = UNKNOWN
                // Example: "NORMAL" gives NORMAL.
                HeatingInterfaceOperatingMode.values().firstOrNull { value?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /** Enum state of heating interface */
    enum class HeatingInterfaceConfigurationMode(private val value: String) {
        /**
         * Same three strings as ThermalConfigurationState, as a separate type.
         */
        COOLING("cooling"),
        HEATING("heating"),
        HEATING_AND_COOLING("heatingAndCooling"),
        UNKNOWN(""),
        ;

        override fun toString(): String = value

        companion object : IGetter<HeatingInterfaceConfigurationMode> {
            /**
             * Converts a string to a [HeatingInterfaceConfigurationMode] object.
             *
             * @param value string to be converted into an enum
             * @return [HeatingInterfaceConfigurationMode] object or UNKNOWN if doesn't match
             */
            @JvmStatic
            override fun fromString(value: String?): HeatingInterfaceConfigurationMode {
                var state = UNKNOWN
                // Example: "heatingandcooling" gives HEATING_AND_COOLING.
                HeatingInterfaceConfigurationMode.values().firstOrNull { value?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    // Device state enums, each with a case-insensitive lookup from a string.
    enum class MotionState(private val value: String) {
        /**
         * Same strings as OccupancyState; the two parse alike but are distinct types.
         */
        UNKNOWN(""),
        NO_PERSON("noPersonInside"),
        PERSON_IN("personInside");

        override fun toString(): String = value

        companion object : IGetter<MotionState> {
            /**
             * The expression body writes out the same scan that getFromString performs, with
             * UNKNOWN as the default.
             */
            @JvmStatic
            override fun fromString(value: String?): MotionState = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * The constant names carry a HUE_ prefix but the strings do not: "bulb" gives HUE_LAMP, "down"
     * gives HUE_BEYOND_DOWN, and "HUE_LAMP" gives UNKNOWN.
     */
    enum class HueLampType(private val value: String) {
        HUE_BLOOM("bloom"),
        HUE_LAMP("bulb"),
        HUE_STRIP("lightStrip"),
        HUE_SPOT("spot"),
        HUE_PHOENIX("phoenix"),
        HUE_BEYOND_DOWN("down"),
        HUE_BEYOND_UP("up"),
        HUE_GO("go"),
        HUE_CANDLE("candle"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<HueLampType> {
            /**
             * Case-insensitive; "LightStrip" gives HUE_STRIP.
             */
            @JvmStatic
            override fun fromString(value: String?): HueLampType = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * "economy" selects ECONOMY; "eco" parses to UNKNOWN here.
     */
    enum class HVACModeState(private val value: String) {
        UNKNOWN(""),
        AUTO("auto"),
        BUILDING_PROTECTION("buildingProtection"),
        COMFORT("comfort"),
        ECONOMY("economy"),
        STANDBY("standby");

        override fun toString(): String = value

        companion object : IGetter<HVACModeState> {
            /**
             * Example: "BuildingProtection" gives BUILDING_PROTECTION.
             */
            @JvmStatic
            override fun fromString(value: String?): HVACModeState = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * CIE_XYZ's string is "cieXYZ"; the case-insensitive comparison also accepts "ciexyz".
     */
    enum class ColorModeState(private val value: String)
    {
        CIE_XYZ("cieXYZ"),
        HUE_AND_SATURATION("hueAndStaturation"),
        TEMPERATURE("temperature"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<ColorModeState> {
            /**
             * Matches only the strings as declared, ignoring case.
             */
            @JvmStatic
            override fun fromString(value: String?): ColorModeState = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * Locked/unlocked pair with UNKNOWN.
     */
    enum class LockStates(private val value: String) {
        LOCKED("locked"),
        UNLOCKED("unlocked"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<LockStates> {
            /**
             * Null gives UNKNOWN.
             */
            @JvmStatic
            override fun fromString(value: String?): LockStates = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * Seven constants, LockOriginNone included, carry an empty string, so only the six with
     * non-empty strings can be recovered from text. The fallback is LockOriginNone, since there is
     * no UNKNOWN constant.
     */
    enum class LockOrigin(private val value: String) {
        LockOriginLSC(""),
        LockOriginSAAC(""),
        LockOriginSFC(""),
        LockOriginUPS(""),
        LockOriginExternalGateway(""),
        LockOriginLocalUser("localUser"),
        LockOriginMySelf("myself"),
        LockOriginRain("rain"),
        LockOriginWind("wind"),
        LockOriginSecurity("security"),
        LockOriginTimer(""),
        LockOriginUser("user"),
        LockOriginNone("");

        override fun toString(): String = value

        companion object : IGetter<LockOrigin> {
            /**
             * Example: "Rain" gives LockOriginRain; "timer" gives LockOriginNone, because
             * LockOriginTimer's string is empty.
             */
            @JvmStatic
            override fun fromString(value: String?): LockOrigin = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: LockOriginNone
        }
    }

    /**
     * ABSENCE is a parsed state for "absence", separate from the UNKNOWN fallback.
     */
    enum class MaintenanceBatteryState(private val value: String) {
        ABSENCE("absence"),
        LOW("low"),
        NORMAL("normal"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<MaintenanceBatteryState> {
            /**
             * Example: "LOW" gives LOW.
             */
            @JvmStatic
            override fun fromString(value: String?): MaintenanceBatteryState = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * The group variants are separate strings, so "muteGroup" gives MUTE_GROUP and never MUTE.
     */
    enum class MediaRendererAction(private val value: String) {
        PLAY("play"),
        PAUSE("pause"),
        MUTE("mute"),
        NEXT("next"),
        PREVIOUS("previous"),
        REWIND("rewind"),
        STOP("stop"),
        UNMUTE("unmute"),
        MUTE_GROUP("muteGroup"),
        UNMUTE_GROUP("unmuteGroup"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<MediaRendererAction> {
            /**
             * Null or unrecognised action text gives UNKNOWN.
             */
            @JvmStatic
            override fun fromString(value: String?): MediaRendererAction = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * The strings mix case: "Set", "Play" and "Next" are capitalised, the others lowercase.
     * Parsing ignores case, but toString returns the strings as written, so serialised text keeps
     * that casing.
     */
    enum class MediaRendererCurrentAction(private val value: String) {
        SET("Set"),
        STOP("stop"),
        PAUSE("pause"),
        PLAY("Play"),
        NEXT("Next"),
        PREVIOUS("previous"),
        X_DLNA_SEEK_TIME("X_DLNA_SeekTime"),
        X_DLNA_SEEK_TRACK_NR("X_DLNA_SeekTrackNr"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<MediaRendererCurrentAction> {
            /**
             * Example: "play" gives PLAY; "X_DLNA_SEEKTIME" gives X_DLNA_SEEK_TIME.
             */
            @JvmStatic
            override fun fromString(value: String?): MediaRendererCurrentAction =
                values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * Each constant pairs a private request name, which toString returns, with a public eventName.
     * GET_ALL_PLAYING_INFO and UNKNOWN have an empty eventName.
     */
    enum class MediaRendererInfoRequest(private val commandName: String, val eventName: String) {
        GET_TRANSPORT_INFO("getTransportInfo", "UPnPControlTransportInfoEvent"),
        GET_POSITION_INFO("getPositionInfo", "UPnPControlPositionInfoEvent"),
        GET_GROUP_VOLUME("getGroupVolume", "UPnPControlGroupVolumeEvent"),
        GET_GROUP_MUTE("getGroupMute", "UPnPControlGroupMuteEvent"),
        GET_MEDIA_INFO("getMediaInfo", "UPnPControlMediaInfoEvent"),
        GET_CURRENT_TRANSPORT_ACTIONS("getCurrentTransportActions", "UPnPControlCurrentActionsEvent"),
        GET_SONOS_FAVOURITES("getSonosFavorites", "UPnPControlSonosFavoritesEvent"),
        GET_SONOS_PLAYLIST("getSonosPlaylist", "UPnPControlSonosPlayListEvent"),
        GET_ALL_PLAYING_INFO("getAllPlayingInfo", ""),
        UNKNOWN("", "");

        override fun toString(): String = commandName

        companion object : IGetter<MediaRendererInfoRequest> {
            /**
             * Matches on the request name through toString, so "getMediaInfo" gives
             * GET_MEDIA_INFO, while the event name "UPnPControlMediaInfoEvent" gives UNKNOWN.
             */
            @JvmStatic
            override fun fromString(value: String?): MediaRendererInfoRequest =
                values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * Player states; note PLAYING uses "playing" while PAUSE and STOP use bare verbs.
     */
    enum class PlayState(private val value: String) {
        FORWARD("forward"),
        PAUSE("pause"),
        PLAYING("playing"),
        REWIND("rewind"),
        STOP("stop"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<PlayState> {
            /**
             * Example: "Playing" gives PLAYING.
             */
            @JvmStatic
            override fun fromString(value: String?): PlayState = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * The strings are upper-case with underscores, except PLAYING's "playing". Parsing accepts
     * "PLAYING" too, but toString returns the lowercase form.
     */
    enum class MediaRendererTransportState(private val value: String) {
        STOPPED("STOPPED"),
        PAUSED_PLAYBACK("PAUSED_PLAYBACK"),
        PAUSED_RECORDING("PAUSED_RECORDING"),
        PLAYING("playing"),
        RECORDING("RECORDING"),
        TRANSITIONING("TRANSITIONING"),
        NO_MEDIA_PRESENT("NO_MEDIA_PRESENT"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<MediaRendererTransportState> {
            /**
             * Null gives UNKNOWN.
             */
            @JvmStatic
            override fun fromString(value: String?): MediaRendererTransportState =
                values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * USER_SET and UNKNOWN share a string and USER_SET is declared first, so any lookup that
     * matches that string returns USER_SET; UNKNOWN comes back only as the no-match default.
     */
    enum class MemorizeLightIntensity(private val value: String) {
        USER_SET(""),
        MEMORIZED_1("memorized1"),
        MEMORIZED_2("memorized2"),
        MEMORIZED_3("memorized3"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object : IGetter<MemorizeLightIntensity> {
            /**
             * Example: "Memorized2" gives MEMORIZED_2.
             */
            @JvmStatic
            override fun fromString(value: String?): MemorizeLightIntensity = values().firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * UNKNOWN is declared first; parsing uses the shared getFromString helper.
     */
    enum class OnOffState(private val value: String) {
        UNKNOWN(""),
        ON("on"),
        OFF("off");

        override fun toString() = value

        companion object : IGetter<OnOffState> {
            /**
             * Delegates to IGetter.getFromString, which the companion inherits, with UNKNOWN as
             * the default; "OFF" gives OFF and null gives UNKNOWN.
             */
            @JvmStatic
            override fun fromString(s: String?): OnOffState =
                getFromString(s, values(), UNKNOWN)
        }
    }

    /**
     * Same strings as MotionState, as a separate type.
     */
    enum class OccupancyState(private val value: String) {
        UNKNOWN(""),
        NO_PERSON("noPersonInside"),
        PERSON_IN("personInside");

        override fun toString() = value

        companion object : IGetter<OccupancyState> {
            /**
             * Helper-based lookup; "PersonInside" gives PERSON_IN.
             */
            @JvmStatic
            override fun fromString(value: String?): OccupancyState =
                getFromString(value, values(), UNKNOWN)
        }
    }

    /**
     * UNKNOWN carries "unknown", so that text matches it directly.
     */
    enum class NetatmoOperatingModeState(private val value: String) {
        PROGRAM("program"),
        AWAY("away"),
        FROST_PROTECTION("frostprotection"),
        OFF("off"),
        MAX("max"),
        HOME("home"),
        NORMAL("normal"),
        MANUAL("manual"),
        UNKNOWN("unknown");

        /**
         * True only for MANUAL, NORMAL and FROST_PROTECTION. FROST_PROTECTION is the only constant
         * that passes both this check and isValidForHomeSetOperationMode.
         */
        fun isValidForSetOperationMode(): Boolean {
            return this == MANUAL || this == NORMAL || this == FROST_PROTECTION
        }

        /**
         * True only for PROGRAM, AWAY and FROST_PROTECTION; every other constant, UNKNOWN
         * included, returns false.
         */
        fun isValidForHomeSetOperationMode(): Boolean {
            return this == PROGRAM || this == AWAY || this == FROST_PROTECTION
        }

        override fun toString() = value

        companion object : IGetter<NetatmoOperatingModeState> {
            /**
             * Delegates to getFromString; "Frostprotection" gives FROST_PROTECTION.
             */
            @JvmStatic
            override fun fromString(value: String?): NetatmoOperatingModeState =
                getFromString(
                    value,
                    values(),
                    UNKNOWN
                )
        }
    }

    /**
     * PARTIAL is its own state for "partial"; this type has no link to ArmedState.
     */
    enum class MyFoxAlarmState(private val value: String) {
        ARMED("armed"),
        DISARMED("disarmed"),
        PARTIAL("partial"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<MyFoxAlarmState> {
            /**
             * Example: "ARMED" gives ARMED.
             */
            @JvmStatic
            override fun fromString(name: String?): MyFoxAlarmState =
                getFromString(name, values(), UNKNOWN)
        }
    }

    /**
     * Same strings as ActivationState, as a separate type.
     */
    enum class OccupancyActivationState(private val value: String) {
        ACTIVE("active"),
        INACTIVE("inactive"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OccupancyActivationState> {
            /**
             * Null gives UNKNOWN through getFromString.
             */
            @JvmStatic
            override fun fromString(value: String?): OccupancyActivationState =
                getFromString(
                    value,
                    values(),
                    UNKNOWN
                )
        }
    }

    /**
     * Same active/inactive strings, as a separate type.
     */
    enum class OccupancySensorStatusState(private val value: String) {
        ACTIVE("active"),
        INACTIVE("inactive"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OccupancySensorStatusState> {
            /**
             * Example: "Inactive" gives INACTIVE.
             */
            @JvmStatic
            override fun fromString(value: String?): OccupancySensorStatusState =
                getFromString(
                    value,
                    values(),
                    UNKNOWN
                )
        }
    }

    /**
     * Declared strings are "away", "comfort", "frostprotection" and "off"; two further inputs are
     * accepted as aliases in fromString.
     */
    enum class NetatmoPilotWireModeState(private val value: String) {
        AWAY("away"),
        COMFORT("comfort"),
        FROST_PROTECTION("frostprotection"),
        OFF("off"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<NetatmoPilotWireModeState> {
            /**
             * Two aliases are checked first, exactly and with case: "frost_guard" gives
             * FROST_PROTECTION and "stand_by" gives OFF. Any other text, "FROST_GUARD" included,
             * goes to the case-insensitive getFromString scan, which knows only the declared
             * strings. So "FROST_GUARD" ends as UNKNOWN, "FrostProtection" gives FROST_PROTECTION,
             * and null reaches the else branch and gives UNKNOWN.
             */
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

    /**
     * Three modes plus UNKNOWN.
     */
    enum class NestOperatingMode(private val value: String) {
        OFF("off"),
        ECO("eco"),
        HEAT("heat"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<NestOperatingMode> {
            /**
             * Example: "Heat" gives HEAT.
             */
            @JvmStatic
            override fun fromString(value: String?): NestOperatingMode =
                getFromString(
                    value,
                    values(),
                    UNKNOWN
                )
        }
    }

    /**
     * value is public here, unlike most enums in this interface.
     */
    enum class OpenCloseStates(val value: String) {
        OPEN("opened"),
        CLOSE("closed"),
        UNKNOWN("");

        override fun toString() = value

        fun isSupportedValue(value: String): Boolean {
            for (i in this.value.indices) {
                if (value == this.value)
                    return true
            }
            return false
        }

        companion object : IGetter<OpenCloseStates> {
            /**
             * Exact, case-sensitive when: "open" and "opened" both give OPEN, and "close" and
             * "closed" both give CLOSE. "Open", "CLOSED" and null give UNKNOWN. toString emits
             * only "opened" and "closed", and both read back correctly.
             */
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

    /**
     * OPENED's string is "open", not "opened", the reverse of OpenCloseStates, so "opened" parses
     * to UNKNOWN here.
     */
    enum class OpenClosedPartialState(private val value: String) {
        CLOSED("closed"),
        OPENED("open"),
        PARTIAL("partial"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OpenClosedPartialState> {
            /**
             * Case-insensitive helper lookup; "Partial" gives PARTIAL.
             */
            @JvmStatic
            override fun fromString(s: String?): OpenClosedPartialState =
                getFromString(
                    s,
                    values(),
                    UNKNOWN
                )
        }
    }

    /**
     * UNKNOWN carries "unknown", so that text matches it directly.
     */
    enum class OpenClosedTiltState(private val value: String) {
        CLOSED("closed"),
        OPENED("open"),
        TILT("tilt"),
        UNKNOWN("unknown");

        override fun toString() = value

        companion object : IGetter<OpenClosedTiltState> {
            /**
             * Example: "TILT" gives TILT.
             */
            @JvmStatic
            override fun fromString(s: String?): OpenClosedTiltState =
                getFromString(
                    s,
                    values(),
                    UNKNOWN
                )
        }
    }

    /**
     * SECURED_VENTILATION uses the camel-case "securedVentilation".
     */
    enum class OpenClosedVentilationState(private val value: String) {
        CLOSED("closed"),
        OPEN("open"),
        SECURED_VENTILATION("securedVentilation"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OpenClosedVentilationState> {
            /**
             * Null gives UNKNOWN.
             */
            @JvmStatic
            override fun fromString(s: String?): OpenClosedVentilationState =
                getFromString(
                    s,
                    values(),
                    UNKNOWN
                )
        }
    }

    /**
     * STOPPED's string is built at initialisation by lowercasing, giving "stopped"; since parsing
     * ignores case, "STOPPED" and "stopped" both return STOPPED.
     */
    enum class MovingStoppedState(private val value: String) {
        UNKNOWN(""),
        MOVING("moving"),
        STOPPED("STOPPED".lowercase());

        override fun toString() = value

        companion object : IGetter<MovingStoppedState> {
            /**
             * Example: "Moving" gives MOVING.
             */
            @JvmStatic
            override fun fromString(value: String?): MovingStoppedState =
                getFromString(
                    value,
                    values(),
                    UNKNOWN
                )
        }
    }

    /**
     * Plain enum with no strings or parser; UNKNOWN is last.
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

    // Device state enums that map state strings to their constants, with a
    // case-insensitive lookup that falls back to UNKNOWN.
    enum class PortalStates(private val value: String) {
        /**
         * CLOSE carries "closed", so "close" parses to UNKNOWN.
         */
        UNKNOWN(""),
        OPEN("open"),
        CLOSE("closed"),
        PEDESTRIAN("pedestrian"),
        PARTIAL("partial");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<PortalStates> {
            @JvmStatic
            override fun fromString(text: String?): PortalStates {
                // Uses Kotlin's String?.equals extension on a possibly null text; null never
                // equals a non-null string, so null falls back to UNKNOWN without a safe call.
                return PortalStates.values().find { text.equals(it.toString(), true) } ?: PortalStates.UNKNOWN
            }
        }
    }

    /**
     * Plain enum, no parser.
     */
    enum class AtlanticTemperatureTypeState {
        TARGET_TEMPERATURE,
        UNKNOWN
    }

    /**
     * Plain enum with no UNKNOWN constant, so code mapping arbitrary input into it needs its own
     * fallback.
     */
    enum class AtlanticRoomTemperatureModeState {
        COMFORT,
        COMFORT_MINUS_1,
        COMFORT_MINUS_2,
        ECO,
        FROST_PROTECTION,
        OFF_MODE,
    }

    enum class AtlanticProductTypeState(private val value: String) {
        /**
         * Some constant names spell parts out (WATERTOWATER) where the strings use "Water2Water".
         * Parsing goes by the strings: "heatPumpWater2WaterMono" gives
         * HEAT_PUMP_WATERTOWATER_MONO.
         */
        UNKNOWN(""),
        ELECTRIC_RADIATOR("electricRadiator"),
        ELECTRIC_RADIATOR_ECO("electricRadiatorEco"),
        ELECTRIC_RADIATOR_HEAVY("electricRadiatorHeavy"),
        ELECTRIC_RADIATOR_STANDARD("electricRadiatorStandard"),
        ELECTRIC_STORAGE_WATER_HEATER("electricStorageWaterHeater"),
        ELECTRIC_STORAGE_WATER_HEATING_SYSTEM("electricStorageWaterHeatingSystem"),
        ELECTRIC_WATER_HEATING_SYSTEM("electricWaterHeatingSystem"),
        FLOOR_HEATING("floorHeating"),
        HEAT_PUMP_AIR2AIR_HYBRID("heatPumpAir2AirHybrid"),
        HEAT_PUMP_AIR2AIR_MONO("heatPumpAir2AirMono"),
        HEAT_PUMP_AIR2WATER_HYBRID("heatPumpAir2WaterHybrid"),
        HEAT_PUMP_AIR2WATER_MONO("heatPumpAir2WaterMono"),
        HEAT_PUMP_HYBRID("heatPumpHybrid"),
        HEAT_PUMP_MONO("heatPumpMono"),
        HEAT_PUMP_MONO_FRANCE("heatPumpMonoFrance"),
        HEAT_PUMP_WATERTOWATER_HYBRID("heatPumpWater2WaterHybrid"),
        HEAT_PUMP_WATERTOWATER_MONO("heatPumpWater2WaterMono"),
        ICEGA_DOMESTIC_HOT_WATER("icegaDomesticHotWater"),
        WATER_HEATING_SYSTEM("waterHeatingSystem");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<AtlanticProductTypeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticProductTypeState {
                // Null or unmatched text gives UNKNOWN.
                return AtlanticProductTypeState.values().find { s.equals(it.toString(), true) } ?: AtlanticProductTypeState.UNKNOWN
            }
        }
    }

    enum class AtlanticModeState(private val value: String) {
        /**
         * "Eco-1" and "Eco-2" select ECO_MINUS_1 and ECO_MINUS_2; plain "Eco" is a separate
         * whole-string match and never resolves to them.
         */
        UNKNOWN(""),
        ANTIFROST("Antifrost"),
        COMFORT("Comfort"),
        ECO("Eco"),
        ECO_MINUS_1("Eco-1"),
        ECO_MINUS_2("Eco-2"),
        EXTERNAL_CONTROL("ExternalControl"),
        OFF("Off");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AtlanticModeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticModeState {
                // Example: "externalcontrol" gives EXTERNAL_CONTROL.
                return AtlanticModeState.values().find { s.equals(it.toString(), true) } ?: AtlanticModeState.UNKNOWN
            }
        }
    }

    enum class AtlanticAdvancedDHWModeStateV1(private val value: String) {
        /**
         * The V1 strings are capitalised; the enum property maps each constant to
         * AtlanticAdvancedDHWModeState by its string.
         */
        UNKNOWN(""),
        ADVANCED("Advanced"),
        AUTO("Auto"),
        COMFORT2("Comfort2"),
        OFF("Off");

        /**
         * Re-parses this constant's string with AtlanticAdvancedDHWModeState.fromString on every
         * read. ADVANCED, AUTO and OFF map to the same-named constants, but COMFORT2's "Comfort2"
         * has no counterpart there (that enum has "Comfort"), so it maps to UNKNOWN.
         */
        val enum: AtlanticAdvancedDHWModeState
            get() = AtlanticAdvancedDHWModeState.fromString(this.toString())

        override fun toString(): String {
            return value
        }

        companion object: IGetter<AtlanticAdvancedDHWModeStateV1> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticAdvancedDHWModeStateV1 {
                // Null gives UNKNOWN.
                return AtlanticAdvancedDHWModeStateV1.values().find { s.equals(it.toString(), true) } ?: AtlanticAdvancedDHWModeStateV1.UNKNOWN
            }
        }
    }

    enum class AtlanticAdvancedDHWModeStateV2(private val value: String) {
        /**
         * Lowercase strings; the enum conversion still works because the target lookup ignores
         * case.
         */
        UNKNOWN(""),
        ADVANCED("advanced"),
        AUTO("auto"),
        COMFORT("comfort"),
        OFF("off");

        /**
         * Example: COMFORT has "comfort", which equals "Comfort" ignoring case, so it maps to
         * AtlanticAdvancedDHWModeState.COMFORT.
         */
        val enum: AtlanticAdvancedDHWModeState
            get() = AtlanticAdvancedDHWModeState.fromString(this.toString())

        override fun toString(): String {
            return value
        }

        companion object: IGetter<AtlanticAdvancedDHWModeStateV2> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticAdvancedDHWModeStateV2 {
                // Example: "Advanced" gives ADVANCED.
                return AtlanticAdvancedDHWModeStateV2.values().find { s.equals(it.toString(), true) } ?: AtlanticAdvancedDHWModeStateV2.UNKNOWN
            }
        }
    }

    enum class AtlanticAdvancedDHWModeState(private val value: String) {
        /**
         * Target of the V1 and V2 enum properties. Renaming or re-casing these strings changes
         * what those conversions return, since they match by string.
         */
        UNKNOWN(""),
        ADVANCED("Advanced"),
        AUTO("Auto"),
        COMFORT("Comfort"),
        OFF("Off");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<AtlanticAdvancedDHWModeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticAdvancedDHWModeState {
                // Case-insensitive; null gives UNKNOWN.
                return AtlanticAdvancedDHWModeState.values().find { s.equals(it.toString(), true) } ?: AtlanticAdvancedDHWModeState.UNKNOWN
            }
        }
    }

    /**
     * Plain enum with no strings or parser; toString gives the constant names.
     */
    enum class AtlanticAdvancedHeatingModeState {
        COMFORT,
        ECO_MINUS_1,
        ECO_MINUS_2,
        FROST_PROTECTION,
        MANU,
        STOP,
        UNKNOWN
    }

    /**
     * Numbered levels COMFORT1 to COMFORT3 here, against COMFORT_MINUS_1/2 in the V2 enum; the two
     * are not interchangeable.
     */
    enum class AtlanticAdvancedRoomHeatingModeState {
        COMFORT1,
        COMFORT2,
        COMFORT3,
        ECO,
        FROST_PROTECTION,
        MANU,
        STOP,
        UNKNOWN
    }

    /**
     * Adds DEROGATION, which AtlanticAdvancedRoomHeatingModeState lacks.
     */
    enum class AtlanticAdvancedRoomHeatingModeStateV2 {
        COMFORT,
        COMFORT_MINUS_1,
        COMFORT_MINUS_2,
        ECO,
        FROST_PROTECTION,
        STOP,
        DEROGATION,
        UNKNOWN
    }

    /**
     * Plain enum, no parser.
     */
    enum class AtlanticDHWModeState {
        ENERGY_SAVE,
        EXTERNAL_SCHEDULING,
        NORMAL,
        STOP,
        UNKNOWN
    }

    /**
     * Plain enum, no parser.
     */
    enum class AtlanticDHWIntermittentOffModeState {
        INTERMITTENT,
        OFF,
        UNKNOWN
    }

    enum class AtlanticPassAPCOperatingModeState(private val value: String) {
        /**
         * Lacks "auto" and "stop", which PassAPCOperatingModeState has; those texts parse to
         * UNKNOWN here.
         */
        COOLING("cooling"),
        DRYING("drying"),
        HEATING("heating"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<AtlanticPassAPCOperatingModeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticPassAPCOperatingModeState {
                // Example: "Drying" gives DRYING.
                return AtlanticPassAPCOperatingModeState.values().find { s.equals(it.toString(), true) } ?: AtlanticPassAPCOperatingModeState.UNKNOWN
            }
        }
    }

    /**
     * Plain enum with no UNKNOWN constant.
     */
    enum class AtlanticPassAPCTargetDHWTemperatureState {
        NIGHT,
        NO_FROST,
        TARGET_TEMPERATURE
    }

    /**
     * AIR_CONDITIONNING's string is "airConditioning"; parsing goes by the string, not the
     * constant name.
     */
    enum class AtlanticPassAPCProductTypeState(private val value: String) {
        ACCUMULATION_DOMESTIC_HOT_WATER("accumulationDomesticHotWater"),
        AIR_CONDITIONNING("airConditioning"),
        AIR_DUCT_STATIC_HC("airDuctStaticHC"),
        BOILER("boiler"),
        CONVECTOR("convector"),
        DOUBLE_FLOW("doubleFlow"),
        HEATER("heater"),
        HEAT_PUMP("heatPump"),
        HYBRID("hybrid"),
        SINGLE_FLOW_B("singleFlowB"),
        THERMODYNAMIC_DOMESTIC_HOT_WATER("thermodynamicDomesticHotWater"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<AtlanticPassAPCProductTypeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticPassAPCProductTypeState {
                // Null gives UNKNOWN.
                return AtlanticPassAPCProductTypeState.values().find { s.equals(it.toString(), true) } ?: AtlanticPassAPCProductTypeState.UNKNOWN
            }
        }
    }

    /**
     * "eco-1" and "eco-2" are hyphenated and select the MINUS constants; "eco" alone gives ECO.
     */
    enum class AtlanticPassAPCModeState(private val value: String) {
        AUTO("auto"),
        COMFORT("comfort"),
        ECO("eco"),
        ECO_MINUS_1("eco-1"),
        ECO_MINUS_2("eco-2"),
        EXTERNAL_COMFORT("externalComfort"),
        EXTERNAL_SCHEDULING("externalScheduling"),
        INTERNAL_SCHEDULING("internalScheduling"),
        STOP("stop"),
        UNKNOWN("");


        override fun toString(): String {
            return value
        }

        companion object: IGetter<AtlanticPassAPCModeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticPassAPCModeState {
                // Example: "internalscheduling" gives INTERNAL_SCHEDULING.
                return AtlanticPassAPCModeState.values().find { s.equals(it.toString(), true) } ?: AtlanticPassAPCModeState.UNKNOWN
            }
        }
    }

    /**
     * Detected / not-detected pair.
     */
    enum class RainState(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<RainState> {
            @JvmStatic
            override fun fromString(rainState: String?): RainState {
                // The parameter rainState holds raw text; a null text matches nothing and gives
                // UNKNOWN.
                return RainState.values().find { rainState.equals(it.toString(), true) } ?: RainState.UNKNOWN
            }
        }
    }

    /**
     * Two operating modes plus UNKNOWN.
     */
    enum class QubinoRollerShutterOperatingModeState(private val value: String) {
        SHUTTER("shutter"),
        VENETIAN("venetian"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<QubinoRollerShutterOperatingModeState> {
            @JvmStatic
            override fun fromString(s: String?): QubinoRollerShutterOperatingModeState {
                // Example: "Venetian" gives VENETIAN.
                return QubinoRollerShutterOperatingModeState.values().find { s.equals(it.toString(), true) } ?: QubinoRollerShutterOperatingModeState.UNKNOWN
            }
        }
    }

    /**
     * Superset of AtlanticPassAPCOperatingModeState's strings, adding "auto" and "stop".
     */
    enum class PassAPCOperatingModeState(private val value: String) {
        HEATING("heating"),
        COOLING("cooling"),
        DRYING("drying"),
        AUTO("auto"),
        STOP("stop"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<PassAPCOperatingModeState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCOperatingModeState {
                // Null gives UNKNOWN.
                return PassAPCOperatingModeState.values().find { s.equals(it.toString(), true) } ?: PassAPCOperatingModeState.UNKNOWN
            }
        }
    }

    /**
     * MANU takes "manu"; "manual" parses to UNKNOWN.
     */
    enum class PassAPCModeState(private val value: String) {
        ABSENCE("absence"),
        AUTO("auto"),
        COMFORT("comfort"),
        ECO("eco"),
        EXTERNAL_SCHEDULING("externalScheduling"),
        INTERNAL_SCHEDULING("internalScheduling"),
        MANU("manu"),
        STOP("stop"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<PassAPCModeState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCModeState {
                // Example: "Absence" gives ABSENCE.
                return PassAPCModeState.values().find { s.equals(it.toString(), true) } ?: PassAPCModeState.UNKNOWN
            }
        }
    }

    /**
     * Long camel-case product names; each must match whole, ignoring case.
     */
    enum class PassAPCProductTypeState(private val value: String) {
        ACCUMULATION_DOMESTIC_HOT_WATER("accumulationDomesticHotWater"),
        AIR_CONDITIONNING("airConditioning"),
        BOILER("boiler"),
        CONVECTOR("convector"),
        DOUBLE_FLOW_CONTROLLED_MECHANICAL_VENTILATION("doubleFlowControlledMechanicalVentilation"),
        HEAT_PUMP("heatPump"),
        HEATER("heater"),
        HYBRID("hybrid"),
        SINGLE_FLOW_CONTROLLED_MECHANICAL_VENTILATION("singleFlowControlledMechanicalVentilation"),
        THERMODYNAMIC_DOMESTIC_HOT_WATER("thermodynamicDomesticHotWater"),
        ZONE_CONTROLLER("zoneController"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<PassAPCProductTypeState> {
            @JvmStatic
            override fun fromString(value: String?): PassAPCProductTypeState {
                // Example: "zonecontroller" gives ZONE_CONTROLLER.
                return PassAPCProductTypeState.values().find { value.equals(it.toString(), true) } ?: PassAPCProductTypeState.UNKNOWN
            }
        }
    }

    enum class PassAPCProfileState(private val value: String) {
        /**
         * EXTERNAL_SET_POINT's string is "externalSetpoint" with a lowercase p, which matters only
         * for toString output, since parsing ignores case.
         */
        UNKNOWN(""),
        ABSENCE("absence"),
        COMFORT("comfort"),
        DEROGATION("derogation"),
        ECO("eco"),
        EXTERNAL_SET_POINT("externalSetpoint"),
        FROST_PROTECTION("frostprotection"),
        MANU("manu"),
        STOP("stop");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<PassAPCProfileState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCProfileState {
                // Null gives UNKNOWN.
                return PassAPCProfileState.values().find { s.equals(it.toString(), true) } ?: PassAPCProfileState.UNKNOWN
            }
        }
    }

    /**
     * The peak variants are separate whole strings, so "peakAndOffPeakTimes" never matches
     * PEAK_AND_OFF_PEAK_SCHEDULING.
     */
    enum class PassAPCDHWModeState(private val value: String) {
        UNKNOWN(""),
        ECO("eco"),
        COMFORT("comfort"),
        EXTERNAL_SCHEDULING("externalScheduling"),
        INTERNAL_SCHEDULING("internalScheduling"),
        MANU("manu"),
        PEAK_AND_OFF_PEAK_SCHEDULING("peakAndOffPeakScheduling"),
        PEAK_AND_OFF_PEAK_TIMES("peakAndOffPeakTimes");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<PassAPCDHWModeState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCDHWModeState {
                // Example: "MANU" gives MANU.
                return PassAPCDHWModeState.values().find { s.equals(it.toString(), true) } ?: PassAPCDHWModeState.UNKNOWN
            }
        }
    }

    /**
     * Same strings as PassAPCProfileState, as a separate type.
     */
    enum class PassAPCDHWProfileState(private val value: String) {
        UNKNOWN(""),
        ABSENCE("absence"),
        COMFORT("comfort"),
        DEROGATION("derogation"),
        ECO("eco"),
        EXTERNAL_SET_POINT("externalSetpoint"),
        FROST_PROTECTION("frostprotection"),
        MANU("manu"),
        STOP("stop");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<PassAPCDHWProfileState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCDHWProfileState {
                // Null gives UNKNOWN.
                return PassAPCDHWProfileState.values().find { s.equals(it.toString(), true) } ?: PassAPCDHWProfileState.UNKNOWN
            }
        }
    }

    /**
     * Two configurations plus UNKNOWN.
     */
    enum class PassAPCDHWConfigurationState(private val value: String) {
        UNKNOWN(""),
        CUMULATED("cumulated"),
        SNAPSHOT("snapshot");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<PassAPCDHWConfigurationState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCDHWConfigurationState {
                // Example: "Snapshot" gives SNAPSHOT.
                return PassAPCDHWConfigurationState.values().find { s.equals(it.toString(), true) } ?: PassAPCDHWConfigurationState.UNKNOWN
            }
        }
    }

    /**
     * DAY_OFF uses the hyphenated "day-off".
     */
    enum class RAMSESModeState(private val value: String) {
        UNKNOWN(""),
        AUTO("auto"),
        ECO("eco"),
        DAY_OFF("day-off"),
        HOLIDAYS("holidays"),
        OFF("off");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<RAMSESModeState> {
            @JvmStatic
            override fun fromString(text: String?): RAMSESModeState {
                // Scans entries in declaration order; null gives UNKNOWN.
                return RAMSESModeState.entries.find { text.equals(it.toString(), true) } ?: RAMSESModeState.UNKNOWN
            }
        }
    }

    /**
     * Every constant has a distinct string, unlike LockOrigin, so each one reads back correctly
     * through toString and fromString.
     */
    enum class PriorityLockOriginatorState(private val value: String) {
        UNKNOWN(""),
        LSC("LSC"),
        SAAC("SAAC"),
        SFC("SFC"),
        UPS("UPS"),
        EXTERNAL_GATEWAY("externalGateway"),
        LOCAL_USER("localUser"),
        MYSELF("myself"),
        RAIN("rain"),
        SECURITY("security"),
        TIMER("timer"),
        USER("user"),
        WIND("wind");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<PriorityLockOriginatorState> {
            @JvmStatic
            override fun fromString(text: String?): PriorityLockOriginatorState {
                // Example: "externalgateway" gives EXTERNAL_GATEWAY.
                return PriorityLockOriginatorState.entries.find { text.equals(it.toString(), true) } ?: PriorityLockOriginatorState.UNKNOWN
            }
        }
    }

    /**
     * Lock levels as camel-case strings with numeric suffixes.
     */
    enum class PriorityLockLevelState(private val value: String) {
        UNKNOWN(""),
        COMFORT_LEVEL_1("comfortLevel1"),
        COMFORT_LEVEL_2("comfortLevel2"),
        COMFORT_LEVEL_3("comfortLevel3"),
        COMFORT_LEVEL_4("comfortLevel4"),
        ENVIRONMENT_PROTECTION("environmentProtection"),
        HUMAN_PROTECTION("humanProtection"),
        USER_LEVEL_1("userLevel1"),
        USER_LEVEL_2("userLevel2");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<PriorityLockLevelState> {
            @JvmStatic
            override fun fromString(text: String?): PriorityLockLevelState {
                // Example: "comfortLevel3" gives COMFORT_LEVEL_3; "comfortLevel5" gives UNKNOWN.
                return PriorityLockLevelState.entries.find { text.equals(it.toString(), true) } ?: PriorityLockLevelState.UNKNOWN
            }
        }
    }

    /**
     * Plain enum, no parser.
     */
    enum class PowerSourceType {
        MAIN_SUPPLY,
        BATTERY,
        UNKNOWN
    }

    /**
     * Plain enum, no parser.
     */
    enum class PergolaScreenState {
        STRETCHED,
        LOOSENED,
        UNKNOWN
    }

    /**
     * Plain enum, no parser.
     */
    enum class RTSState {
        UP,
        DOWN,
        MY,
        CYCLE,
        UNKNOWN,
    }

    /**
     * The strings end in "Mode", so "comfort" parses to UNKNOWN and "comfortMode" to COMFORT.
     */
    enum class RTSThermostatState(private val value: String) {
        COMFORT("comfortMode"),
        ECO("ecoMode"),
        FREEZE_PROTECTION("freezeProtectionMode"),
        AUTO("autoMode"),
        UNKNOWN("");

        companion object : IGetter<RTSThermostatState> {
            @JvmStatic
            override fun fromString(text: String?): RTSThermostatState {
                // Here the receiver is the constant's string and text is the argument, so a null
                // text just compares unequal.
                return values().firstOrNull { it.toString().equals(text, ignoreCase = true) } ?: UNKNOWN
            }
        }

        /**
         * Declared after the companion; the position does not matter, and fromString still uses
         * this override.
         */
        override fun toString() = value
    }

    /**
     * Heating setpoint modes; "frostprotection" is one word.
     */
    enum class SetPointHeatingModeState(private val value: String) {
        COMFORT("comfort"),
        ECO("eco"),
        FROST_PROTECTION("frostprotection"),
        HOLIDAYS("holidays"),
        MANU("manu"),
        UNKNOWN("");

        companion object : IGetter<SetPointHeatingModeState> {
            @JvmStatic
            override fun fromString(s: String?): SetPointHeatingModeState {
                // Example: "Holidays" gives HOLIDAYS.
                return values().firstOrNull { it.toString().equals(s, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    /**
     * Setpoint names are single lowercase words such as "autochangeover" and "fullpower".
     */
    enum class SetPointState(private val value: String) {
        UNKNOWN(""),
        AUTO_CHANGE_OVER("autochangeover"),
        AWAY_COOL("awaycool"),
        AWAY_HEAT("awayheat"),
        COOLING("cooling"),
        DRY("dry"),
        ENERGY_COOL("energycool"),
        ENERGY_HEAT("energyheat"),
        FULL_POWER("fullpower"),
        FURNACE("furnace"),
        HEATING("heating"),
        MOIST("moist");

        companion object : IGetter<SetPointState> {
            @JvmStatic
            override fun fromString(s: String?): SetPointState {
                // Null gives UNKNOWN.
                return values().firstOrNull { it.toString().equals(s, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Connectivity states for the SIM card; input must use the spellings declared here.
     */
    enum class SIMCardConnectivityState(private val value: String) {
        OFFLINE("offline"),
        ONLINE("online"),
        REGISTERED("registred"),
        UNKNOWN("");

        companion object : IGetter<SIMCardConnectivityState> {
            @JvmStatic
            override fun fromString(value: String?): SIMCardConnectivityState {
                // Example: "ONLINE" gives ONLINE.
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    /**
     * The OK and NOK strings are built with uppercase(), giving "OK" and "NOK". Parsing ignores
     * case, so "ok" still returns OK, but toString emits the upper-case form.
     */
    enum class SIMCardStatusState(private val value: String) {
        OK("ok".uppercase()),
        NOK("nok".uppercase()),
        IN_PROGRESS("inProgress"),
        UNKNOWN("");

        companion object : IGetter<SIMCardStatusState> {
            @JvmStatic
            override fun fromString(value: String?): SIMCardStatusState {
                // Null gives UNKNOWN.
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    /**
     * Output only: toString gives the string, and there is no companion to parse it back.
     */
    enum class SirenDurationType(private val value: String) {
        DEFAULT_DURATION("defaultDuration"),
        DEFAULT_SOUND_PATTERN("defaultSoundPattern");

        override fun toString() = value
    }

    /**
     * Output only, like SirenDurationType.
     */
    enum class SirenRepetitionType(private val value: String) {
        NO_REPETITION("noRepetition"),
        UNLIMITED("unlimited");

        override fun toString() = value
    }

    /**
     * Unlike the other siren enums, this one can be parsed back.
     */
    enum class SirenVolumeType(private val value: String) {
        HIGHEST("highest"),
        STANDARD("standard"),
        MEMORIZED_VOLUME("memorizedVolume"),
        UNKNOWN("");

        companion object : IGetter<SirenVolumeType> {
            @JvmStatic
            override fun fromString(value: String?): SirenVolumeType {
                // Example: "memorizedvolume" gives MEMORIZED_VOLUME.
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    /**
     * Detected / not-detected pair.
     */
    enum class SmokeStates(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN("");

        companion object : IGetter<SmokeStates> {
            @JvmStatic
            override fun fromString(s: String?): SmokeStates {
                // Null gives UNKNOWN.
                return values().firstOrNull { it.toString().equals(s, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    /**
     * Same strings as SmokeStates, as a separate type.
     */
    enum class WaterDetectionState(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN("");

        companion object : IGetter<WaterDetectionState> {
            @JvmStatic
            override fun fromString(s: String?): WaterDetectionState {
                // Example: "Detected" gives DETECTED.
                return values().firstOrNull { it.toString().equals(s, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Names and strings differ: ECONOMY uses "eco" and FROST_PROTECTION uses "secured", so
     * "frostprotection" parses to UNKNOWN here.
     */
    enum class LorvivikHeatingMode(private val value: String) {
        AUTO("auto"),
        COMFORT("comfort"),
        ECONOMY("eco"),
        OFF("off"),
        FROST_PROTECTION("secured"),
        MANU("manu"),
        UNKNOWN("");

        companion object : IGetter<LorvivikHeatingMode> {
            @JvmStatic
            override fun fromString(s: String?): LorvivikHeatingMode {
                // Example: "Secured" gives FROST_PROTECTION.
                return values().firstOrNull { it.toString().equals(s, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    /**
     * Every string ends in "Mode", so bare words such as "away" parse to UNKNOWN.
     */
    enum class LorvivikThermostatMode(private val value: String) {
        AT_HOME_MODE("atHomeMode"),
        AWAY_MODE("awayMode"),
        FREEZE_MODE("freezeMode"),
        GEOFENCING_MODE("geofencingMode"),
        MANUAL_MODE("manualMode"),
        SLEEPING_MODE("sleepingMode"),
        SUDDEN_DROP_MODE("suddenDropMode"),
        UNKNOWN("");

        companion object : IGetter<LorvivikThermostatMode> {
            @JvmStatic
            override fun fromString(value: String?): LorvivikThermostatMode {
                // Null gives UNKNOWN.
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    /**
     * The strings use underscores ("further_notice"), matching the commandValue strings of
     * LorvivikValveDerogatedType and DerogatedType.
     */
    enum class LorvivikThermostatDerogatedType(private val value: String) {
        DATE("date"),
        FURTHER_NOTICE("further_notice"),
        NEXT_MODE("next_mode"),
        UNKNOWN("");

        companion object : IGetter<LorvivikThermostatDerogatedType> {
            @JvmStatic
            override fun fromString(value: String?): LorvivikThermostatDerogatedType {
                // Example: "next_mode" gives NEXT_MODE; "nextMode" gives UNKNOWN.
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    /**
     * GEOFENCING and SUDDEN_DROP take "geofencingMode" and "suddenDropMode", while the other
     * constants take bare words.
     */
    enum class LorvivikValveHeatingMode(private val value: String) {
        AWAY("away"),
        COMFORT("comfort"),
        ECO("eco"),
        FROST_PROTECTION("frostprotection"),
        GEOFENCING("geofencingMode"),
        MANUAL("manual"),
        SUDDEN_DROP("suddenDropMode"),
        UNKNOWN("");

        companion object : IGetter<LorvivikValveHeatingMode> {
            @JvmStatic
            override fun fromString(value: String?): LorvivikValveHeatingMode {
                // Example: "geofencingmode" gives GEOFENCING.
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    /**
     * Holds two strings per constant: value in camel case and commandValue with underscores.
     * toString and toCommandString both return commandValue, so value is only read directly.
     */
    enum class LorvivikValveDerogatedType(
        val value: String,
        val commandValue: String,
    ) {
        DATE("date", "date"),
        FURTHER_NOTICE("furtherNotice", "further_notice"),
        NEXT_MODE("nextMode", "next_mode"),
        UNKNOWN("", "");

        companion object : IGetter<LorvivikValveDerogatedType> {
            // Matches against the command value, since toString() returns it
            @JvmStatic
            override fun fromString(value: String?): LorvivikValveDerogatedType {
                // Example: "next_mode" gives NEXT_MODE, but "nextMode" gives UNKNOWN; DATE matches
                // "date" either way because its two strings are equal.
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = commandValue

        fun toCommandString() = commandValue
    }
    /**
     * "permanentHeating" selects PERMANENT_HEATING; "boost" and "drying" are single words.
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
                // Gets the constants through Java reflection. Class.enumConstants returns them in
                // declaration order for an enum class, so the result equals a values() scan; the
                // ?. and ?: UNKNOWN handle the nullable return type.
                return TowelDryerTemporaryState::class.java.enumConstants?.firstOrNull {
                    s?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }
    /**
     * STAND_BY's string is "standby", one word, so "stand_by" parses to UNKNOWN.
     */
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
                // Same reflection-based scan; null gives UNKNOWN.
                return TowelDryerOperatingState::class.java.enumConstants?.firstOrNull {
                    s?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    /**
     * The CELSIUS and KELVIN strings are full "core:" state names, while FAHRENHEIT's is a bare
     * word, so "celsius" parses to UNKNOWN but "fahrenheit" gives FAHRENHEIT.
     */
    enum class TemperatureMeasuredType(private val value: String) {
        UNKNOWN(""),
        CELSIUS("core:TemperatureInCelcius"),
        KELVIN("core:TemperatureInKelvin"),
        FAHRENHEIT("fahrenheit");

        override fun toString(): String {
            return value
        }
        companion object : IGetter<TemperatureMeasuredType> {
            @JvmStatic
            override fun fromString(s: String?): TemperatureMeasuredType {
                // The whole state name must match, ignoring case.
                return TemperatureMeasuredType::class.java.enumConstants?.firstOrNull {
                    s?.equals(it.toString(), ignoreCase = true) == true
                } ?: UNKNOWN
            }
        }
    }

    /**
     * Same strings as LorvivikValveHeatingMode; the annotation only turns off an IDE spell-check
     * inspection.
     */
    @Suppress("SpellCheckingInspection")
    enum class ThermostatHeatingMode(private val value: String) {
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
                // Example: "Manual" gives MANUAL.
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
     * Besides the mode string, each constant has a getterStateName. Eleven constants carry a
     * non-empty one, all prefixed "zwave:", and the rest carry an empty string. RESUME's string is
     * upper-case, but parsing ignores case.
     */
    enum class ThermostatState(private val value: String, val getterStateName: String) {
        UNKNOWN("", ""),
        AUTO("auto", ""),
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
        RESUME("RESUME", ""),
        HEATING("heating", ""),
        COOLING("cooling", "");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ThermostatState> {
            @JvmStatic
            override fun fromString(s: String?): ThermostatState {
                // Matches the mode string only, never getterStateName: "heat" gives HEAT, while
                // "zwave:SetPointHeatingValueState" gives UNKNOWN. COOL ("cool") and COOLING
                // ("cooling") are different whole strings.
                return ThermostatState::class.java.enumConstants?.firstOrNull {
                    s?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    /**
     * Cooling, heating or both, plus UNKNOWN.
     */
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
                // Example: "HEATING" gives HEATING.
                return ThermalConfigurationState::class.java.enumConstants?.firstOrNull {
                    s?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    /**
     * Two scheduling layouts plus UNKNOWN.
     */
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
                // The long camel-case string must match whole, ignoring case.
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
     * Plain enum, no parser.
     */
    enum class ThermalEnergyMeasurementCategory {
        DHW,
        HEATING_SYSTEM,
        UNKNOWN
    }

    /**
     * Has toString but no companion, so this type cannot parse text back.
     */
    enum class SwitchModeState(private val value: String) {
        MONOSTABLE("monostable"),
        BISTABLE("bistable"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }
    }

    /**
     * Low/high torque plus UNKNOWN.
     */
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
                // Example: "High" gives HIGH.
                return TorqueModeState::class.java.enumConstants?.firstOrNull {
                    value?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    /**
     * Same pair of strings as LorvivikValveDerogatedType, under the same rule: both toString and
     * toCommandString return commandValue.
     */
    enum class DerogatedType(val value: String, val commandValue: String) {
        DATE("date", "date"),
        FURTHER_NOTICE("furtherNotice", "further_notice"),
        NEXT_MODE("nextMode", "next_mode"),
        UNKNOWN("", "");

        override fun toString(): String {
            return commandValue
        }

        fun toCommandString(): String {
            return commandValue
        }

        companion object : IGetter<DerogatedType> {
            @JvmStatic
            override fun fromString(value: String?): DerogatedType {
                // Example: "further_notice" gives FURTHER_NOTICE; "furtherNotice" gives UNKNOWN,
                // because value is never compared.
                return DerogatedType::class.java.enumConstants?.firstOrNull {
                    value?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    /**
     * Plain enum whose string forms live in the companion: toString(state, withZoneValue) renders
     * a constant, and fromString reads either rendering back.
     */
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
                        // withZoneValue changes only the two partial modes: PARTIAL_1 becomes
                        // "zone1" instead of "partial1", and every other state renders the same
                        // either way.
                        if (withZoneValue) "zone1"
                        else "partial1"
                    }
                    PARTIAL_2 -> {
                        if (withZoneValue) "zone2"
                        else "partial2"
                    }
                    TOTAL -> "total"
                    SOS -> "sos"
                    // UNKNOWN renders as "unknown", which fromString maps back to UNKNOWN through
                    // its else branch.
                    UNKNOWN -> "unknown"
                }

            @JvmStatic
            override fun fromString(mode: String?): TSKAlarmMode {
                // Exact, case-sensitive match that accepts both renderings: toString(PARTIAL_2,
                // true) = "zone2" and toString(PARTIAL_2) = "partial2" both read back as
                // PARTIAL_2. "Total" and null give UNKNOWN.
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

    /**
     * The fallback is DETECTION_UNKNOWN; every constant has the DETECTION_ prefix in its name but
     * not in its string.
     */
    enum class TSKIntrusionState(private val value: String) {
        DETECTION_NOT_DETECTED("notDetected"),
        DETECTION_DETECTED("detected"),
        DETECTION_PENDING("pending"),
        DETECTION_SOS("sos"),
        DETECTION_UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<TSKIntrusionState> {
            @JvmStatic
            override fun fromString(name: String?): TSKIntrusionState {
                // Example: "pending" gives DETECTION_PENDING; null gives DETECTION_UNKNOWN.
                return TSKIntrusionState::class.java.enumConstants?.firstOrNull {
                    name?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: DETECTION_UNKNOWN
            }

        }
    }

    /**
     * Same thirteen constants and strings as VaillantOperatingModeState. Near-pairs such as
     * "antifreeze" and "frostprotection", or "prog" and "program", parse to different constants.
     */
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
        PROGRAM("program"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<LorvivikValveOperatingMode> {
            @JvmStatic
            override fun fromString(value: String?): LorvivikValveOperatingMode {
                // Whole-string match: "program" gives PROGRAM, never PROG.
                return LorvivikValveOperatingMode::class.java.enumConstants?.firstOrNull {
                    value?.equals(
                        it.toString(),
                        ignoreCase = true
                    ) == true
                } ?: UNKNOWN
            }
        }
    }

    // Nested enums for device states (ventilation, vibration, heating, window, Zigbee
    // and similar), each with its string value and a lookup from text to state.
    enum class VentilationState(private val value: String) {

        /**
         * The strings are short ("lo", "med", "hi"), and fromString also accepts the full words.
         */
        AUTO("auto"),
        SILENT("silent"),
        LOW("lo"),
        MEDIUM("med"),
        HIGH("hi"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<VentilationState> {
            @JvmStatic
            override fun fromString(s: String?): VentilationState {
                // The alias checks sit inside the loop, but any alias hit returns on the first
                // pass, so "Medium" gives MEDIUM before AUTO is compared. Otherwise a constant is
                // returned when its own string matches; "silent" is reached on the second pass.
                for (state in values()) {
                    when {
                        "low".equals(s, true) || "lo".equals(s, true) -> return LOW
                        "medium".equals(s, true) || "med".equals(s, true) -> return MEDIUM
                        "high".equals(s, true) || "hi".equals(s, true) -> return HIGH
                        // Compares value directly, which equals toString here; null never equals a
                        // non-null string, so null falls through.
                        state.value.equals(s, true) -> return state
                    }
                }

                // Reached only when no alias and no constant string matched, null included.
                return UNKNOWN
            }
        }
    }

    /**
     * Detected / not-detected pair.
     */
    enum class VibrationState(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<VibrationState> {
            @JvmStatic
            override fun fromString(s: String?): VibrationState {
                // ?: false turns the null result of the safe call into a non-match for null input.
                return VibrationState::class.java.enumConstants?.find {state ->  s?.equals(state.toString(), ignoreCase = true)?: false } ?: UNKNOWN
            }
        }
    }

    /**
     * Three system modes plus UNKNOWN.
     */
    enum class VaillantSystemMode(private val value: String) {
        FROSTGUARD("frostguard"),
        SUMMER("summer"),
        WINTER("winter"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<VaillantSystemMode> {
            @JvmStatic
            override fun fromString(value: String?): VaillantSystemMode {
                // Example: "Winter" gives WINTER.
                return VaillantSystemMode::class.java.enumConstants?.find { it.toString().equals(value, ignoreCase = true)} ?: UNKNOWN
            }
        }
    }

    /**
     * Same thirteen strings as LorvivikValveOperatingMode, as a separate type.
     */
    enum class VaillantOperatingModeState(private val value: String) {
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
        PROGRAM("program"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<VaillantOperatingModeState> {
            @JvmStatic
            override fun fromString(value: String?): VaillantOperatingModeState {
                // Null gives UNKNOWN.
                return VaillantOperatingModeState::class.java.enumConstants?.find { it.toString().equals(value, ignoreCase = true)} ?: UNKNOWN
            }
        }
    }

    /**
     * "accesspoint" is one lowercase word; "access_point" parses to UNKNOWN.
     */
    enum class WifiModeState(private val value: String) {
        ACCESS_POINT("accesspoint"),
        INFRASTRUCTURE("infrastructure"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<WifiModeState> {
            @JvmStatic
            override fun fromString(value: String?): WifiModeState {
                // Example: "Infrastructure" gives INFRASTRUCTURE.
                return WifiModeState::class.java.enumConstants?.find { it.toString().equals(value, ignoreCase = true)} ?: UNKNOWN
            }
        }
    }

    /**
     * Plain enum, no parser.
     */
    enum class WindowHandleState {
        OPENED,
        CLOSED,
        TILTED,
        UNKNOWN
    }

    enum class WindowLockState(private val value: String) {
        /**
         * toString gives "homesecure" for HOME_SECURE, so serialising never emits the "daylocked"
         * alias.
         */
        UNKNOWN(""),
        OPEN("open"),
        /**
         * Parsed from both 'homesecure' and 'daylocked'
         */
        HOME_SECURE("homesecure"),
        SECURED("secured");


        override fun toString(): String {
            return value
        }

        companion object: IGetter<WindowLockState> {
            @JvmStatic
            override fun fromString(text: String?): WindowLockState {
                // A loop with return when: the alias test runs first on every pass, so "daylocked"
                // in any case returns HOME_SECURE at once. Otherwise a constant is returned as
                // soon as its value matches, and else continues to the next constant.
                for (state in values()) {
                    return when {
                        "homesecure".equals(text, true) || "daylocked".equals(text, true) -> HOME_SECURE
                        state.value.equals(text, true) -> state
                        else -> continue
                    }
                }
                // Reached when nothing matched, null included.
                return UNKNOWN
            }
        }
    }

    /**
     * The error outcomes are separate constants (ERROR, ERROR_TIMEOUT and two more), so a failure
     * check must list each of them.
     */
    enum class ZigbeeUpdateState(private val value: String) {
        ERROR("error"),
        IN_PROGRESS("inProgress"),
        RUNNING("running"),
        IDLE("idle"),
        ERROR_TIMEOUT("error-timeout"),
        ERROR_DEFAULT_INITIAL_CONDITION("error-default-initial-condition"),
        ERROR_ON_UPGRADE("error-on-upgrade"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<ZigbeeUpdateState> {
            @JvmStatic
            override fun fromString(value: String?): ZigbeeUpdateState {
                // Passes false as ignoreCase, so this lookup is case-sensitive: "inProgress" gives
                // IN_PROGRESS, while "INPROGRESS" gives UNKNOWN.
                return ZigbeeUpdateState::class.java.enumConstants?.find {value?.equals(it.toString(), false) ?: false }?: UNKNOWN
            }
        }
    }

    /**
     * Constants run from EXCELLENT down to VERYLOW, so ordinal rises as quality falls; UNKNOWN is
     * last.
     */
    enum class RSSIQualityState(private val value: String) {
        EXCELLENT("excellent"),
        GOOD("good"),
        NORMAL("normal"),
        LOW("low"),
        VERYLOW("verylow"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<RSSIQualityState> {
            @JvmStatic
            override fun fromString(value: String?): RSSIQualityState {
                // Example: "VeryLow" gives VERYLOW.
                return RSSIQualityState::class.java.enumConstants?.find {value?.equals(it.toString(), ignoreCase = true) ?: false }?: UNKNOWN
            }
        }
    }

    /**
     * The strings mix case and underscores, e.g. "pac24h_elecHC"; parsing ignores case, so
     * "PAC24H_ELECHC" also gives PAC24H_ELECHC.
     */
    enum class OperatingRangeState(private val value: String) {
        PACPROG_ELECPROG("pacProg_elecProg"),
        PAC24H_ELEC24H("pac24h_elec24h"),
        PAC24H_ELECHC("pac24h_elecHC"),
        PAC24H_ELECPROG("pac24h_elecProg"),
        PACHC_ELECHC("pacHC_elecHC"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<OperatingRangeState> {
            @JvmStatic
            override fun fromString(value: String?): OperatingRangeState {
                // Null gives UNKNOWN.
                return OperatingRangeState::class.java.enumConstants?.find {value?.equals(it.toString(), ignoreCase = true) ?: false }?: UNKNOWN
            }
        }
    }

    /**
     * ENERGY_HEAT uses the single word "energyheat".
     */
    enum class HeatitOperatingModeState(private val value: String) {
        OFF("off"),
        HEATING("heating"),
        COOLING("cooling"),
        ENERGY_HEAT("energyheat"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<HeatitOperatingModeState> {
            @JvmStatic
            override fun fromString(value: String?): HeatitOperatingModeState {
                // Example: "Cooling" gives COOLING.
                return HeatitOperatingModeState::class.java.enumConstants?.find {value?.equals(it.toString(), ignoreCase = true) ?: false }?: UNKNOWN
            }
        }
    }

    /**
     * NOT_MOVING's string has a space ("not moving"), so "notMoving" parses to UNKNOWN.
     */
    enum class OperationalStatusState(private val value: String) {
        NOT_MOVING("not moving"),
        CLOSING("closing"),
        OPENING("opening"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<OperationalStatusState> {
            @JvmStatic
            override fun fromString(value: String?): OperationalStatusState {
                // Null gives UNKNOWN.
                return OperationalStatusState::class.java.enumConstants?.find {value?.equals(it.toString(), ignoreCase = true) ?: false }?: UNKNOWN
            }
        }
    }

    /**
     * NULL is an ordinary constant with the string "NULL", so the text "null" or "NULL" parses to
     * NULL, while a Kotlin null input parses to UNKNOWN.
     */
    enum class CycleStageState(private val value: String) {
        WAITING("waiting"),
        ERROR("error"),
        IN_PROGRESS("inProgress"),
        FINISHED("finished"),
        IN_ANALYSIS("inAnalysis"),
        ANALYSIS("analysis"),
        STEAM_EVACUATION("steamEvacuation"),
        NULL("NULL"),
        PROGRAMMED_COOKING("programmedCooking"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<CycleStageState> {
            @JvmStatic
            override fun fromString(value: String?): CycleStageState {
                // Case-insensitive; "inanalysis" gives IN_ANALYSIS, never ANALYSIS.
                return CycleStageState::class.java.enumConstants?.find {value?.equals(it.toString(), ignoreCase = true) ?: false }?: UNKNOWN
            }
        }
    }

    /**
     * "Waterdrop", "WaterdropCE" and "WaterdropCethi" share a prefix, but only whole strings
     * match, so each parses to its own constant.
     */
    enum class IHMTypeState(private val value: String) {
        WATERDROP("Waterdrop"),
        WATERDROP_CE("WaterdropCE"),
        WATERDROP_CETHI("WaterdropCethi"),
        IHMNO2("IHMNO2"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<IHMTypeState> {
            @JvmStatic
            override fun fromString(value: String?): IHMTypeState {
                // Null gives UNKNOWN.
                return IHMTypeState::class.java.enumConstants?.find {value?.equals(it.toString(), ignoreCase = true) ?: false }?: UNKNOWN
            }
        }
    }

    /**
     * Companion on the outer interface, so ROCKER_VALUE is reached as
     * EPOSDevicesStates.ROCKER_VALUE without going through any enum.
     */
    companion object {
        /**
         * A compile-time constant, so its value is inlined at each use site.
         */
        const val ROCKER_VALUE: Int = 95
    }
}
