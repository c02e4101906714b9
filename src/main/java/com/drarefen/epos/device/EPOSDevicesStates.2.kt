package com.drarefen.epos.device

/**
 * Parsers for device state strings. Each enum with a string value keeps it as its wire form,
 * returns it from toString, and maps unmatched input to a fallback entry instead of throwing.
 */
interface EPOSDevicesStates {
    companion object {
        const val ROCKER_VALUE: Int = 95
    }

    /**
     * Contract for the companion parsers, so a caller can turn a raw string into a typed state
     * generically. The enums shown never return null, only their fallback entry.
     */
    interface IGetter<E : Enum<E>> {
        fun fromString(value: String?): E?
    }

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
                // Defaults to UNKNOWN, so null, unmatched or misspelled input never throws. Case
                // is ignored, so "INCREASE" and "Increase" both map to INCREASE.
                var ret: AtlanticElectricalHeaterRegulationMode = UNKNOWN
                for (from in entries) {
                    // The null check stops a null input from matching anything, including
                    // UNKNOWN's empty value. An empty input string matches UNKNOWN through the
                    // loop, which gives the same result as the default.
                    if (value != null && from.toString()
                            .equals(value, ignoreCase = true)
                    ) {
                        ret = from
                        // The first match wins. Values are distinct even when case is ignored, so
                        // declaration order does not change the result.
                        break
                    }
                }
                return ret
            }
        }
    }

    enum class AtlanticElectricalHeaterNativeFunctionalLevel(private val value: String) {
        /**
         * The stored values are capitalized, but the match ignores case, so "base" still maps to
         * BASE. toString returns the capitalized form.
         */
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

    enum class BatteryState(private val value: String) {
        /**
         * Several entries have close meanings, such as LOW, LOW_BATTERY and VERY_LOW, and each
         * maps to exactly one wire string. "verylow" is all lower case, but the lookup ignores
         * case.
         */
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
     * This enum has no string value and no parser. Its names serve as its only representation.
     */
    enum class CommunicationState {
        UNKNOWN,
        INTERRUPTED,
        WORKING
    }

    enum class ConsumptionMeasureType(private val value: String) {
        /**
         * Only a full key with its prefix matches, so "Wh" alone gives UNKNOWN. The lookup ignores
         * case, so "core:ElectricalEnergyInWh" and "core:electricalenergyinwh" both give WH.
         */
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

    enum class ConsumptionTariffState(private val value: String) {
        TARIFF_0("core:ConsumptionTariff0State"),
        TARIFF_1("core:ConsumptionTariff1State"),
        TARIFF_2("core:ConsumptionTariff2State"),
        TARIFF_3("core:ConsumptionTariff3State"),
        TARIFF_4("core:ConsumptionTariff4State"),
        TARIFF_5("core:ConsumptionTariff5State"),
        /**
         * The fallback is named UNKNOWN_TARIFF and holds "unknown", not an empty string. An input
         * of "unknown" matches it directly, and any unmatched input falls back to it as well.
         */
        UNKNOWN_TARIFF("unknown");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ConsumptionTariffState> {
            @JvmStatic
            override fun fromString(value: String?): ConsumptionTariffState {
                // The default must stay UNKNOWN_TARIFF, because this enum has no UNKNOWN entry.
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

    enum class ContactStates(private val value: String) {
        /**
         * CONTACT maps to "closed" and NO_CONTACT to "open". The names differ from the wire
         * values, so callers parsing device data must pass "closed"/"open", not the entry names.
         */
        CONTACT("closed"),
        NO_CONTACT("open"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ContactStates> {
            @JvmStatic
            override fun fromString(value: String?): ContactStates {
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
     * Parsed elsewhere if at all. There is no string value, so toString returns the entry name.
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
     * Plain names only. UNKNOWN is declared first, so its ordinal is 0, unlike enums that put it
     * last.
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

    enum class DirectionState(private val value: String) {
        COUNTER_CLOCKWISE("counterClockwise"),
        CLOCKWISE("clockwise"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<DirectionState> {
            override fun fromString(value: String?): DirectionState {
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

    enum class DHWDerogationModeState(private val value: String) {
        AUTO("auto"),
        COMFORT("comfort"),
        /**
         * As with the tariff enum, the fallback holds "unknown". An input of "unknown" and any
         * unmatched input both give UNKNOWN.
         */
        UNKNOWN("unknown");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<DHWDerogationModeState> {
            @JvmStatic
            override fun fromString(value: String?): DHWDerogationModeState {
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

    enum class DHWMModeState(private val value: String) {
        AUTO("auto"),
        /**
         * "frostprotection" and "legionellaprotection" are single lower-case words. Inputs with
         * separators, such as "frost-protection", do not match and fall back to UNKNOWN.
         */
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

}
