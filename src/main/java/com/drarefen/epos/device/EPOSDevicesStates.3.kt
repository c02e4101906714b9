package com.drarefen.epos.device

interface EPOSDevicesStates {
    companion object {
        /**
         * Constant value that represents the rocker command
         */
        const val ROCKER_VALUE = 95
    }

    /** Interface to get state enum from its string value */
    interface IGetter<E : Enum<E>> {
        /**
         * Implementations in this file never return null. A null or unmatched input gives the
         * enum's UNKNOWN entry instead.
         */
        fun fromString(value: String?): E
    }

    enum class HueColorState {
        /** Represents the CT color mode state. */
        CT,

        /** Represents the HS color mode state. */
        HS,

        /** Represents all other color mode state. */
        UNKNOWN,
    }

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

    enum class GasHeaterMeasurementCategory {

        /** represents the type chauffage of [GasHeaterMeasurementCategory] */
        HEATING_SYSTEM,

        /** represents the type undefined of [GasHeaterMeasurementCategory] */
        UNKNOWN,
    }

    enum class FailureType(val errorCode: String, val errorName: String) {
        NoFailure("0", "NO_FAILURE"),
        ActuatorNoAnswer("102", "ACTUATORNOANSWER"),
        ModeLocalEnabled("110", "MODELOCALENABLED"),
        PriorityLockWind("176", "PRIORITY_LOCK_WIND"),
        /**
         * This entry shares code "176" with PriorityLockWind. find() returns the first match in
         * declaration order, so a lookup of "176" always yields PriorityLockWind and never this
         * entry. Reordering these two lines changes which one is returned.
         */
        PriorityLockWindForceAvailable("176", "PRIORITY_LOCK_WIND_FORCE_AVAILABLE"),
        PriorityLockUser("168", "PRIORITY_LOCK_USER"),
        PriorityLockRain("169", "PRIORITY_LOCK_RAIN"),
        DeadSensor("158", "DEAD_SENSOR"),
        PriorityLockLocalUser("167", "PRIORITY_LOCK_LOCAL_USER"),
        PriorityLockNoSecurityDevice("192", "PRIORITY_LOCK_NO_SECURITY_DEVICE"),
        Unknown("", "");

        companion object {
            @JvmStatic
            fun getFailureTypeFromCode(errorCode: String?): FailureType {
                // The lookup compares against toString(), which is errorCode, not errorName, and
                // ignores case. A null code and any unmatched code both give Unknown. An empty
                // string matches Unknown's own empty code, so it also gives Unknown.
                return FailureType.values().find { errorCode?.equals(it.toString(), true) == true } ?: Unknown
            }
        }

        /**
         * getFailureTypeFromCode matches on this value, so changing it changes which codes resolve
         * to which entry.
         */
        override fun toString() = errorCode
    }

    // Hitachi devices

    enum class HitachiAirHeatPump {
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
        /**
         * The semicolon ends the entry list; it is required because members follow the entries.
         */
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
                // UNKNOWN stays the result when name is null or nothing matches. An empty string
                // also lands here, since it equals UNKNOWN's own value.
                var state = UNKNOWN
                // Matching is case-insensitive against the lower-case value, not the constant
                // name. For example, "High Demand" gives HIGH_DEMAND, while "HIGH_DEMAND" gives
                // UNKNOWN because of the underscore.
                HitachiDHWState.values().firstOrNull { name?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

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
                var state = UNKNOWN
                // Matching is case-insensitive against the lower-case value. Null, empty or
                // unmatched input gives UNKNOWN.
                HitachiAirToWaterState.values().firstOrNull { name?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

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
                var state = UNKNOWN
                // Matching is case-insensitive against the lower-case value. Null, empty or
                // unmatched input gives UNKNOWN.
                HitachiSwingState.values().firstOrNull { name?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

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
                var state = UNKNOWN
                // Only "run" and "stop" (any case) resolve. Everything else, including null, gives
                // UNKNOWN.
                HitachiSwimmingPoolState.values().firstOrNull { name?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /**
     * Unlike the other enums here, UNKNOWN is declared first, so it has ordinal 0. Inserting
     * entries before it shifts every ordinal. This enum has no string lookup.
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
        /**
         * STOP shares the documentation comment above RUN.
         */
        STOP,
    }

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
        /**
         * Each toString() gives a device state name rather than a display text. POWER uses the
         * same state name as ChargePilotState.POWER_STATE.
         */
        ;

        override fun toString(): String = value
    }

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
                // This default covers null input as well as any unmatched contract name.
                var state = UNKNOWN
                // Matching uses the value, not the constant name. "BBRx" gives TEMPO, but "TEMPO"
                // gives UNKNOWN. UNKNOWN's value is "unknown", so an empty string has no match and
                // falls back to UNKNOWN through the default.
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
         * toString() gives the device state name, so callers can use it directly as a state key.
         */
        override fun toString(): String = value
    }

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
                // Only "heating" and "on" (any case) resolve. Null, empty or other input gives
                // UNKNOWN.
                HeatingStatusState.values().firstOrNull { value?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /** Enum state enable / disable */
    enum class EnabledState(private val value: String) {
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
                // Only "enable" and "disable" (any case) resolve. Null, empty or other input gives
                // UNKNOWN.
                values().firstOrNull { value?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /** Enum state of heating derogation */
    enum class HeatingDerogationModeState(private val value: String) {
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
                // Matching is case-insensitive. For example, "Holidays" gives HOLIDAYS, and null
                // or empty input gives UNKNOWN.
                HeatingDerogationModeState.values().firstOrNull { value?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /** Enum state of heat pump */
    enum class HeatPumpState(private val value: String) {
        /**
         * The values are device state names rather than mode words, so fromString expects input
         * such as "core:EcoRoomTemperatureState". Plain "eco" gives UNKNOWN.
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
                // The comparison ignores case, so "CORE:ECOROOMTEMPERATURESTATE" also gives ECO.
                // Null, empty or other input gives UNKNOWN.
                HeatPumpState.values().firstOrNull { text?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /** Enum state of heating interface */
    enum class HeatingInterfaceOperatingMode(private val value: String) {
        NORMAL("normal"),
        ECO("eco"),
        /**
         * The value has no underscore, so "antifreeze" resolves but "anti_freeze" gives UNKNOWN.
         */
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
                // Null, empty or unmatched input gives UNKNOWN.
                HeatingInterfaceOperatingMode.values().firstOrNull { value?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }

    /** Enum state of heating interface */
    enum class HeatingInterfaceConfigurationMode(private val value: String) {
        COOLING("cooling"),
        HEATING("heating"),
        /**
         * The camel-case value is compared ignoring case, so "heatingandcooling" also resolves
         * here. "heating_and_cooling" gives UNKNOWN.
         */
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
                // Null, empty or unmatched input gives UNKNOWN.
                HeatingInterfaceConfigurationMode.values().firstOrNull { value?.equals(it.toString(), true) == true }?.let { state = it }
                return state
            }
        }
    }
}
