package com.drarefen.epos.device

/**
 * Device state enums that map state strings to their constants, with a
 * case-insensitive lookup that falls back to UNKNOWN.
 */
interface EPOSDevicesStates {
    /**
     * This is a compile-time constant, so Java and Kotlin callers get the value inlined. Changing
     * it means recompiling those callers.
     */
    companion object {
        const val ROCKER_VALUE = 95
    }

    /**
     * Each string-backed enum's companion implements this. Callers can then parse any such enum
     * through one type, for example as IGetter<PortalStates>.
     */
    interface IGetter<E : Enum<E>> {
        /**
         * Implementations never return null. A null, empty or unmatched value maps to that enum's
         * UNKNOWN.
         */
        fun fromString(value: String?): E
    }

    enum class PortalStates(private val value: String) {
        UNKNOWN(""),
        OPEN("open"),
        CLOSE("closed"),
        PEDESTRIAN("pedestrian"),
        PARTIAL("partial");

        /**
         * The wire string comes from toString(), not name(). Persisting or comparing these enums
         * must use toString() to round-trip through fromString.
         */
        override fun toString(): String {
            return value
        }

        companion object: IGetter<PortalStates> {
            @JvmStatic
            override fun fromString(text: String?): PortalStates {
                // Matching is against toString() and ignores case. For example, "OPEN" and "Open"
                // both give OPEN. "CLOSE" gives UNKNOWN, because CLOSE's string is "closed". A
                // null text never equals a non-null string, so it falls through to UNKNOWN. An
                // empty text matches UNKNOWN("") itself, which gives the same result.
                return PortalStates.values().find { text.equals(it.toString(), true) } ?: PortalStates.UNKNOWN
            }
        }
    }

    /**
     * This enum has no string value and no fromString. Any parsing has to go through name().
     */
    enum class AtlanticTemperatureTypeState {
        TARGET_TEMPERATURE,
        UNKNOWN
    }

    /**
     * There is no UNKNOWN constant and no fromString here. Callers need their own fallback for
     * unmatched input.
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
        UNKNOWN(""),
        ELECTRIC_RADIATOR("electricRadiator"),
        ELECTRIC_RADIATOR_ECO("electricRadiatorEco"),
        ELECTRIC_RADIATOR_HEAVY("electricRadiatorHeavy"),
        ELECTRIC_RADIATOR_STANDARD("electricRadiatorStandard"),
        ELECTRIC_STORAGE_WATER_HEATER("electricStorageWaterHeater"),
        /**
         * This shares the string "electricWaterHeatingSystem" with ELECTRIC_WATER_HEATING_SYSTEM.
         * find() stops at the first match, so fromString returns this constant and never the next
         * one. Reordering the two changes what parsing yields.
         */
        ELECTRIC_STORAGE_WATER_HEATING_SYSTEM("electricWaterHeatingSystem"),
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
                // A match is made on the camel-case string, ignoring case. For example,
                // "HEATPUMPMONO" gives HEAT_PUMP_MONO, and an unlisted type gives UNKNOWN.
                return AtlanticProductTypeState.values().find { s.equals(it.toString(), true) } ?: AtlanticProductTypeState.UNKNOWN
            }
        }
    }

    enum class AtlanticModeState(private val value: String) {
        UNKNOWN(""),
        ANTIFROST("Antifrost"),
        COMFORT("Comfort"),
        ECO("Eco"),
        /**
         * The hyphen is part of the wire string. "Eco-1" parses, but "Eco1" and "ECO_MINUS_1" give
         * UNKNOWN.
         */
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
                // values() builds a new array on each call. Each lookup is a linear scan over
                // every constant.
                return AtlanticModeState.values().find { s.equals(it.toString(), true) } ?: AtlanticModeState.UNKNOWN
            }
        }
    }

    enum class AtlanticAdvancedDHWModeStateV1(private val value: String) {
        UNKNOWN(""),
        ADVANCED("Advanced"),
        AUTO("Auto"),
        COMFORT2("Comfort2"),
        OFF("Off");

        /**
         * This re-parses this constant's string as an AtlanticAdvancedDHWModeState. The result
         * depends on that enum having a constant whose string matches ignoring case. When none
         * matches, it is UNKNOWN.
         */
        val enum: AtlanticAdvancedDHWModeState
            get() = AtlanticAdvancedDHWModeState.fromString(this.toString())

        override fun toString(): String {
            return value
        }

        companion object: IGetter<AtlanticAdvancedDHWModeStateV1> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticAdvancedDHWModeStateV1 {
                return AtlanticAdvancedDHWModeStateV1.values().find { s.equals(it.toString(), true) } ?: AtlanticAdvancedDHWModeStateV1.UNKNOWN
            }
        }
    }

    enum class AtlanticAdvancedDHWModeStateV2(private val value: String) {
        UNKNOWN(""),
        ADVANCED("advanced"),
        AUTO("auto"),
        COMFORT("comfort"),
        OFF("off");

        /**
         * The strings here are lowercase, and AtlanticAdvancedDHWModeState's are capitalised. The
         * case-insensitive fromString still links them. For example, "advanced" gives ADVANCED,
         * and "off" gives OFF.
         */
        val enum: AtlanticAdvancedDHWModeState
            get() = AtlanticAdvancedDHWModeState.fromString(this.toString())

        override fun toString(): String {
            return value
        }

        companion object: IGetter<AtlanticAdvancedDHWModeStateV2> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticAdvancedDHWModeStateV2 {
                return AtlanticAdvancedDHWModeStateV2.values().find { s.equals(it.toString(), true) } ?: AtlanticAdvancedDHWModeStateV2.UNKNOWN
            }
        }
    }

    /**
     * This is the common target for the V1 and V2 enum properties. Renaming or removing a string
     * here changes what those properties return.
     */
    enum class AtlanticAdvancedDHWModeState(private val value: String) {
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
                // The same case-insensitive, first-match lookup is used, with UNKNOWN as the
                // fallback for null or unmatched input.
                return AtlanticAdvancedDHWModeState.values().find { s.equals(it.toString(), true) } ?: AtlanticAdvancedDHWModeState.UNKNOWN
            }
        }
    }

    enum class AtlanticAdvancedHeatingModeState {
        COMFORT,
        ECO_MINUS_1,
        ECO_MINUS_2,
        FROST_PROTECTION,
        MANU,
        STOP,
        UNKNOWN
    }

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

    enum class AtlanticDHWModeState {
        ENERGY_SAVE,
        EXTERNAL_SCHEDULING,
        NORMAL,
        STOP,
        UNKNOWN
    }

    enum class AtlanticDHWIntermittentOffModeState {
        INTERMITTENT,
        OFF,
        UNKNOWN
    }

    /**
     * UNKNOWN is declared last here, unlike PortalStates. Lookup order only matters for duplicate
     * strings, so an empty input still resolves to UNKNOWN.
     */
    enum class AtlanticPassAPCOperatingModeState(private val value: String) {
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
                return AtlanticPassAPCOperatingModeState.values().find { s.equals(it.toString(), true) } ?: AtlanticPassAPCOperatingModeState.UNKNOWN
            }
        }
    }

    /**
     * There is no UNKNOWN and no fromString. Callers parsing this must handle unmatched input
     * themselves.
     */
    enum class AtlanticPassAPCTargetDHWTemperatureState {
        NIGHT,
        NO_FROST,
        TARGET_TEMPERATURE
    }

    enum class AtlanticPassAPCProductTypeState(private val value: String) {
        ACCUMULATION_DOMESTIC_HOT_WATER("accumulationDomesticHotWater"),
        /**
         * The constant's name is spelled differently from its string. Only the string
         * "airConditioning" is matched by fromString.
         */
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
                return AtlanticPassAPCProductTypeState.values().find { s.equals(it.toString(), true) } ?: AtlanticPassAPCProductTypeState.UNKNOWN
            }
        }
    }

    enum class AtlanticPassAPCModeState(private val value: String) {
        AUTO("auto"),
        COMFORT("comfort"),
        ECO("eco"),
        /**
         * "eco-1" is matched literally, ignoring case. Without the hyphen the input gives UNKNOWN.
         */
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
                return AtlanticPassAPCModeState.values().find { s.equals(it.toString(), true) } ?: AtlanticPassAPCModeState.UNKNOWN
            }
        }
    }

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
                // rainState may be null, and that gives UNKNOWN. "NOTDETECTED" matches
                // NOT_DETECTED because case is ignored.
                return RainState.values().find { rainState.equals(it.toString(), true) } ?: RainState.UNKNOWN
            }
        }
    }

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
                return QubinoRollerShutterOperatingModeState.values().find { s.equals(it.toString(), true) } ?: QubinoRollerShutterOperatingModeState.UNKNOWN
            }
        }
    }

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
                // This is distinct from AtlanticPassAPCOperatingModeState, which has no AUTO or
                // STOP. "auto" parses here but gives UNKNOWN there.
                return PassAPCOperatingModeState.values().find { s.equals(it.toString(), true) } ?: PassAPCOperatingModeState.UNKNOWN
            }
        }
    }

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
                return PassAPCModeState.values().find { s.equals(it.toString(), true) } ?: PassAPCModeState.UNKNOWN
            }
        }
    }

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
                // The parameter name shadows nothing inside the enum because this runs in the
                // companion. Here value is the argument, not an entry's private field.
                return PassAPCProductTypeState.values().find { value.equals(it.toString(), true) } ?: PassAPCProductTypeState.UNKNOWN
            }
        }
    }

    enum class PassAPCProfileState(private val value: String) {
        UNKNOWN(""),
        ABSENCE("absence"),
        COMFORT("comfort"),
        DEROGATION("derogation"),
        ECO("eco"),
        EXTERNAL_SET_POINT("externalSetpoint"),
        /**
         * The string is all lowercase, but matching ignores case, so "frostProtection" also gives
         * FROST_PROTECTION.
         */
        FROST_PROTECTION("frostprotection"),
        MANU("manu"),
        STOP("stop");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<PassAPCProfileState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCProfileState {
                return PassAPCProfileState.values().find { s.equals(it.toString(), true) } ?: PassAPCProfileState.UNKNOWN
            }
        }
    }

    enum class PassAPCDHWModeState(private val value: String) {
        UNKNOWN(""),
        ECO("eco"),
        COMFORT("comfort"),
        EXTERNAL_SCHEDULING("externalScheduling"),
        INTERNAL_SCHEDULING("internalScheduling"),
        MANU("manu"),
        /**
         * Both peak strings share a prefix. Matching is on the whole string, so "peakAndOffPeak"
         * alone gives UNKNOWN.
         */
        PEAK_AND_OFF_PEAK_SCHEDULING("peakAndOffPeakScheduling"),
        PEAK_AND_OFF_PEAK_TIMES("peakAndOffPeakTimes");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<PassAPCDHWModeState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCDHWModeState {
                return PassAPCDHWModeState.values().find { s.equals(it.toString(), true) } ?: PassAPCDHWModeState.UNKNOWN
            }
        }
    }

    enum class PassAPCDHWProfileState(private val value: String) {
        UNKNOWN(""),
        ABSENCE("absence"),
        COMFORT("comfort"),
        DEROGATION("derogation"),
        ECO("eco"),
        EXTERNAL_SET_POINT("externalSetpoint"),
        /**
         * This is the same lowercase string as in PassAPCProfileState. Case-insensitive matching
         * accepts either casing.
         */
        FROST_PROTECTION("frostprotection"),
        MANU("manu"),
        STOP("stop");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<PassAPCDHWProfileState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCDHWProfileState {
                return PassAPCDHWProfileState.values().find { s.equals(it.toString(), true) } ?: PassAPCDHWProfileState.UNKNOWN
            }
        }
    }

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
                return PassAPCDHWConfigurationState.values().find { s.equals(it.toString(), true) } ?: PassAPCDHWConfigurationState.UNKNOWN
            }
        }
    }

    enum class RAMSESModeState(private val value: String) {
        UNKNOWN(""),
        AUTO("auto"),
        ECO("eco"),
        /**
         * The wire string is hyphenated. "day_off" or "dayOff" give UNKNOWN.
         */
        DAY_OFF("day-off"),
        HOLIDAYS("holidays"),
        OFF("off");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<RAMSESModeState> {
            @JvmStatic
            override fun fromString(text: String?): RAMSESModeState {
                // entries is a cached, read-only list, so this avoids the array copy that values()
                // makes in the other lookups. The behaviour is otherwise identical.
                return RAMSESModeState.entries.find { text.equals(it.toString(), true) } ?: RAMSESModeState.UNKNOWN
            }
        }
    }

    enum class PriorityLockOriginatorState(private val value: String) {
        UNKNOWN(""),
        /**
         * Upper-case strings still match lower-case input, because comparison ignores case. For
         * example, "lsc" gives LSC.
         */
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
                // Null, empty or unlisted originators all give UNKNOWN.
                return PriorityLockOriginatorState.entries.find { text.equals(it.toString(), true) } ?: PriorityLockOriginatorState.UNKNOWN
            }
        }
    }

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
                // The level strings differ only by a trailing digit. Each compares whole, so
                // "comfortLevel" alone gives UNKNOWN.
                return PriorityLockLevelState.entries.find { text.equals(it.toString(), true) } ?: PriorityLockLevelState.UNKNOWN
            }
        }
    }

    /**
     * This enum has no string value or fromString. Its UNKNOWN exists only for callers to assign.
     */
    enum class PowerSourceType {
        MAIN_SUPPLY,
        BATTERY,
        UNKNOWN
    }

    /**
     * Like PowerSourceType, this enum has no string mapping. Its constants are identified only by
     * name().
     */
    enum class PergolaScreenState {
        STRETCHED,
        LOOSENED,
        UNKNOWN
    }

}
