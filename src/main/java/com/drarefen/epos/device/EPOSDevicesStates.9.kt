package com.drarefen.epos.device

// Nested enums for device states (ventilation, vibration, heating, window, Zigbee
// and similar), each with its string value and a lookup from text to state.
interface EPOSDevicesStates {

    /** @suppress */
    interface IGetter<E : Enum<E>> {
        fun fromString(value: String?): E
    }

    /**
     * toString() returns the string value, not the constant name, and the lookups compare against
     * it. Changing a value changes both the parsing and the text produced.
     */
    enum class VentilationState(private val value: String) {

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
                for (state in values()) {
                    // The alias checks do not depend on state, so any of "low"/"lo",
                    // "medium"/"med" or "high"/"hi" (any case) returns on the first pass. Other
                    // text is compared with each constant's value in declaration order.
                    when {
                        "low".equals(s, true) || "lo".equals(s, true) -> return LOW
                        "medium".equals(s, true) || "med".equals(s, true) -> return MEDIUM
                        "high".equals(s, true) || "hi".equals(s, true) -> return HIGH
                        // UNKNOWN has value "", so an empty string returns UNKNOWN here. Null
                        // never equals a value and falls through to the final UNKNOWN.
                        state.value.equals(s, true) -> return state
                    }
                }

                return UNKNOWN
            }
        }
    }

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
                // Null input gives false for every constant, so the result is UNKNOWN. Matching
                // ignores case against the value from toString(), not the constant name.
                return VibrationState::class.java.enumConstants?.find {state ->  s?.equals(state.toString(), ignoreCase = true)?: false } ?: UNKNOWN
            }
        }
    }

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
                // Matching ignores case and uses the string value, so "WINTER" yields WINTER. An
                // empty string matches UNKNOWN's "" value and null matches nothing, giving UNKNOWN
                // in both cases.
                return VaillantSystemMode::class.java.enumConstants?.find { it.toString().equals(value, ignoreCase = true)} ?: UNKNOWN
            }
        }
    }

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
                return VaillantOperatingModeState::class.java.enumConstants?.find { it.toString().equals(value, ignoreCase = true)} ?: UNKNOWN
            }
        }
    }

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
                return WifiModeState::class.java.enumConstants?.find { it.toString().equals(value, ignoreCase = true)} ?: UNKNOWN
            }
        }
    }

    /**
     * This enum has no string values and no fromString. toString() returns the constant name, for
     * example "OPENED".
     */
    enum class WindowHandleState {
        OPENED,
        CLOSED,
        TILTED,
        UNKNOWN
    }

    enum class WindowLockState(private val value: String) {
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
                for (state in values()) {
                    // "else -> continue" skips to the next constant, so the loop returns only on a
                    // match. "daylocked" has no constant of its own and maps to HOME_SECURE
                    // through this alias.
                    return when {
                        "homesecure".equals(text, true) || "daylocked".equals(text, true) -> HOME_SECURE
                        // An empty string matches UNKNOWN's "" value, which is declared first, so
                        // it is returned on the first pass.
                        state.value.equals(text, true) -> state
                        else -> continue
                    }
                }
                return UNKNOWN
            }
        }
    }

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
                // Case-sensitive match, unlike the sibling lookups: "inprogress" yields UNKNOWN,
                // only "inProgress" yields IN_PROGRESS. Null never matches and gives UNKNOWN.
                return ZigbeeUpdateState::class.java.enumConstants?.find {value?.equals(it.toString(), false) ?: false }?: UNKNOWN
            }
        }
    }

    companion object {
        /**
         * Constant kept on the interface's companion, outside any enum. The shown code does not
         * use it.
         */
        const val ROCKER_VALUE = 95
    }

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
                return RSSIQualityState::class.java.enumConstants?.find {value?.equals(it.toString(), ignoreCase = true) ?: false }?: UNKNOWN
            }
        }
    }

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
                return OperatingRangeState::class.java.enumConstants?.find {value?.equals(it.toString(), ignoreCase = true) ?: false }?: UNKNOWN
            }
        }
    }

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
                return HeatitOperatingModeState::class.java.enumConstants?.find {value?.equals(it.toString(), ignoreCase = true) ?: false }?: UNKNOWN
            }
        }
    }

    enum class OperationalStatusState(private val value: String) {
        /**
         * The value holds a space, so only the text "not moving" (any case) yields NOT_MOVING.
         * "notMoving" does not.
         */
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
                return OperationalStatusState::class.java.enumConstants?.find {value?.equals(it.toString(), ignoreCase = true) ?: false }?: UNKNOWN
            }
        }
    }

    enum class CycleStageState(private val value: String) {
        WAITING("waiting"),
        ERROR("error"),
        IN_PROGRESS("inProgress"),
        FINISHED("finished"),
        IN_ANALYSIS("inAnalysis"),
        ANALYSIS("analysis"),
        STEAM_EVACUATION("steamEvacuation"),
        /**
         * This is a real constant. The literal text "NULL" (any case) parses to it, while a Kotlin
         * null parses to UNKNOWN.
         */
        NULL("NULL"),
        PROGRAMMED_COOKING("programmedCooking"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<CycleStageState> {
            @JvmStatic
            override fun fromString(value: String?): CycleStageState {
                return CycleStageState::class.java.enumConstants?.find {value?.equals(it.toString(), ignoreCase = true) ?: false }?: UNKNOWN
            }
        }
    }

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
                return IHMTypeState::class.java.enumConstants?.find {value?.equals(it.toString(), ignoreCase = true) ?: false }?: UNKNOWN
            }
        }
    }

}
