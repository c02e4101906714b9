package com.drarefen.epos.device

interface EPOSDevicesStates {
    /**
     * Each parsing enum's companion implements this. fromString returns a non-null constant, using
     * that enum's UNKNOWN for null or unmatched input.
     */
    interface IGetter<E : Enum<E>> {
        fun fromString(value: String?): E
    }

    companion object {
        const val ROCKER_VALUE = 95
    }

    enum class RTSState {
        UP,
        DOWN,
        MY,
        CYCLE,
        UNKNOWN,
    }

    enum class RTSThermostatState(private val value: String) {
        COMFORT("comfortMode"),
        ECO("ecoMode"),
        FREEZE_PROTECTION("freezeProtectionMode"),
        AUTO("autoMode"),
        UNKNOWN("");

        companion object : IGetter<RTSThermostatState> {
            @JvmStatic
            override fun fromString(text: String?): RTSThermostatState {
                // Matches text against the string from toString() (for example "ecoMode"), not
                // against the enum name "ECO". Null or an unmatched string gives UNKNOWN, and so
                // does "", since UNKNOWN's own string is empty.
                return values().firstOrNull { it.toString().equals(text, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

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
                return values().firstOrNull { it.toString().equals(s, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    enum class SetPointState(private val value: String) {
        /**
         * UNKNOWN comes first in this enum, but fromString names its fallback directly, so
         * declaration order does not decide the default.
         */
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
                return values().firstOrNull { it.toString().equals(s, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

    enum class SIMCardConnectivityState(private val value: String) {
        OFFLINE("offline"),
        ONLINE("online"),
        /**
         * The stored string is "registred", and only that spelling parses to REGISTERED.
         * "registered" gives UNKNOWN.
         */
        REGISTERED("registred"),
        UNKNOWN("");

        companion object : IGetter<SIMCardConnectivityState> {
            @JvmStatic
            override fun fromString(value: String?): SIMCardConnectivityState {
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    enum class SIMCardStatusState(private val value: String) {
        OK("ok".toUpperCase()),
        NOK("nok".toUpperCase()),
        IN_PROGRESS("inProgress"),
        UNKNOWN("");

        companion object : IGetter<SIMCardStatusState> {
            @JvmStatic
            override fun fromString(value: String?): SIMCardStatusState {
                // OK and NOK are stored upper-case, but the ignoreCase match still takes "ok" or
                // "Ok". "inProgress" is kept in mixed case and matches the same way.
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    /**
     * There is no UNKNOWN entry and no fromString. These values can only be turned into strings
     * through toString(), not parsed.
     */
    enum class SirenDurationType(private val value: String) {
        DEFAULT_DURATION("defaultDuration"),
        DEFAULT_SOUND_PATTERN("defaultSoundPattern");

        override fun toString() = value
    }

    enum class SirenRepetitionType(private val value: String) {
        NO_REPETITION("noRepetition"),
        UNLIMITED("unlimited");

        override fun toString() = value
    }

    enum class SirenVolumeType(private val value: String) {
        HIGHEST("highest"),
        STANDARD("standard"),
        MEMORIZED_VOLUME("memorizedVolume"),
        UNKNOWN("");

        companion object : IGetter<SirenVolumeType> {
            @JvmStatic
            override fun fromString(value: String?): SirenVolumeType {
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    enum class SmokeStates(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN("");

        companion object : IGetter<SmokeStates> {
            @JvmStatic
            override fun fromString(s: String?): SmokeStates {
                return values().firstOrNull { it.toString().equals(s, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    enum class WaterDetectionState(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN("");

        companion object : IGetter<WaterDetectionState> {
            @JvmStatic
            override fun fromString(s: String?): WaterDetectionState {
                return values().firstOrNull { it.toString().equals(s, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

    enum class LorvivikHeatingMode(private val value: String) {
        AUTO("auto"),
        COMFORT("comfort"),
        /**
         * "eco" parses to ECONOMY. "economy" is not accepted.
         */
        ECONOMY("eco"),
        OFF("off"),
        /**
         * The stored string "secured" differs from the constant name, so "secured" parses to
         * FROST_PROTECTION and "frost_protection" gives UNKNOWN.
         */
        FROST_PROTECTION("secured"),
        MANU("manu"),
        UNKNOWN("");

        companion object : IGetter<LorvivikHeatingMode> {
            @JvmStatic
            override fun fromString(s: String?): LorvivikHeatingMode {
                return values().firstOrNull { it.toString().equals(s, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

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
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    enum class LorvivikThermostatDerogatedType(private val value: String) {
        DATE("date"),
        /**
         * Stored in snake_case, so "furtherNotice" does not match here and gives UNKNOWN.
         */
        FURTHER_NOTICE("further_notice"),
        NEXT_MODE("next_mode"),
        UNKNOWN("");

        companion object : IGetter<LorvivikThermostatDerogatedType> {
            @JvmStatic
            override fun fromString(value: String?): LorvivikThermostatDerogatedType {
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

    enum class LorvivikValveHeatingMode(private val value: String) {
        AWAY("away"),
        COMFORT("comfort"),
        ECO("eco"),
        FROST_PROTECTION("frostprotection"),
        /**
         * GEOFENCING and SUDDEN_DROP keep the "Mode" suffix in their strings ("geofencingMode"),
         * unlike the other entries.
         */
        GEOFENCING("geofencingMode"),
        MANUAL("manual"),
        SUDDEN_DROP("suddenDropMode"),
        UNKNOWN("");

        companion object : IGetter<LorvivikValveHeatingMode> {
            @JvmStatic
            override fun fromString(value: String?): LorvivikValveHeatingMode {
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        override fun toString() = value
    }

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
                // Each entry has two spellings, value ("furtherNotice") and commandValue
                // ("further_notice"), and this matches only commandValue. So "further_notice"
                // gives FURTHER_NOTICE, while "furtherNotice" falls through to UNKNOWN.
                return values().firstOrNull { state -> state.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }

        /**
         * fromString matches against toString(), so changing this to return value would change
         * which strings parse to which entry.
         */
        override fun toString() = commandValue

        fun toCommandString() = commandValue
    }

}
