/*
 * Holds a flat table of string keys for device states and attributes, each written as a lower-case
 * prefix, a colon and a name, such as "core:BatteryState" or "modbus:AlarmNumberState". Every
 * member is a const val String on a single object, so there is no state, no method and no required
 * call order; the compiler copies each value into the code that reads it. Many keys appear under
 * several names, and each deprecated name holds exactly the string of the name its message points
 * to. Keys match by exact, case-sensitive content, so the value, not the constant's name, decides
 * what a key matches.
 */
package com.drarefen.epos.device

object DeviceStatesNames {
    @Deprecated("Replace with CORE_AMBIENT_TEMPERATURE_STATE", ReplaceWith("core:AmbientTemperatureState"))
    const val AMBIENT_TEMPERATURE_STATE = "core:AmbientTemperatureState"
    @Deprecated("Replace with IO_ATLANTIC_HEATER_TARGET_HEATING_STATE", ReplaceWith("io:TargetHeatingLevelState"))
    const val ATLANTIC_HEATER_TARGET_HEATING_STATE = "io:TargetHeatingLevelState"
    /**
     * ATT_DIY and RTS_DIY hold the same "rts:diy". Its part after the colon is all lower case,
     * unlike the capitalised names most keys use, so a lookup that capitalises key text before
     * comparing will not find it.
     */
    @Deprecated("Replace with RTS_DIY", ReplaceWith("rts:diy"))
    const val ATT_DIY = "rts:diy"
    /**
     * Four deprecated names and four current ones share just two strings.
     * AUTO_MANU_MODE_ZONE1_STATE, AUTO_MANU_MODE_ZONE_1_STATE, MODBUS_AUTO_MANU_MODE_ZONE1_STATE
     * and MODBUS_AUTO_MANU_MODE_ZONE_1_STATE all hold "modbus:AutoManuModeZone1State", and the
     * four matching zone 2 names hold the zone 2 key. The underscore before the digit appears only
     * in the names, never in the values, so either spelling reaches the same state.
     */
    @Deprecated("Replace with MODBUS_AUTO_MANU_MODE_ZONE1_STATE", ReplaceWith("modbus:AutoManuModeZone1State"))
    const val AUTO_MANU_MODE_ZONE1_STATE = "modbus:AutoManuModeZone1State"
    @Deprecated("Replace with MODBUS_AUTO_MANU_MODE_ZONE2_STATE", ReplaceWith("modbus:AutoManuModeZone2State"))
    const val AUTO_MANU_MODE_ZONE2_STATE = "modbus:AutoManuModeZone2State"
    @Deprecated("Replace with MODBUS_AUTO_MANU_MODE_ZONE_1_STATE", ReplaceWith("modbus:AutoManuModeZone1State"))
    const val AUTO_MANU_MODE_ZONE_1_STATE = "modbus:AutoManuModeZone1State"
    @Deprecated("Replace with MODBUS_AUTO_MANU_MODE_ZONE_2_STATE", ReplaceWith("modbus:AutoManuModeZone2State"))
    const val AUTO_MANU_MODE_ZONE_2_STATE = "modbus:AutoManuModeZone2State"
    /**
     * AUTO_MANU_STATE ("core:AutoManuModeState") and AUTO_MANU_WIFI_STATE
     * ("hlrrwifi:AutoManuModeState") share everything after the colon but differ in prefix. They
     * are distinct keys, so a check against one never matches a value read under the other.
     */
    @Deprecated("Replace with CORE_AUTO_MANU_STATE", ReplaceWith("core:AutoManuModeState"))
    const val AUTO_MANU_STATE = "core:AutoManuModeState"
    /**
     * Every name in the object that ends in _WIFI_STATE holds a "hlrrwifi:" key. That covers this
     * one, its twin HLRRWIFI_AUTO_MANU_WIFI_STATE, and the fan speed, leave home, main operation,
     * mode change, room temperature, swing and temperature change names. The reverse does not
     * hold: DIAGNOSTIC_CODE_STATE also carries the "hlrrwifi:" prefix with no WIFI in its name.
     */
    @Deprecated("Replace with HLRRWIFI_AUTO_MANU_WIFI_STATE", ReplaceWith("hlrrwifi:AutoManuModeState"))
    const val AUTO_MANU_WIFI_STATE = "hlrrwifi:AutoManuModeState"
    @Deprecated("Replace with IO_AUTO_PROGRAM_STATE", ReplaceWith("io:AutoProgramState"))
    const val AUTO_PROGRAM_STATE = "io:AutoProgramState"
    /**
     * The first run of current names starts here and stays in alphabetical order down to
     * HEAT_COOL_NEEDS_STATE; a second, mostly alphabetical run restarts at the ABSENCE_ names.
     * This value has a "Set" before "BackRoom" that the constant name leaves out, so searching for
     * the name's words does not find the key text.
     */
    const val BACK_ROOM_TEMPERATURE_STATE = "core:SetBackRoomTemperatureState"
    /**
     * BATTERY_STATE, BATTERY_STATUS_STATE and BATTERY_LEVEL_STATE are three different keys. The
     * first two differ in prefix as well as text ("core:" against "internal:"). The level key
     * "core:BatteryLevelState" is shared with CORE_BATTERY_LEVEL_STATE.
     */
    const val BATTERY_STATE = "core:BatteryState"
    const val BATTERY_STATUS_STATE = "internal:BatteryStatusState"
    const val BOOST_ON_OFF_STATE = "core:BoostOnOffState"
    const val BUTTON_SLIDE_FUNCTION_ACTIVATION = "core:ButtonSlideFunctionActivationState"
    const val CARD_POSITION_STATE = "core:CardPositionState"
    /**
     * CLOSE_STATE and CLOSURE_STATE hold the same "core:ClosureState". As a result,
     * setOf(CLOSE_STATE, CLOSURE_STATE) has size 1, and a map that stores a reading under one name
     * returns it under the other. A closure's target is a separate key, "core:TargetClosureState",
     * held by CORE_TARGET_STATE.
     */
    const val CLOSE_STATE = "core:ClosureState"
    /**
     * The four ClosureOr keys here are all distinct, and all their values end in "PositionState".
     * Two of their names end in _STATE and the other two in _POSITION, so read the value to tell
     * which variant a name carries; for example, CLOSURE_OR_TIGHT_STATE holds
     * "core:ClosureOrTightPositionState".
     */
    const val CLOSURE_OR_TIGHT_STATE = "core:ClosureOrTightPositionState"
    const val CLOSURE_PARTIAL_POSITION = "core:ClosureOrPartialPositionState"
    const val CLOSURE_PEDESTRIAN_POSITION = "core:ClosureOrPedestrianPositionState"
    const val CLOSURE_ROCKER_STATE = "core:ClosureOrRockerPositionState"
    const val CLOSURE_STATE = "core:ClosureState"
    /**
     * The history key uses the "io:" prefix, while the concentration reading is
     * "core:CO2ConcentrationState". That reading is held both by CO2_STATE and by
     * STATE_C02_CONCENTRATION further down, so code that checks either name sees the same key.
     */
    const val CO2_HISTORY_STATE = "io:CO2HistoryState"
    const val CO2_STATE = "core:CO2ConcentrationState"
    const val COLOR_HUE_STATE = "core:ColorHueState"
    const val COLOR_SATURATION_STATE = "core:ColorSaturationState"
    /**
     * The two colour temperature bound keys end in "LowerBound" and "UpperBound" with no "State",
     * even though their names end in _STATE, while COLOR_TEMPERATURE_STATE does end in "State". A
     * key built by appending "State" to the name's words would match none of the bound entries.
     */
    const val COLOR_TEMPERATURE_LOWER_BOUND_STATE = "core:ColorTemperatureLowerBound"
    const val COLOR_TEMPERATURE_STATE = "core:ColorTemperatureState"
    const val COLOR_TEMPERATURE_UPPER_BOUND_STATE = "core:ColorTemperatureUpperBound"
    /**
     * The comfort keys come in separate forms: cooling target, heating target, plain target and
     * room temperature. COMFORT_ROOM_TEMPERATURE_STATE and COMFORT_TEMPERATURE_STATE share
     * "core:ComfortRoomTemperatureState". COMFORT_TARGET_ROOM_TEMPERATURE_UNIT_STATE holds
     * "core:ComfortTargetTemperatureUnitState", with no "Room" in the value despite the name.
     */
    const val COMFORT_COOLING_TARGET_TEMPERATURE_STATE = "core:ComfortCoolingTargetTemperatureState"
    const val COMFORT_HEATING_TARGET_TEMPERATURE_STATE = "core:ComfortHeatingTargetTemperatureState"
    const val COMFORT_ROOM_TEMPERATURE_STATE = "core:ComfortRoomTemperatureState"
    const val COMFORT_TARGET_ROOM_TEMPERATURE_UNIT_STATE = "core:ComfortTargetTemperatureUnitState"
    const val COMFORT_TARGET_TEMPERATURE_STATE = "core:ComfortTargetTemperatureState"
    const val COMFORT_TEMPERATURE_STATE = "core:ComfortRoomTemperatureState"
    /**
     * Keys with the "ovp:" prefix start here and recur across the object, for example fan speed,
     * thermostat error, heating derogation and temporary temperature. They never compare equal to
     * "core:" or "io:" keys that have the same text after the colon.
     */
    const val COUNT_DETECT_PRESENCE_STATE = "ovp:CountDetectPresenceState"
    const val CUMULATIVE_LOWERING_STATE = "io:CumulatedLoweringState"
    const val CURRENT_CYCLE_STAGE_STATE = "core:CurrentCycleStageState"
    const val CURRENT_INFRA_CONFIG_STATE = "internal:CurrentInfraConfigState"
    /**
     * The doubled word is part of the value itself, "ovp:CurrentStateState". A key built as "ovp:"
     * plus "CurrentState" plus "State" equals it.
     */
    const val CURRENT_STATE_STATE = "ovp:CurrentStateState"
    const val CURRENT_TARIFF_NUMBER_STATE = "core:CurrentTariffNumberState"
    /**
     * These two bounds carry no "State" suffix, like the other fixed Lower and Upper bound keys
     * under "core:". Compare CORE_TARGET_TEMPERATURE_CURRENT_LOWER_BOUND_STATE, whose value does
     * end in "State".
     */
    const val CURRENT_TEMPERATURE_LOWER_BOUND = "core:CurrentTemperatureLowerBound"
    const val CURRENT_TEMPERATURE_UPPER_BOUND = "core:CurrentTemperatureUpperBound"
    /**
     * The DHW_ names spread over five prefixes. "io:" covers absence, availability, away duration,
     * boost mode, capacity, error and mode. "core:" covers boost duration, derogation
     * availability, manufacturer, on/off, operating mode, target temperature and version. "ovp:"
     * covers the derogation mode, "lpb:" covers forced charging and the switching differential,
     * and "knx:" covers DHW_M_MODE_STATE. Several "core:" values have no DHW in them at all.
     */
    const val DHW_ABSENCE_MODE_STATE = "io:DHWAbsenceModeState"
    const val DHW_AVAILABILITY_STATE = "io:DHWAvailabilityState"
    const val DHW_AWAY_DURATION_MODE_STATE = "io:AwayModeDurationState"
    /**
     * DHW_BOOST_MODE_DURATION_STATE holds "core:BoostModeDurationState", the same string as
     * BOOST_DURATION_STATE, so a water-heater boost duration and one read under the generic boost
     * name are one key. DHW_AWAY_DURATION_MODE_STATE orders its words differently from its value,
     * "io:AwayModeDurationState".
     */
    const val DHW_BOOST_MODE_DURATION_STATE = "core:BoostModeDurationState"
    const val DHW_BOOST_MODE_STATE = "io:DHWBoostModeState"
    /**
     * DHW_CAPACITY_STATE and IO_DHW_CAPACITY_STATE hold "io:DHWCapacityState".
     * MODBUSLINK_DHW_CAPACITY_STATE holds "modbuslink:DHWCapacityState", a different key, so only
     * the first two names can replace each other without changing the value.
     */
    @Deprecated("Replace with IO_DHW_CAPACITY_STATE", ReplaceWith("io:DHWCapacityState"))
    const val DHW_CAPACITY_STATE = "io:DHWCapacityState"
    const val DHW_DEROGATION_AVAILABILITY_STATE = "core:DHWDerogationAvailabilityState"
    const val DHW_DEROGATION_MODE_STATE = "ovp:DHWDerogationModeState"
    const val DHW_ELECTRIC_BOOSTER_OPERATING_TIME_STATE = "io:ElectricBoosterOperatingTimeState"
    const val DHW_ERROR_STATE = "io:DHWErrorState"
    const val DHW_FORCED_CHARGING_STATE = "lpb:DHWForcedChargingState"
    const val DHW_HEAT_PUMP_OPERATING_TIME_STATE = "io:HeatPumpOperatingTimeState"
    /**
     * Four names hold "core:ManufacturerNameState": DHW_MANUFACTURER_NAME_STATE,
     * CORE_MANUFACTURER_NAME_STATE, the deprecated MANUFACTURER_NAME_STATE and
     * TOWEL_DRYER_MANUFACTURER_NAME_STATE. The DHW_ or TOWEL_DRYER_ part of a name therefore does
     * not narrow which key is meant.
     */
    const val DHW_MANUFACTURER_NAME_STATE = "core:ManufacturerNameState"
    const val DHW_MODE_STATE = "io:DHWModeState"
    const val DHW_M_MODE_STATE = "knx:DHWMModeState"
    const val DHW_ON_OFF_STATE = "core:DHWOnOffState"
    const val DHW_OPERATING_MODE_CAPABILITIES_STATE = "io:OperatingModeCapabilitiesState"
    /**
     * Five names hold "core:OperatingModeState": DHW_OPERATING_MODE_STATE,
     * CORE_OPERATING_MODE_STATE, HEATER_OPERATING_MODE_STATE, THERMAL_OPERATING_MODE_STATE and
     * TOWEL_DRYER_OPERATING_MODE_STATE. The plain OPERATING_MODE_STATE is not among them, since
     * its value has a prefix of its own. LPB_OPERATING_MODE_STATE and
     * DHW_OPERATING_MODE_CAPABILITIES_STATE are also separate keys.
     */
    const val DHW_OPERATING_MODE_STATE = "core:OperatingModeState"
    const val DHW_SWITCHING_DIFFERENTIAL_TEMP_STATE = "lpb:DHWSwitchingDifferentialTemperatureState"
    /**
     * Nine names hold "core:TargetTemperatureState": this one and CORE_, EVO_, HEATER_,
     * HEAT_PUMP_, HVAC_, SET_POINT_, THERMOSTAT_ and TOWEL_DRYER_TARGET_TEMPERATURE_STATE.
     * TARGET_TEMPERATURE_STATE is not one of them; it holds "core:TargetRoomTemperatureState",
     * which it shares with TARGET_ROOM_TEMPERATURE_STATE. TARGET_DHW_TEMPERATURE_STATE is a
     * separate key again, "core:TargetDHWTemperatureState".
     */
    const val DHW_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    /**
     * "core:VersionState" is distinct from CORE_FIRMWARE_VERSION_STATE
     * ("core:FirmwareVersionState") and from the "modbus:" software and hardware version keys, so
     * a version check has to pick the key that the device family in question reports.
     */
    const val DHW_VERSION_STATE = "core:VersionState"
    /**
     * DIAGNOSTIC_CODE_STATE ("hlrrwifi:") and OVP_DIAGNOSTIC_CODE_STATE ("ovp:") are separate keys
     * with the same text after the colon.
     */
    const val DIAGNOSTIC_CODE_STATE = "hlrrwifi:DiagnosticCodeState"
    const val DRYING_DURATION_MAX_STATE = "io:DryingDurationMaxState"
    const val DRYING_DURATION_STATE = "io:DryingDurationState"
    const val DRYING_DURATION_USER_PARAMETER_STATE = "io:DryingDurationUserParameterState"
    /**
     * ECO_ROOM_TEMPERATURE_STATE, ECO_TEMPERATURE_STATE and HEATER_ECO_ROOM_TEMPERATURE_STATE all
     * hold "core:EcoRoomTemperatureState". ECO_TARGET_TEMPERATURE_STATE equals
     * CORE_ECO_TARGET_TEMPERATURE_STATE. The eco cooling target and eco heating target are keys of
     * their own.
     */
    const val ECO_COOLING_TARGET_TEMPERATURE_STATE = "core:EcoCoolingTargetTemperatureState"
    const val ECO_HEATING_TARGET_TEMPERATURE_STATE = "core:EcoHeatingTargetTemperatureState"
    const val ECO_ROOM_TEMPERATURE_STATE = "core:EcoRoomTemperatureState"
    const val ECO_TARGET_TEMPERATURE_STATE = "core:EcoTargetTemperatureState"
    const val ECO_TEMPERATURE_STATE = "core:EcoRoomTemperatureState"
    /**
     * EFFECTIVE_TEMPERATURE_SET_POINT_STATE and HEATER_EFFECTIVE_TEMPERATURE_SETPOINT share
     * "io:EffectiveTemperatureSetpointState". The value writes Setpoint as one word, however the
     * names split it.
     */
    const val EFFECTIVE_TEMPERATURE_SET_POINT_STATE = "io:EffectiveTemperatureSetpointState"
    const val ENERGY_COMSUPTION_AVAILABILITY_STATE = "io:EnergyConsumptionAvailabilityState"
    const val ENERGY_SAVING_STATE = "io:EnergySavingState"
    const val ERROR_THERMOSTAT_STATE = "ovp:ErrorThermostatState"
    /**
     * Three fan speed keys differ only by prefix: FAN_SPEED_STATE is "ovp:FanSpeedState",
     * FAN_SPEED_WIFI_STATE is "hlrrwifi:FanSpeedState" and CORE_FAN_SPEED_STATE is
     * "core:FanSpeedState". CORE_SUPPORTED_FAN_SPEEDS is a further key whose value ends without
     * "State".
     */
    const val FAN_SPEED_STATE = "ovp:FanSpeedState"
    const val FAN_SPEED_WIFI_STATE = "hlrrwifi:FanSpeedState"
    /**
     * This prefix is shared only with SINGLE_ENGINE_STATE and SECOND_ENGINE_CLOSURE_STATE further
     * down. Those three values are distinct from every "core:" closure key.
     */
    const val FIRST_ENGINE_CLOSURE_STATE = "bft:FirstEngineClosureState"
    /**
     * The seven "core:<Day>TimeProgramState" keys, one per weekday, are scattered by alphabetical
     * order: FRIDAY_ here, and MONDAY_, SATURDAY_, SUNDAY_, THURSDAY_, TUESDAY_ and WEDNESDAY_
     * further down. The "lpb:<Day>TimeSwitchScheduleState" keys form a separate set of seven under
     * LPB_ names. The object has no collection of either set, so code that walks a week must list
     * the names itself.
     */
    const val FRIDAY_TIME_PROGRAM_STATE = "core:FridayTimeProgramState"
    /**
     * The frost protection target key ("...TargetTemperatureState") and room key
     * ("...RoomTemperatureState") are distinct. FROST_PROTECTION_TEMPERATURE_STATE holds the room
     * key even though its name drops "ROOM". LPB_FROST_PROTECTION_TEMPERATURE_STATE is an "lpb:"
     * key, apart from both.
     */
    const val FROST_PROTECTION_TARGET_TEMPERATURE_STATE = "core:FrostProtectionTargetTemperatureState"
    const val FROST_PROTECTION_TEMPERATURE_STATE = "core:FrostProtectionRoomTemperatureState"
    /**
     * HALTED_ROOM_TEMPERATURE_STATE and HALTED_TEMPERATURE_STATE hold one string, just as the
     * comfort and eco room temperature pairs do.
     */
    const val HALTED_ROOM_TEMPERATURE_STATE = "core:HaltedRoomTemperatureState"
    const val HALTED_TEMPERATURE_STATE = "core:HaltedRoomTemperatureState"
    /**
     * The value carries "ThreeWay" before "HandleDirection", a word the name omits, so a search by
     * the name's words alone will not turn up the key.
     */
    const val HANDLE_DIRECTION_STATE = "core:ThreeWayHandleDirectionState"
    /**
     * HEATING_ACTIVE_MODE_STATE and HEATING_MODE_STATE hold "ovp:HeatingTemperatureInterface..."
     * keys, longer than their names suggest. HEATING_MODE_STATE ends in "SetPointModeState", not
     * "HeatingModeState". IO_CURRENT_HEATING_MODE_STATE, IO_DEROGATION_HEATING_MODE_STATE and
     * ZONE_HEATING_MODE_STATE are other keys altogether.
     */
    const val HEATING_ACTIVE_MODE_STATE = "ovp:HeatingTemperatureInterfaceActiveModeState"
    const val HEATING_COOLING_AUTO_SWITCH_STATE = "core:HeatingCoolingAutoSwitchState"
    const val HEATING_DEROGATION_AVAILABILITY_STATE = "core:HeatingDerogationAvailabilityState"
    const val HEATING_DEROGATION_MODE_STATE = "ovp:HeatingDerogationModeState"
    const val HEATING_INTERNAL_SCHEDULING_AVAILABILITY_STATE = "io:HeatingInternalSchedulingAvailabilityState"
    const val HEATING_MODE_STATE = "ovp:HeatingTemperatureInterfaceSetPointModeState"
    const val HEATING_ON_OFF_STATE = "core:HeatingOnOffState"
    const val HEATING_STATUS_STATE = "core:HeatingStatusState"
    /**
     * Four "TargetHeatingLevelState" keys differ only in prefix: "ovp:" here, "io:" in the
     * deprecated pair near the top, "core:" under CORE_TARGET_HEATING_LEVEL_STATE, and "enocean:"
     * under both ENOCEAN_TARGET_HEATING_LEVEL_STATE and TARGET_HEATING_LEVEL_STATE. So the
     * unprefixed TARGET_HEATING_LEVEL_STATE names the "enocean:" key, not the "core:" one.
     */
    const val HEATING_TARGET_HEATING_LEVEL_STATE = "ovp:TargetHeatingLevelState"
    const val HEATING_TARGET_TEMPERATURE_STATE = "core:HeatingTargetTemperatureState"
    /**
     * HEATING_TEMPERATURE_INTERFACE_THERMAL_CONFIGURATION_STATE and THERMAL_CONFIGURATION_STATE
     * share "core:ThermalConfigurationState". The longer name adds nothing to the value.
     */
    const val HEATING_TEMPERATURE_INTERFACE_THERMAL_CONFIGURATION_STATE = "core:ThermalConfigurationState"
    /**
     * This is the last entry of the first run, and no other value in the object uses its prefix.
     */
    const val HEAT_COOL_NEEDS_STATE = "sauteripc:HeatCoolNeedsState"

    /**
     * The same key as OVP_ABSCENCE_TIME_STATE further down the object, written out: a const val
     * can't read one that is declared after it. The key keeps the
     * spelling "Abscence", which differs from the "Absence" keys that follow; the two families are
     * separate strings.
     */
    @Deprecated("Replace with OVP_ABSCENCE_TIME_STATE", ReplaceWith("ovp:AbscenceTimeState"))
    const val ABSCENCE_TIME_STATE = "ovp:AbscenceTimeState"

    /**
     * Each deprecated ABSENCE_ name has a twin whose first word matches the key's prefix: CORE_
     * for "core:" keys and IO_ for "io:" keys. For example, ABSENCE_END_DATE_STATE maps to
     * CORE_ABSENCE_END_DATE_STATE ("core:AbsenceEndDateState"), while ABSENCE_MODE_STATE maps to
     * IO_ABSENCE_MODE_STATE ("io:AbsenceModeState"). The ACTIVE_, AIR_ and ALARM_ groups below
     * follow the same rule, with INTERNAL_ and MODBUS_ as further twin prefixes.
     */
    @Deprecated("Replace with CORE_ABSENCE_COOLING_TARGET_TEMPERATURE_STATE", ReplaceWith("core:AbsenceCoolingTargetTemperatureState"))
    const val ABSENCE_COOLING_TARGET_TEMPERATURE_STATE = "core:AbsenceCoolingTargetTemperatureState"
    @Deprecated("Replace with CORE_ABSENCE_END_DATE_STATE", ReplaceWith("core:AbsenceEndDateState"))
    const val ABSENCE_END_DATE_STATE = "core:AbsenceEndDateState"
    /**
     * End date and end date-time are two separate keys, so ABSENCE_END_DATE_STATE never matches
     * ABSENCE_END_DATE_TIME_STATE. The start pair below is split the same way.
     */
    @Deprecated("Replace with CORE_ABSENCE_END_DATE_TIME_STATE", ReplaceWith("core:AbsenceEndDateTimeState"))
    const val ABSENCE_END_DATE_TIME_STATE = "core:AbsenceEndDateTimeState"
    @Deprecated("Replace with CORE_ABSENCE_HEATING_TARGET_TEMPERATURE_STATE", ReplaceWith("core:AbsenceHeatingTargetTemperatureState"))
    const val ABSENCE_HEATING_TARGET_TEMPERATURE_STATE = "core:AbsenceHeatingTargetTemperatureState"
    @Deprecated("Replace with IO_ABSENCE_MODE_STATE", ReplaceWith("io:AbsenceModeState"))
    const val ABSENCE_MODE_STATE = "io:AbsenceModeState"
    @Deprecated("Replace with IO_ABSENCE_SCHEDULING_AVAILABILITY_STATE", ReplaceWith("io:AbsenceSchedulingAvailabilityState"))
    const val ABSENCE_SCHEDULING_AVAILABILITY_STATE = "io:AbsenceSchedulingAvailabilityState"
    @Deprecated("Replace with IO_ABSENCE_SCHEDULING_MODE_STATE", ReplaceWith("io:AbsenceSchedulingModeState"))
    const val ABSENCE_SCHEDULING_MODE_STATE = "io:AbsenceSchedulingModeState"
    @Deprecated("Replace with CORE_ABSENCE_START_DATE_STATE", ReplaceWith("core:AbsenceStartDateState"))
    const val ABSENCE_START_DATE_STATE = "core:AbsenceStartDateState"
    @Deprecated("Replace with CORE_ABSENCE_START_DATE_TIME_STATE", ReplaceWith("core:AbsenceStartDateTimeState"))
    const val ABSENCE_START_DATE_TIME_STATE = "core:AbsenceStartDateTimeState"
    /**
     * There are three active time program keys: cooling, heating and unqualified. Each deprecated
     * name maps to a CORE_ twin with the identical value. None of them equals TIME_PROGRAM_STATE
     * ("core:TimeProgramState") or the numbered TIME_PROGRAM_ keys.
     */
    @Deprecated("Replace with CORE_ACTIVE_COOLING_TIME_PROGRAM_STATE", ReplaceWith("core:ActiveCoolingTimeProgramState"))
    const val ACTIVE_COOLING_TIME_PROGRAM_STATE = "core:ActiveCoolingTimeProgramState"
    @Deprecated("Replace with CORE_ACTIVE_HEATING_TIME_PROGRAM_STATE", ReplaceWith("core:ActiveHeatingTimeProgramState"))
    const val ACTIVE_HEATING_TIME_PROGRAM_STATE = "core:ActiveHeatingTimeProgramState"
    @Deprecated("Replace with CORE_ACTIVE_TIME_PROGRAM_STATE", ReplaceWith("core:ActiveTimeProgramState"))
    const val ACTIVE_TIME_PROGRAM_STATE = "core:ActiveTimeProgramState"
    @Deprecated("Replace with CORE_ACTIVE_ZONES_STATE", ReplaceWith("core:ActiveZonesState"))
    const val ACTIVE_ZONES_STATE = "core:ActiveZonesState"
    @Deprecated("Replace with CORE_AIR_INPUT_STATE", ReplaceWith("core:AirInputState"))
    const val AIR_INPUT_STATE = "core:AirInputState"
    @Deprecated("Replace with CORE_AIR_OUTPUT_STATE", ReplaceWith("core:AirOutputState"))
    const val AIR_OUTPUT_STATE = "core:AirOutputState"
    /**
     * Unlike the other deprecations, this ReplaceWith passes a second argument naming the object's
     * fully qualified class. An IDE adds that as an import when it applies the replacement.
     */
    @Deprecated("Replace with CORE_AIR_QUALITY_STATE", ReplaceWith("core:AirQualityState", "com.drarefen.epos.device.DeviceStatesNames"))
    const val AIR_QUALITY_STATE = "core:AirQualityState"
    @Deprecated("Replace with CORE_AIR_TRANSFER_STATE", ReplaceWith("core:AirTransferState"))
    const val AIR_TRANSFER_STATE = "core:AirTransferState"
    /**
     * ALARM_ANNEX_ARMED_STATE, ALARM_PANEL_MAIN_STATE and ALARM_PERIMETER_ARMED_STATE each have a
     * twin near the end of the object that holds the same string. Their three values share a
     * prefix that no other key here uses.
     */
    @Deprecated("Replace with VERISURE_ALARM_ANNEX_ARMED_STATE", ReplaceWith("verisure:AnnexArmedState"))
    const val ALARM_ANNEX_ARMED_STATE = "verisure:AnnexArmedState"
    @Deprecated("Replace with INTERNAL_ALARM_DELAY_STATE", ReplaceWith("internal:AlarmDelayState"))
    const val ALARM_DELAY_STATE = "internal:AlarmDelayState"
    /**
     * ALARM_MODE_STATE and INTERNAL_ALARM_MODE_STATE hold "internal:CurrentAlarmModeState". The
     * target mode is the separate "internal:TargetAlarmModeState" under TARGET_ALARM_MODE_STATE,
     * so current and target alarm modes never compare equal.
     */
    @Deprecated("Replace with INTERNAL_ALARM_MODE_STATE", ReplaceWith("internal:CurrentAlarmModeState"))
    const val ALARM_MODE_STATE = "internal:CurrentAlarmModeState"
    @Deprecated("Replace with MODBUS_ALARM_NUMBER_STATE", ReplaceWith("modbus:AlarmNumberState"))
    const val ALARM_NUMBER_STATE = "modbus:AlarmNumberState"
    @Deprecated("Replace with VERISURE_ALARM_PANEL_MAIN_STATE", ReplaceWith("verisure:AlarmPanelMainArmTypeState"))
    const val ALARM_PANEL_MAIN_STATE = "verisure:AlarmPanelMainArmTypeState"
    @Deprecated("Replace with VERISURE_ALARM_PERIMETER_ARMED_STATE", ReplaceWith("verisure:PerimeterArmedState"))
    const val ALARM_PERIMETER_ARMED_STATE = "verisure:PerimeterArmedState"
    /**
     * Three names hold "io:AllowForceHeatingState": this deprecated one,
     * IO_ALLOW_FORCE_HEATING_STATE and HEATER_ALLOW_FORCE_HEATING_STATE.
     * HEATER_FORCE_HEATING_STATE is a different key, "io:ForceHeatingState".
     */
    @Deprecated("Replace with IO_ALLOW_FORCE_HEATING_STATE", ReplaceWith("io:AllowForceHeatingState"))
    const val ALLOW_FORCE_HEATING_STATE = "io:AllowForceHeatingState"
    /**
     * The value is "internal:AllowGSMSwitchState"; the word ALLOWED in the name has no counterpart
     * in it. INTERNAL_ALLOW_GSM_SWITCH_ALLOWED_STATE is the twin holding the same text.
     */
    @Deprecated("Replace with INTERNAL_ALLOW_GSM_SWITCH_ALLOWED_STATE", ReplaceWith("internal:AllowGSMSwitchState"))
    const val ALLOW_GSM_SWITCH_ALLOWED_STATE = "internal:AllowGSMSwitchState"
    /**
     * From here to the ventilation mode entry, each deprecated name has a twin formed by putting
     * IO_ in front of the whole name. Every value is an "io:" key whose text leaves out the names'
     * shared first word. For example, the air demand name holds "io:AirDemandModeState", with an
     * extra "Mode" that the name lacks.
     */
    @Deprecated("Replace with IO_ATLANTIC_HEAT_AIR_DEMAND_STATE", ReplaceWith("io:AirDemandModeState"))
    const val ATLANTIC_HEAT_AIR_DEMAND_STATE = "io:AirDemandModeState"
    @Deprecated("Replace with IO_ATLANTIC_HEAT_TIME_BEFORE_FILTER_CHANGE_STATE", ReplaceWith("io:RemainingTimeBeforeFilterChangeState"))
    const val ATLANTIC_HEAT_TIME_BEFORE_FILTER_CHANGE_STATE = "io:RemainingTimeBeforeFilterChangeState"
    @Deprecated("Replace with IO_ATLANTIC_INLET_ENGINE_STATE", ReplaceWith("io:InletEngineState"))
    const val ATLANTIC_INLET_ENGINE_STATE = "io:InletEngineState"
    @Deprecated("Replace with IO_ATLANTIC_OUTLET_ENGINE_STATE", ReplaceWith("io:OutletEngineState"))
    const val ATLANTIC_OUTLET_ENGINE_STATE = "io:OutletEngineState"
    @Deprecated("Replace with IO_ATLANTIC_VENTILATION_CONFIGURATION_MODE_STATE", ReplaceWith("io:VentilationConfigurationModeState"))
    const val ATLANTIC_VENTILATION_CONFIGURATION_MODE_STATE = "io:VentilationConfigurationModeState"
    @Deprecated("Replace with IO_ATLANTIC_VENTILATION_MODE_STATE", ReplaceWith("io:VentilationModeState"))
    const val ATLANTIC_VENTILATION_MODE_STATE = "io:VentilationModeState"
    /**
     * The two ATT_ names hold "upnpcontrol:" keys whose current twins are the UPNPCONTROL_ names
     * near the end. Both values end without "State".
     */
    @Deprecated("Replace with UPNPCONTROL_SONOS_ZONE_NAME", ReplaceWith("upnpcontrol:SonosZoneName"))
    const val ATT_SONOS_ZONE_NAME = "upnpcontrol:SonosZoneName"
    @Deprecated("Replace with UPNPCONTROL_COORDINATOR", ReplaceWith("upnpcontrol:Coordinator"))
    const val ATT_UPNP_CONTROL_COORDINATOR = "upnpcontrol:Coordinator"
    /**
     * The second run of current names starts here and goes on, mostly alphabetically, to the end,
     * with deprecated names placed at their sorted spot. Placement has no effect on any value.
     */
    const val BABY_CARE_FUNCTION_ACTIVATION_STATE = "ovp:BabyCareFunctionActivationState"
    const val BATTERY_LEVEL_STATE = "core:BatteryLevelState"
    const val BINDING_TABLE_STATE = "zigbee:BindingTableState"
    /**
     * BOILER_ALARM_STATE holds the general "core:AlarmState", while BOILER_RED_ALARM_STATE is a
     * "modbus:" key. BOILER_OPERATING_STATE_STATE and VENTILATION_OPERATING_STATE_STATE share
     * "core:OperatingStateState", which is distinct from "core:OperatingModeState".
     */
    const val BOILER_ALARM_STATE = "core:AlarmState"
    const val BOILER_OPERATING_STATE_STATE = "core:OperatingStateState"
    const val BOILER_RED_ALARM_STATE = "modbus:RedAlarmState"
    /**
     * The boost keys span two prefixes. Activation and the end and start dates are "core:";
     * duration max and the user parameter are "io:". BOOST_DURATION_STATE holds
     * "core:BoostModeDurationState", the same as DHW_BOOST_MODE_DURATION_STATE. BOOST_ON_OFF_STATE
     * in the first run is yet another "core:" key.
     */
    const val BOOST_ACTIVATION_STATE = "core:BoostActivationState"
    const val BOOST_DURATION_MAX_STATE = "io:BoostDurationMaxState"
    const val BOOST_DURATION_STATE = "core:BoostModeDurationState"
    const val BOOST_DURATION_USER_PARAMETER_STATE = "io:BoostDurationUserParameterState"
    const val BOOST_END_DATE_STATE = "core:BoostEndDateState"
    const val BOOST_START_DATE_STATE = "core:BoostStartDateState"
    const val CAUSE_OF_STOPPAGE_STATE = "modbus:CauseOfStoppageState"
    const val CENTRAL_SETTING_1_STATE = "modbus:CentralSetting1State"
    const val CENTRAL_SETTING_2_STATE = "modbus:CentralSetting2State"
    const val COMPRESSOR_CURRENT_VALUE_STATE = "modbus:CompressorCurrentValueState"
    const val COMPRESSOR_FREQUENCY_STATE = "modbus:CompressorFrequencyState"
    const val COMPRESSOR_RUNNING_CURRENT_STATE = "modbus:CompressorRunningCurrentState"
    const val CONSIGN_REGUL_STATE = "ovp:ConsignRegulState"
    /**
     * This value ends in the plural "States", unlike CONSUMPTION_ALL_TARIFF_STATE and
     * PARTIAL_CONSUMPTION_ALL_TARIFF_STATE, whose values end in "State".
     */
    const val CONSUMPTION_ALL_STATES = "core:ConsumptionAllStates"
    const val CONSUMPTION_ALL_TARIFF_STATE = "core:ConsumptionAllTariffState"
    const val CONTACT_STATE = "core:ContactState"
    const val CONTROLLER_ADDRESS_STATE = "io:ControllerAddressState"
    /**
     * Many CONTROL_ names hold "modbus:Control..." keys, and STATUS_ names further down hold
     * "modbus:Status..." keys with the same remainder. For example, CONTROL_CIRCUIT_1_STATE is
     * "modbus:ControlCircuit1State" and STATUS_CIRCUIT_1_STATE is "modbus:StatusCircuit1State".
     * Each such pair is two distinct keys, not aliases.
     */
    const val CONTROL_BLOCK_MENU_STATE = "modbus:ControlBlockMenuState"
    const val CONTROL_CIRCUIT_1_STATE = "modbus:ControlCircuit1State"
    const val CONTROL_CIRCUIT_2_STATE = "modbus:ControlCircuit2State"
    const val CONTROL_COMMUNICATION_ALARM_BIT_STATE = "modbus:ControlCommunicationAlarmBitState"
    const val CONTROL_COOLING_OCT_ZONE_1_STATE = "modbus:ControlCoolingOTCZone1State"
    const val CONTROL_COOLING_OCT_ZONE_2_STATE = "modbus:ControlCoolingOTCZone2State"
    const val CONTROL_HEATING_OCT_ZONE_1_STATE = "modbus:ControlHeatingOTCZone1State"
    const val CONTROL_HEATING_OCT_ZONE_2_STATE = "modbus:ControlHeatingOTCZone2State"
    const val CONTROL_UNIT_MODE_STATE = "modbus:ControlUnitModeState"
    const val CONTROL_UNIT_STATE = "modbus:ControlUnitState"
    const val COOLING_INTERNAL_SCHEDULING_AVAILABILITY_STATE = "io:HeatingInternalSchedulingAvailabilityState"
    const val COOLING_MODE_ACTIVABLE_STATE = "ariston:CoolingModeActivableState"
    const val COOLING_ON_OFF_STATE = "core:CoolingOnOffState"
    const val COOLING_TARGET_TEMPERATURE_STATE = "core:CoolingTargetTemperatureState"
    /**
     * In most of the CORE_ block, a name is CORE_ plus the key's text in upper snake case, but
     * some entries depart from that. Read the value before deriving a key from a name.
     */
    const val CORE_ABSENCE_COOLING_TARGET_TEMPERATURE_STATE = "core:AbsenceCoolingTargetTemperatureState"
    const val CORE_ABSENCE_END_DATE_STATE = "core:AbsenceEndDateState"
    const val CORE_ABSENCE_END_DATE_TIME_STATE = "core:AbsenceEndDateTimeState"
    const val CORE_ABSENCE_HEATING_TARGET_TEMPERATURE_STATE = "core:AbsenceHeatingTargetTemperatureState"
    const val CORE_ABSENCE_START_DATE_STATE = "core:AbsenceStartDateState"
    const val CORE_ABSENCE_START_DATE_TIME_STATE = "core:AbsenceStartDateTimeState"
    const val CORE_ABSOLUTE_MAXIMUM_HEATING_TARGET_TEMPERATURE_STATE = "core:AbsoluteMaximumHeatingTargetTemperatureState"
    const val CORE_ABSOLUTE_MINIMUM_HEATING_TARGET_TEMPERATURE_STATE = "core:AbsoluteMinimumHeatingTargetTemperatureState"
    /**
     * "core:AccessPoint" has no "State" suffix even though the name ends in _STATE.
     */
    const val CORE_ACCESS_POINT_STATE = "core:AccessPoint"
    const val CORE_ACTIVATED_OPTIONS_STATE = "core:ActivatedOptionsState"
    const val CORE_ACTIVE_COOLING_TIME_PROGRAM_STATE = "core:ActiveCoolingTimeProgramState"
    const val CORE_ACTIVE_HEATING_TIME_PROGRAM_STATE = "core:ActiveHeatingTimeProgramState"
    const val CORE_ACTIVE_PARTITION_STATE = "core:ActivePartitionState"
    const val CORE_ACTIVE_TIME_PROGRAM_STATE = "core:ActiveTimeProgramState"
    const val CORE_ACTIVE_ZONES_STATE = "core:ActiveZonesState"
    const val CORE_ADDITIONAL_STATUS_STATE = "core:AdditionalStatusState"
    const val CORE_AIR_INPUT_STATE = "core:AirInputState"
    const val CORE_AIR_OUTPUT_STATE = "core:AirOutputState"
    const val CORE_AIR_QUALITY_REASON_STATE = "core:AirQualityReasonState"
    const val CORE_AIR_QUALITY_STATE = "core:AirQualityState"
    const val CORE_AIR_TRANSFER_STATE = "core:AirTransferState"
    const val CORE_AMBIENT_TEMPERATURE_STATE = "core:AmbientTemperatureState"
    const val CORE_ARMED_STATE = "core:ArmedState"
    const val CORE_AUTHENTICATION_EXPIRED_STATE = "core:AuthenticationExpiredState"
    const val CORE_AUTOMATIC_CLOSING_ON_POWER_ON_STATE = "core:AutomaticClosingOnPowerOnState"
    const val CORE_AUTO_MANU_STATE = "core:AutoManuModeState"
    const val CORE_AVAILABILITY_STATE = "core:AvailabilityState"
    /**
     * Several singular names hold plural keys: this one holds "core:AvailableModesState",
     * CORE_AVAILABLE_TARGET_SPIN_SPEED_STATE holds "...SpinSpeedsState" and
     * CORE_AVAILABLE_TARGET_TEMPERATURE_STATE holds "...TemperaturesState".
     */
    const val CORE_AVAILABLE_MODE_STATE = "core:AvailableModesState"
    const val CORE_AVAILABLE_OPTIONS_STATE = "core:AvailableOptionsState"
    const val CORE_AVAILABLE_RECIPES_STATE = "core:AvailableRecipesState"
    const val CORE_AVAILABLE_TARGET_SPIN_SPEED_STATE = "core:AvailableTargetSpinSpeedsState"
    const val CORE_AVAILABLE_TARGET_TEMPERATURE_STATE = "core:AvailableTargetTemperaturesState"
    const val CORE_BATTERY_LEVEL_STATE = "core:BatteryLevelState"
    const val CORE_BUTTON_MODE_STATE = "core:ButtonModeState"
    const val CORE_CANDIDATES_STATE = "core:CandidatesState"
    const val CORE_CIE_COLOR_SPACE_X_STATE = "core:CieColorSpaceXState"
    const val CORE_CIE_COLOR_SPACE_Y_STATE = "core:CieColorSpaceYState"
    const val CORE_COLOR_MODE_STATE = "core:ColorModeState"
    const val CORE_COLOR_TEMPERATURE_STATE = "core:ColorTemperatureState"
    /**
     * The eleven tariff constants, 0 to 10, are sorted as text, so 10 follows 0. The digit in each
     * name matches the digit in its value; for example, CORE_CONSUMPTION_TARIFF_10_STATE holds
     * "core:ConsumptionTariff10State". A key built as "core:ConsumptionTariff" + n + "State"
     * equals one of these names for each n from 0 to 10.
     */
    const val CORE_CONSUMPTION_TARIFF_0_STATE = "core:ConsumptionTariff0State"
    const val CORE_CONSUMPTION_TARIFF_10_STATE = "core:ConsumptionTariff10State"
    const val CORE_CONSUMPTION_TARIFF_1_STATE = "core:ConsumptionTariff1State"
    const val CORE_CONSUMPTION_TARIFF_2_STATE = "core:ConsumptionTariff2State"
    const val CORE_CONSUMPTION_TARIFF_3_STATE = "core:ConsumptionTariff3State"
    const val CORE_CONSUMPTION_TARIFF_4_STATE = "core:ConsumptionTariff4State"
    const val CORE_CONSUMPTION_TARIFF_5_STATE = "core:ConsumptionTariff5State"
    const val CORE_CONSUMPTION_TARIFF_6_STATE = "core:ConsumptionTariff6State"
    const val CORE_CONSUMPTION_TARIFF_7_STATE = "core:ConsumptionTariff7State"
    const val CORE_CONSUMPTION_TARIFF_8_STATE = "core:ConsumptionTariff8State"
    const val CORE_CONSUMPTION_TARIFF_9_STATE = "core:ConsumptionTariff9State"
    const val CORE_CONTEXT_SAVING_ON_POWER_CUT_STATE = "core:ContextSavingOnPowerCutState"
    const val CORE_CO_DETECTION_STATE = "core:CODetectionState"
    /**
     * From here to CORE_CURRENT_WIND_SPEED_UPPER_BOUND, the illuminance, relative humidity, wind
     * direction and wind speed keys start with a lower-case "current" after the colon.
     * CORE_CURRENT_POWER_STATE, CORE_CURRENT_POWER_UPPER_BOUND and CORE_CURRENT_SOILING_STATE use
     * an upper-case "Current". Because String equality is case-sensitive,
     * "core:CurrentIlluminance" matches none of these names.
     */
    const val CORE_CURRENT_ILLUMINANCE = "core:currentIlluminance"
    const val CORE_CURRENT_ILLUMINANCE_UPPER_BOUND = "core:currentIlluminanceUpperBound"
    const val CORE_CURRENT_POWER_STATE = "core:CurrentPowerState"
    const val CORE_CURRENT_POWER_UPPER_BOUND = "core:CurrentPowerUpperBound"
    const val CORE_CURRENT_RELATIVE_HUMIDITY_STATE = "core:currentRelativeHumidityState"
    const val CORE_CURRENT_SOILING_STATE = "core:CurrentSoilingState"
    const val CORE_CURRENT_WIND_DIRECTION_STATE = "core:currentWindDirectionState"
    /**
     * "core:currentWindSpeedState" is distinct from CORE_WIND_SPEED_STATE and WIND_SPEED_STATE,
     * which share "core:WindSpeedState".
     */
    const val CORE_CURRENT_WIND_SPEED_STATE = "core:currentWindSpeedState"
    const val CORE_CURRENT_WIND_SPEED_UPPER_BOUND = "core:currentWindSpeedUpperBound"
    const val CORE_CYCLE_STAGE_SEQUENCE_STATE = "core:CycleStageSequenceState"
    const val CORE_DEROGATED_TARGET_TEMPERATURE_STATE = "core:DerogatedTargetTemperatureState"
    const val CORE_DEROGATION_ON_OFF_STATE = "core:DerogationOnOffState"
    const val CORE_DEVICE_SERIAL_NUMBER_STATE = "core:DeviceSerialNumberState"
    /**
     * CORE_DISCRETE_RSSI_LEVEL_STATE, CORE_RSSI_LEVEL_STATE, RSSI_QUALITY_STATE,
     * CORE_SIGNAL_QUALITY_STATE, INTERNAL_SIGNAL_STRENGTH_STATE and
     * ZIGBEE_LINK_QUALITY_INDICATOR_STATE are six separate keys. Only CORE_RSSI_LEVEL_STATE has an
     * alias, the deprecated RSSI_LEVEL_STATE.
     */
    const val CORE_DISCRETE_RSSI_LEVEL_STATE = "core:DiscreteRSSILevelState"
    const val CORE_ECO_TARGET_TEMPERATURE_STATE = "core:EcoTargetTemperatureState"
    /**
     * There are four electric energy channels, 0 to 3. The power consumption channels below run
     * from 0 to 10 and are sorted as text, so the channel 10 entry follows the channel 0 entry.
     */
    const val CORE_ELECTRIC_ENERGY_CONSUMPTION_CHANNEL_0_STATE = "core:ElectricEnergyConsumptionChannel0State"
    const val CORE_ELECTRIC_ENERGY_CONSUMPTION_CHANNEL_1_STATE = "core:ElectricEnergyConsumptionChannel1State"
    const val CORE_ELECTRIC_ENERGY_CONSUMPTION_CHANNEL_2_STATE = "core:ElectricEnergyConsumptionChannel2State"
    const val CORE_ELECTRIC_ENERGY_CONSUMPTION_CHANNEL_3_STATE = "core:ElectricEnergyConsumptionChannel3State"
    const val CORE_EMBEDDED_METERING_CAPABILITY_STATE = "core:EmbeddedMeteringCapabilityState"
    /**
     * CORE_ERRORS_STATE, CORE_ERROR_CODE_STATE and CORE_ERROR_STATE are three keys.
     * ERROR_CODE_STATE further down is the deprecated twin of the middle one. DHW_ERROR_STATE and
     * ERROR_THERMOSTAT_STATE are keys under other prefixes.
     */
    const val CORE_ERRORS_STATE = "core:ErrorsState"
    const val CORE_ERROR_CODE_STATE = "core:ErrorCodeState"
    const val CORE_ERROR_STATE = "core:ErrorState"
    const val CORE_EXTINCTION_NOTIFICATION_STATE = "core:ExtinctionNotificationState"
    const val CORE_FAN_SPEED_STATE = "core:FanSpeedState"
    const val CORE_FIRMWARE_HASH_STATE = "core:FirmwareHashState"
    /**
     * "core:FirmwareRevision" and "core:FirmwareRevisionState" are distinct keys. Here the _STATE
     * in the name does track the "State" in the value, unlike several bound keys in this object.
     */
    const val CORE_FIRMWARE_REVISION = "core:FirmwareRevision"
    const val CORE_FIRMWARE_REVISION_STATE = "core:FirmwareRevisionState"
    const val CORE_FIRMWARE_VERSION_STATE = "core:FirmwareVersionState"
    const val CORE_FLOW_TEMPERATURE_STATE = "core:FlowTemperatureState"
    const val CORE_GLOBAL_AIR_QUALITY_STATE = "core:GlobalAirQualityState"
    /**
     * The group members key is "core:groupMembersState", with a lower-case g, whereas
     * CORE_GROUP_ID and CORE_GROUP_INDEX use "Group".
     */
    const val CORE_GROUP_ID = "core:GroupId"
    const val CORE_GROUP_INDEX = "core:GroupIndex"
    const val CORE_GROUP_MEMBERS_STATE = "core:groupMembersState"
    const val CORE_HAS_NEXT_STATE = "core:HasNextState"
    const val CORE_HAS_PREVIOUS_STATE = "core:HasPreviousState"
    const val CORE_HEATING_ANTICIPATION_STATE = "core:HeatingAnticipationState"
    const val CORE_HEATING_TEMPERATURE_THRESHOLD_STATE = "core:HeatingTemperatureThresholdState"
    const val CORE_ILLUMINANCE_STATE = "core:IlluminanceState"
    const val CORE_INTENSITY_STATE = "core:IntensityState"
    /**
     * CORE_INTRUSION_DETECTED_STATE ("core:IntrusionDetectedState") and INTRUSION_DETECTION_STATE
     * ("internal:IntrusionDetectedState") share their text after the colon but not their prefix.
     * CORE_INTRUSION_STATE is a third key.
     */
    const val CORE_INTRUSION_DETECTED_STATE = "core:IntrusionDetectedState"
    const val CORE_INTRUSION_STATE = "core:IntrusionState"
    const val CORE_IPV4_STATE = "core:Ipv4State"
    const val CORE_LED_ON_OFF_STATE = "core:LEDOnOffState"
    const val CORE_LIGHT_ON_INTENSITY_STATE = "core:LightOnIntensityState"
    const val CORE_LINKS = "core:Links"
    const val CORE_LOCAL_IPV4_ADDRESS_STATE = "core:LocalIPv4AddressState"
    /**
     * CORE_LOCKED_UNLOCKED_STATE and LOCK_UNLOCK_STATE share "core:LockedUnlockedState".
     * CORE_LOCKED_STATE, LOCKED_BUTTON_STATE and WINDOW_LOCK_STATE ("core:WindowLockedState") are
     * separate keys.
     */
    const val CORE_LOCKED_STATE = "core:LockedState"
    const val CORE_LOCKED_UNLOCKED_STATE = "core:LockedUnlockedState"
    const val CORE_MANUFACTURER = "core:Manufacturer"
    const val CORE_MANUFACTURER_NAME_STATE = "core:ManufacturerNameState"
    const val CORE_MANUFACTURER_REFERENCE = "core:ManufacturerReference"
    const val CORE_MANUFACTURER_SETTINGS_STATE = "core:ManufacturerSettingsState"
    const val CORE_MAX_COOLING_TARGET_TEMPERATURE_STATE = "core:MaximumCoolingTargetTemperatureState"
    const val CORE_MAX_DHW_TEMPERATURE_STATE = "core:MaximumDHWTemperatureState"
    /**
     * This equals MAXIMUM_HEATING_TARGET_TEMPERATURE_STATE
     * ("core:MaximumHeatingTargetTemperatureState"), but it differs from
     * CORE_ABSOLUTE_MAXIMUM_HEATING_TARGET_TEMPERATURE_STATE and MAXIMUM_TARGET_TEMPERATURE_STATE.
     * The minimum side splits the same way.
     */
    const val CORE_MAX_HEATING_TARGET_TEMPERATURE_STATE = "core:MaximumHeatingTargetTemperatureState"
    const val CORE_MAX_PRE_HEAT_TIME_STATE = "core:MaxPreHeatTimeState"
    const val CORE_MAX_SETPOINT_STATE = "core:MaxSetpointState"
    /**
     * "core:MeasurementCategory" and ENERGY_MEASUREMENT_CATEGORY's "core:measurementcategory"
     * differ only in letter case, so they compare unequal.
     */
    const val CORE_MEASUREMENT_CATEGORY = "core:MeasurementCategory"
    const val CORE_MEDIA_ELEMENT_STATE = "core:MediaElementState"
    const val CORE_MINIMUM_LIGHT_INTENSITY_STATE = "core:MinimumLightIntensityState"
    const val CORE_MIN_COOLING_TARGET_TEMPERATURE_STATE = "core:MinimumCoolingTargetTemperatureState"
    const val CORE_MIN_DHW_TEMPERATURE_STATE = "core:MinimumDHWTemperatureState"
    const val CORE_MIN_HEATING_TARGET_TEMPERATURE_STATE = "core:MinimumHeatingTargetTemperatureState"
    const val CORE_MIN_SETPOINT_STATE = "core:MinSetpointState"
    const val CORE_MODE_STATE = "core:ModeState"
    /**
     * The value is "core:muteState", with a lower-case m, unlike CORE_VOLUME_LEVEL_STATE's
     * "core:VolumeLevelState".
     */
    const val CORE_MUTE_STATE = "core:muteState"
    const val CORE_NAME_STATE = "core:NameState"
    const val CORE_NETWORK_GATEWAY_STATE = "core:NetworkGatewayState"
    const val CORE_NETWORK_MAC_STATE = "core:NetworkMacState"
    const val CORE_NETWORK_MASK_STATE = "core:NetworkMaskState"
    const val CORE_NEW_FIRMWARE_AVAILABLE_STATE = "core:NewFirmwareAvailableState"
    const val CORE_NUMBER_OF_ORDER_STATE = "core:NumberOfOrderState"
    const val CORE_OPEN_CLOSED_SECURED_VENTILATION_STATE = "core:OpenClosedSecuredVentilationState"
    const val CORE_OPEN_CLOSED_VALVE_STATE = "core:OpenClosedValveState"
    const val CORE_OPEN_WINDOW_DETECTION_ACTIVATION_STATE = "core:OpenWindowDetectionActivationState"
    const val CORE_OPERATING_MODE_STATE = "core:OperatingModeState"
    const val CORE_OPPOSITE_MOTION_ON_OVERLOAD_STATE = "core:OppositeMotionOnOverloadState"
    const val CORE_ORIENTATION_STATE = "core:OrientationState"
    const val CORE_PAUSED_STATE = "core:PausedState"
    const val CORE_PERMANENT_DISPLAY_STATE = "core:PermanentDisplayState"
    const val CORE_PLAY_STATE = "core:PlayState"
    const val CORE_POWER_CONSUMPTION_CHANNEL_0_STATE = "core:PowerConsumptionChannel0State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_10_STATE = "core:PowerConsumptionChannel10State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_1_STATE = "core:PowerConsumptionChannel1State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_2_STATE = "core:PowerConsumptionChannel2State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_3_STATE = "core:PowerConsumptionChannel3State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_4_STATE = "core:PowerConsumptionChannel4State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_5_STATE = "core:PowerConsumptionChannel5State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_6_STATE = "core:PowerConsumptionChannel6State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_7_STATE = "core:PowerConsumptionChannel7State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_8_STATE = "core:PowerConsumptionChannel8State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_9_STATE = "core:PowerConsumptionChannel9State"
    /**
     * There are twenty private constants: numbers 1 to 10, each with and without a "State" suffix,
     * sorted as text so that 10 follows 1. CORE_PRIVATE_1 ("core:Private1") and
     * CORE_PRIVATE_1_STATE ("core:Private1State") are distinct keys.
     */
    const val CORE_PRIVATE_1 = "core:Private1"
    const val CORE_PRIVATE_10 = "core:Private10"
    const val CORE_PRIVATE_10_STATE = "core:Private10State"
    const val CORE_PRIVATE_1_STATE = "core:Private1State"
    const val CORE_PRIVATE_2 = "core:Private2"
    const val CORE_PRIVATE_2_STATE = "core:Private2State"
    const val CORE_PRIVATE_3 = "core:Private3"
    const val CORE_PRIVATE_3_STATE = "core:Private3State"
    const val CORE_PRIVATE_4 = "core:Private4"
    const val CORE_PRIVATE_4_STATE = "core:Private4State"
    const val CORE_PRIVATE_5 = "core:Private5"
    const val CORE_PRIVATE_5_STATE = "core:Private5State"
    const val CORE_PRIVATE_6 = "core:Private6"
    const val CORE_PRIVATE_6_STATE = "core:Private6State"
    const val CORE_PRIVATE_7 = "core:Private7"
    const val CORE_PRIVATE_7_STATE = "core:Private7State"
    const val CORE_PRIVATE_8 = "core:Private8"
    const val CORE_PRIVATE_8_STATE = "core:Private8State"
    const val CORE_PRIVATE_9 = "core:Private9"
    const val CORE_PRIVATE_9_STATE = "core:Private9State"
    const val CORE_PRODUCT_MODEL_NAME_STATE = "core:ProductModelNameState"
    const val CORE_REACHED_ALIASES_STATE = "core:ReachedAliasesState"
    const val CORE_RECIPE_STATE = "core:RecipeState"
    const val CORE_RECOMMENDED_OPTIONS_STATE = "core:RecommendedOptionsState"
    const val CORE_RECOMMENDED_TARGET_HUMIDITY_STATE = "core:RecommendedTargetHumidityState"
    const val CORE_RECOMMENDED_TARGET_POWER_STATE = "core:RecommendedTargetPowerState"
    const val CORE_RECOMMENDED_TARGET_SPIN_SPEED_STATE = "core:RecommendedTargetSpinSpeedState"
    /**
     * The recommended target temperature and time each appear twice, with and without "State", as
     * separate keys. The other recommended keys here come only in the "State" form.
     */
    const val CORE_RECOMMENDED_TARGET_TEMPERATURE = "core:RecommendedTargetTemperature"
    const val CORE_RECOMMENDED_TARGET_TEMPERATURE_STATE = "core:RecommendedTargetTemperatureState"
    const val CORE_RECOMMENDED_TARGET_TIME = "core:RecommendedTargetTime"
    const val CORE_RECOMMENDED_TARGET_TIME_STATE = "core:RecommendedTargetTimeState"
    const val CORE_RECOMMENDED_TARGET_WEIGHT_STATE = "core:RecommendedTargetWeightState"
    const val CORE_RGB_COLOR_STATE = "core:RGBColorState"
    const val CORE_ROLLED_UP_STATE = "core:RolledUpState"
    const val CORE_ROLLING_OUT_STATE = "core:RollingOutState"
    /**
     * Three room temperature keys differ by prefix: "core:RoomTemperatureState" here,
     * "ovp:RoomTemperatureState" under ROOM_TEMPERATURE_STATE and "hlrrwifi:RoomTemperatureState"
     * under ROOM_TEMPERATURE_WIFI_STATE.
     */
    const val CORE_ROOM_TEMPERATURE_STATE = "core:RoomTemperatureState"
    const val CORE_RSSI_LEVEL_STATE = "core:RSSILevelState"
    const val CORE_RUNNING_TIMER_STATE = "core:RunningTimerState"
    const val CORE_SCROLL_ON_OFF_STATE = "core:ScrollOnOffState"
    const val CORE_SECURED_VENTILATION_FEATURE_STATE = "core:SecuredVentilationFeatureState"
    /**
     * CORE_SENSOR_DEFECT_STATE and SENSOR_BATTERY_DEFAULT_STATE share "core:SensorDefectState".
     * DEVICE_DEFECT_STATE is "core:DeviceDefectState".
     */
    const val CORE_SENSOR_DEFECT_STATE = "core:SensorDefectState"
    const val CORE_SERIAL_NUMBER = "core:SerialNumber"
    const val CORE_SIGNAL_QUALITY_STATE = "core:SignalQualityState"
    const val CORE_SOFTWARE_WIRING_INVERSION_STATE = "core:SoftwareWiringInversionState"
    const val CORE_SSID_STATE = "core:SsidState"
    const val CORE_STARTED_STATE = "core:StartedState"
    const val CORE_STARTED_STOPPED_STATE = "core:StartedStoppedState"
    const val CORE_STATUS_STATE = "core:StatusState"
    const val CORE_SUBSET_ID = "core:SubsetId"
    const val CORE_SUBTYPE = "core:SubType"
    const val CORE_SUPPORTED_ALIASES = "core:SupportedAliases"
    const val CORE_SUPPORTED_ALTERNATIVE_NODE_DEFINITIONS = "core:SupportedAlternativeNodeDefinitions"
    const val CORE_SUPPORTED_ALTERNATIVE_NODE_TYPES = "core:SupportedAlternativeNodeTypes"
    const val CORE_SUPPORTED_COLOR_MODES = "core:SupportedColorModes"
    const val CORE_SUPPORTED_CYCLE_STAGES = "core:SupportedCycleStages"
    const val CORE_SUPPORTED_FAN_SPEEDS = "core:SupportedFanSpeeds"
    /**
     * "core:supportedIntensities" starts with a lower-case s, unlike every other
     * "core:Supported..." value near it.
     */
    const val CORE_SUPPORTED_INTENSITIES = "core:supportedIntensities"
    const val CORE_SUPPORTED_MODES = "core:SupportedModes"
    const val CORE_SUPPORTED_NODE_TYPES = "core:SupportedNodeTypes"
    const val CORE_SUPPORTED_OPTIONS = "core:SupportedOptions"
    const val CORE_SUPPORTED_RECIPES = "core:SupportedRecipes"
    const val CORE_SUPPORTED_RECIPES_BY_CATEGORY = "core:SupportedRecipesByCategory"
    const val CORE_SUPPORTED_TARGET_SPIN_SPEEDS = "core:SupportedTargetSpinSpeeds"
    /**
     * The value is plural, "core:SupportedTargetTemperatures", while the name is singular.
     */
    const val CORE_SUPPORTED_TARGET_TEMPERATURE = "core:SupportedTargetTemperatures"
    const val CORE_SWITCH_MODE_STATE = "core:SwitchModeState"
    const val CORE_TARGET_HEATING_LEVEL_STATE = "core:TargetHeatingLevelState"
    /**
     * The target humidity, power, spin speed, temperature, time and weight bounds follow one rule:
     * "current" lower and upper bound values end in "State", and fixed bound values do not. For
     * example, CORE_TARGET_WEIGHT_CURRENT_LOWER_BOUND_STATE holds
     * "core:TargetWeightCurrentLowerBoundState", while CORE_TARGET_WEIGHT_LOWER_BOUND holds
     * "core:TargetWeightLowerBound". The humidity "current" names lack _STATE, but their values
     * still end in "State".
     */
    const val CORE_TARGET_HUMIDITY_CURRENT_LOWER_BOUND = "core:TargetHumidityCurrentLowerBoundState"
    const val CORE_TARGET_HUMIDITY_CURRENT_UPPER_BOUND = "core:TargetHumidityCurrentUpperBoundState"
    const val CORE_TARGET_HUMIDITY_LOWER_BOUND = "core:TargetHumidityLowerBound"
    const val CORE_TARGET_HUMIDITY_STATE = "core:TargetHumidityState"
    const val CORE_TARGET_HUMIDITY_UPPER_BOUND = "core:TargetHumidityUpperBound"
    const val CORE_TARGET_POWER_CURRENT_LOWER_BOUND_STATE = "core:TargetPowerCurrentLowerBoundState"
    const val CORE_TARGET_POWER_CURRENT_UPPER_BOUND_STATE = "core:TargetPowerCurrentUpperBoundState"
    /**
     * The fixed power bounds begin with a lower-case "targetPower", unlike "core:TargetPowerState"
     * and the upper-case current power bound keys.
     */
    const val CORE_TARGET_POWER_LOWER_BOUND = "core:targetPowerLowerBound"
    const val CORE_TARGET_POWER_STATE = "core:TargetPowerState"
    const val CORE_TARGET_POWER_UPPER_BOUND = "core:targetPowerUpperBound"
    /**
     * CORE_TARGET_SPIN_SPEED and CORE_TARGET_TIME hold values ending in "State", even though their
     * names lack it.
     */
    const val CORE_TARGET_SPIN_SPEED = "core:TargetSpinSpeedState"
    const val CORE_TARGET_SPIN_SPEED_CURRENT_LOWER_BOUND_STATE = "core:TargetSpinSpeedCurrentLowerBoundState"
    const val CORE_TARGET_SPIN_SPEED_CURRENT_UPPER_BOUND_STATE = "core:TargetSpinSpeedCurrentUpperBoundState"
    const val CORE_TARGET_SPIN_SPEED_LOWER_BOUND = "core:TargetSpinSpeedLowerBound"
    const val CORE_TARGET_SPIN_SPEED_UPPER_BOUND = "core:TargetSpinSpeedUpperBound"
    /**
     * This is the closure target, "core:TargetClosureState", not a temperature key.
     */
    const val CORE_TARGET_STATE = "core:TargetClosureState"
    const val CORE_TARGET_TEMPERATURE_CURRENT_LOWER_BOUND_STATE = "core:TargetTemperatureCurrentLowerBoundState"
    const val CORE_TARGET_TEMPERATURE_CURRENT_UPPER_BOUND_STATE = "core:TargetTemperatureCurrentUpperBoundState"
    const val CORE_TARGET_TEMPERATURE_HYSTERESIS_STATE = "core:TargetTemperatureHysteresisState"
    const val CORE_TARGET_TEMPERATURE_LOWER_BOUND = "core:TargetTemperatureLowerBound"
    const val CORE_TARGET_TEMPERATURE_REACHED_STATE = "core:TargetTemperatureReachedState"
    const val CORE_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val CORE_TARGET_TEMPERATURE_UPPER_BOUND = "core:TargetTemperatureUpperBound"
    const val CORE_TARGET_TIME = "core:TargetTimeState"
    const val CORE_TARGET_TIME_CURRENT_LOWER_BOUND_STATE = "core:TargetTimeCurrentLowerBoundState"
    const val CORE_TARGET_TIME_CURRENT_UPPER_BOUND_STATE = "core:TargetTimeCurrentUpperBoundState"
    const val CORE_TARGET_TIME_LOWER_BOUND = "core:TargetTimeLowerBound"
    const val CORE_TARGET_TIME_UPPER_BOUND = "core:TargetTimeUpperBound"
    const val CORE_TARGET_WEIGHT_CURRENT_LOWER_BOUND_STATE = "core:TargetWeightCurrentLowerBoundState"
    const val CORE_TARGET_WEIGHT_CURRENT_UPPER_BOUND_STATE = "core:TargetWeightCurrentUpperBoundState"
    const val CORE_TARGET_WEIGHT_LOWER_BOUND = "core:TargetWeightLowerBound"
    const val CORE_TARGET_WEIGHT_STATE = "core:TargetWeightState"
    const val CORE_TARGET_WEIGHT_UPPER_BOUND = "core:TargetWeightUpperBound"
    const val CORE_TECHNOLOGY = "core:Technology"
    const val CORE_TEMPERATURE_OFFSET_CONFIGURATION_STATE = "core:TemperatureOffsetConfigurationState"
    /**
     * CORE_TILTED_STATE ("core:TiltedState") and CORE_TILT_STATE ("core:TiltState") are distinct.
     * TILT_STATE further down holds "core:TiltedState", so it equals CORE_TILTED_STATE, not
     * CORE_TILT_STATE.
     */
    const val CORE_TILTED_STATE = "core:TiltedState"
    const val CORE_TILT_STATE = "core:TiltState"
    const val CORE_TIMELINE_DURATION_STATE = "core:TimelineDurationState"
    const val CORE_TIMELINE_POSITION_STATE = "core:TimelinePositionState"
    const val CORE_TIMER_ACTIVATION_STATE = "core:TimerActivationState"
    const val CORE_TIMER_STATE = "core:TimerState"
    const val CORE_TIMER_UNIT_STATE = "core:TimerUnitState"
    const val CORE_TIMEZONE_STATE = "core:TimezoneState"
    const val CORE_TORQUE_LIMITATION_STATE = "core:TorqueLimitationState"
    const val CORE_TORQUE_MODE_STATE = "core:TorqueModeState"
    const val CORE_UNAVAILABLE_FEATURE_STATE = "core:UnavailableFeaturesState"
    const val CORE_VIBRATION_LEVEL_THRESHOLD_STATE = "core:VibrationLevelThresholdState"
    const val CORE_VOC_CONCENTRATION_STATE = "core:VOCConcentrationState"
    const val CORE_VOLUME_LEVEL_STATE = "core:VolumeLevelState"
    const val CORE_WATER_PRESSURE_STATE = "core:WaterPressureState"
    const val CORE_WIND_SPEED_STATE = "core:WindSpeedState"
    const val COUNTRY_CODE_STATE = "core:CountryCodeState"
    const val CURRENT_WORKING_RATE_STATE = "io:CurrentWorkingRateState"
    const val DEDIETRICHSTC_CONTROL_STRATEGY_STATE = "dedietrichstc:ControlStrategyState"
    const val DEDIETRICHSTC_COOL_DOWN_SPEED_STATE = "dedietrichstc:CoolDownSpeedState"
    const val DEDIETRICHSTC_HEATING_CURVE_STATE = "dedietrichstc:HeatingCurveState"
    const val DEDIETRICHSTC_HEAT_UP_SPEED_STATE = "dedietrichstc:HeatUpSpeedState"
    const val DEDIETRICHSTC_WATER_FILLING_MODE_STATE = "dedietrichstc:WaterFillingModeState"
    const val DEDIETRICHSTC_WATER_FILLING_STATUS_STATE = "dedietrichstc:WaterFillingStatusState"
    const val DEDIETRICHSTC_WEBHOOK_ERROR_CODE_STATE = "dedietrichstc:WebhookErrorCodeState"
    const val DEDIETRICHSTC_WEBHOOK_ERROR_STATUS_STATE = "dedietrichstc:WebhookErrorStatusState"
    const val DEFROSTING_STATE = "modbus:DefrostingState"
    const val DEPLOYMENT_STATE = "core:DeploymentState"
    /**
     * DEROGATION_END_DATE_TIME_STATE and DEROGATION_END_TIME_STATE share
     * "core:DerogationEndDateTimeState", and DEROGATION_ON_OFF_STATE equals
     * CORE_DEROGATION_ON_OFF_STATE. The remaining time key is "io:", and the heating and DHW
     * derogation modes are "ovp:" keys.
     */
    const val DEROGATION_ACTIVATION_STATE = "core:DerogationActivationState"
    const val DEROGATION_END_DATE_TIME_STATE = "core:DerogationEndDateTimeState"
    const val DEROGATION_END_TIME_STATE = "core:DerogationEndDateTimeState"
    const val DEROGATION_ON_OFF_STATE = "core:DerogationOnOffState"
    const val DEROGATION_REMAINING_TIME_STATE = "io:DerogationRemainingTimeState"
    const val DEROGATION_START_DATE_TIME_STATE = "core:DerogationStartDateTimeState"
    /**
     * "core:PowerSourceType" has no "State" suffix, so code that appends "State" to build keys
     * will not reach it.
     */
    const val DEVICE_ATTRIBUTE_POWER_SOURCE_TYPE = "core:PowerSourceType"
    const val DEVICE_DEFECT_STATE = "core:DeviceDefectState"
    const val DEVICE_STATE_OPERATOR_NAME = "internal:OperatorNameState"
    const val DISCHARGE_GAS_TEMPERATURE_STATE = "modbus:DischargeGasTemperatureState"
    const val DISCHARGE_PRESSURE_STATE = "modbus:DischargePressureState"
    const val DISCHARGE_TEMPERATURE_STATE = "modbus:DischargeTemperatureState"
    const val ECO_MODE_OFFSET_STATE = "modbus:EcoModeOffsetState"
    const val ECO_MODE_OFFSET_TARGET_STATE = "modbus:EcoModeOffsetTargetState"
    const val ELECTRICAL_CONTRACT_STATE = "core:ElectricalContractNameState"
    const val ELECTRICAL_METER_TYPE_STATE = "core:ElectricalMeterTypeState"
    const val ELECTRIC_CURRENT_STATE = "core:ElectricCurrentState"
    /**
     * ELECTRIC_ENERGY_CONSUMPTION_STATE equals ENERGY_CONSUMPTION_STATE, and
     * ENERGY_GAS_CONSUMPTION_STATE equals GAS_CONSUMPTION_STATE. POWER_CONSUMPTION_STATE
     * ("core:ElectricPowerConsumptionState"), ELECTRIC_POWER_STATE ("ovp:ElectricPowerState") and
     * CORE_CURRENT_POWER_STATE are three distinct power keys.
     */
    const val ELECTRIC_ENERGY_CONSUMPTION_STATE = "core:ElectricEnergyConsumptionState"
    const val ELECTRIC_POWER_STATE = "ovp:ElectricPowerState"
    const val ELECTRIC_VOLTAGE_STATE = "core:ElectricVoltageState"
    const val ENERGY_CONSUMPTION_STATE = "core:ElectricEnergyConsumptionState"
    const val ENERGY_GAS_CONSUMPTION_STATE = "core:GasConsumptionState"
    const val ENERGY_MEASUREMENT_CATEGORY = "core:measurementcategory"
    /**
     * Many "enocean:" values end in "Component", "WithReCom" or "WithRemoteCommissioning" rather
     * than "State". The short and long spellings are different keys; for example, the type F
     * switch appears once with "WithReCom" and once with "WithRemoteCommissioning".
     */
    const val ENOCEAN_AVIDSEN_ROLLER_SHUTTER_COMPONENT_WITH_RE_COM = "enocean:EnOceanAvidsenRollerShutterComponentWithReCom"
    const val ENOCEAN_CALIBRATION_STATUS_STATE = "enocean:CalibrationStatusState"
    const val ENOCEAN_GENERIC_COUNTER_CHANNEL_00_STATE = "enocean:GenericCounterChannel00State"
    const val ENOCEAN_LAST_TIME_MAINTENANCE_STATE = "enocean:LastTimeMaintenanceState"
    const val ENOCEAN_LAST_TIME_MAINTENANCE_VALUE_TYPE = "enocean:LastTimeMaintenanceValueType"
    const val ENOCEAN_MICRO_PELT_VALVE_V2_WITH_REMOTE_COMMISSIONING_COMPONENT = "enocean:EnOceanMicroPeltValveV2WithRemoteCommissioningComponent"
    const val ENOCEAN_MICRO_PELT_VALVE_WITH_REMOTE_COMMISSIONING_COMPONENT = "enocean:EnOceanMicroPeltValveWithRemoteCommissioningComponent"
    const val ENOCEAN_ON_OFF_HEATING_SYSTEM_COMPONENT_WITH_RE_COM = "enocean:EnOceanOnOffHeatingSystemComponentWithReCom"
    const val ENOCEAN_PILOT_WIRE_COMPONENT_WITH_RE_COM = "enocean:EnOceanPilotWireComponentWithReCom"
    const val ENOCEAN_PMDM_VALVE_WITH_REMOTE_COMMISSIONING = "enocean:EnOceanPMDMValveWithRemoteCommissioning"
    /**
     * The value is "enocean:Profile", while the name reads PROFIL.
     */
    const val ENOCEAN_PROFIL = "enocean:Profile"
    const val ENOCEAN_REMOTE_COMMISSIONING_DEVICE_KEY = "enocean:RemoteCommissioningDeviceKeyState"
    /**
     * This value writes "Enoceanrollershutter" with "Enocean" (lower-case o), unlike the "EnOcean"
     * of its neighbours. Because matching is case-sensitive, compare against this constant rather
     * than a hand-built string.
     */
    const val ENOCEAN_ROLLER_SHUTTER_WITH_REMOTE_COMMISSIONING = "enocean:EnoceanRollerShutterWithRemoteCommissioning"
    const val ENOCEAN_SWITCH_ON_OFF_TYPE12_WITH_RE_COM = "enocean:EnOceanSwitchOnOffType12WithReCom"
    const val ENOCEAN_SWITCH_ON_OFF_TYPE8_WITH_RE_COM = "enocean:EnOceanSwitchOnOffType8WithReCom"
    const val ENOCEAN_SWITCH_ON_OFF_TYPE_F_WITH_REMOTE_COMMISSIONING = "enocean:EnOceanSwitchOnOffTypeFWithRemoteCommissioning"
    const val ENOCEAN_SWITCH_ON_OFF_TYPE_F_WITH_RE_COM = "enocean:EnOceanSwitchOnOffTypeFWithReCom"
    const val ENOCEAN_TARGET_HEATING_LEVEL_STATE = "enocean:TargetHeatingLevelState"
    const val ENOCEAN_VENETIAN_BLIND_CONTROLLER_WITH_REMOTE_COMMISSIONING = "enocean:EnOceanVenetianBlindControllerWithRemoteCommissioning"
    const val ENOCEAN_VOC_MEASURED_GAS_STATE = "enocean:EnOceanVOCMeasuredGasState"
    @Deprecated("Replace with CORE_ERROR_CODE_STATE", ReplaceWith("core:ErrorCodeState"))
    const val ERROR_CODE_STATE = "core:ErrorCodeState"
    /**
     * EVAPORATING_TEMPERATURE_STATE and EVAPORATION_TEMPERATURE_STATE are two distinct "modbus:"
     * keys.
     */
    const val EVAPORATING_TEMPERATURE_STATE = "modbus:EvaporatingTemperatureState"
    const val EVAPORATION_TEMPERATURE_STATE = "modbus:EvaporationTemperatureState"
    /**
     * This value equals OPERATING_MODE_STATE_TIMEOUT's. Its prefix is shared only with
     * OPERATING_MODE_STATE, which is why that plain name does not match "core:OperatingModeState".
     */
    const val EVO_HOME_TIMEOUT_DATE = "ramses:RAMSESOperatingModeTimeoutState"
    const val EVO_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val EXPECTED_NUMBER_OF_SHOWER_STATE = "core:ExpectedNumberOfShowerState"
    const val EXPECTED_PRESENCE_STATE = "io:ExpectedPresenceState"
    const val FOSSIL_ENERGY_CONSUMPTION_STATE = "core:FossilEnergyConsumptionState"
    const val GAS_CONSUMPTION_STATE = "core:GasConsumptionState"
    const val GAS_TEMPERATURE_STATE = "modbus:GasTemperatureState"
    const val GSM_REGISTRATION_STATE = "internal:GSMRegistrationState"
    const val HARDWARE_VERSION_STATE = "modbus:HardwareVersionState"
    /**
     * Most HEATER_ names are aliases of keys held elsewhere. For example,
     * HEATER_DEROGATED_TARGET_TEMPERATURE_STATE equals CORE_DEROGATED_TARGET_TEMPERATURE_STATE,
     * and HEATER_OCCUPANCY_ACTIVATION_STATE equals OCCUPANCY_ACTIVATION_STATE.
     * HEATER_OPEN_WINDOW_DETECTION_ACTIVATION_STATE equals the CORE_ open window key.
     */
    const val HEATER_ALLOW_FORCE_HEATING_STATE = "io:AllowForceHeatingState"
    const val HEATER_DEROGATED_TARGET_TEMPERATURE_STATE = "core:DerogatedTargetTemperatureState"
    const val HEATER_ECO_ROOM_TEMPERATURE_STATE = "core:EcoRoomTemperatureState"
    const val HEATER_EFFECTIVE_TEMPERATURE_SETPOINT = "io:EffectiveTemperatureSetpointState"
    const val HEATER_FORCE_HEATING_STATE = "io:ForceHeatingState"
    const val HEATER_OCCUPANCY_ACTIVATION_STATE = "core:OccupancyActivationState"
    const val HEATER_OPEN_WINDOW_DETECTION_ACTIVATION_STATE = "core:OpenWindowDetectionActivationState"
    const val HEATER_OPERATING_MODE_STATE = "core:OperatingModeState"
    /**
     * The value has "Target" in it, "core:PreviousTargetTemperatureState", a word the name leaves
     * out.
     */
    const val HEATER_PREVIOUS_TEMPERATURE_STATE = "core:PreviousTargetTemperatureState"
    const val HEATER_SCHEDULING_TYPE_STATE = "io:InternalExternalSchedulingTypeState"
    const val HEATER_SETPOINT_LOWERING_TEMP_IN_PROG_MODE_STATE = "io:SetpointLoweringTemperatureInProgModeState"
    /**
     * This holds "io:TimerForTransitoryStateState", the same string as
     * TIMER_FOR_TRANSITORY_STATE_STATE.
     */
    const val HEATER_SETPOINT_TIMER_TRANSITORY_STATE = "io:TimerForTransitoryStateState"
    const val HEATER_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    /**
     * HEAT_PUMP_ACTIVE_MODES_STATE and IO_HEAT_PUMP_ACTIVES_MODES_STATE share
     * "io:HeatPumpActivesModesState". IO_HEAT_PUMP_ACTIVE_STATE is a different key.
     */
    const val HEAT_PUMP_ACTIVE_MODES_STATE = "io:HeatPumpActivesModesState"
    const val HEAT_PUMP_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    /**
     * The names in this block share one leading word and hold "modbus:" keys, except the DHW
     * temperature entry, whose value is "core:DHWTemperatureState". The values write
     * "SwimmingPool" in camel case where the names run it together.
     */
    const val HITACHI_CONTROL_ANTI_LEGIONELLA_SETTING_TEMPERATURE_STATE = "modbus:ControlAntiLegionellaSettingTemperatureState"
    const val HITACHI_CONTROL_ANTI_LEGIONELLA_STATE = "modbus:ControlAntiLegionellaState"
    const val HITACHI_CONTROL_DHW_SETTING_TEMPERATURE_STATE = "modbus:ControlDHWSettingTemperatureState"
    const val HITACHI_CONTROL_DHW_STATE = "modbus:ControlDHWState"
    const val HITACHI_CONTROL_SWIMMINGPOOL_STATE = "modbus:ControlSwimmingPoolState"
    const val HITACHI_CONTROL_SWIMMINGPOOL_TEMPERATURE_STATE = "modbus:ControlSwimmingPoolSettingTemperatureState"
    const val HITACHI_DHW_MODE_STATE = "modbus:DHWModeState"
    const val HITACHI_DHW_TEMPERATURE_STATE = "core:DHWTemperatureState"
    const val HITACHI_STATUS_DHW_SETTING_TEMPERATURE_STATE = "modbus:StatusDHWSettingTemperatureState"
    const val HITACHI_STATUS_SWIMMINGPOOL_STATE = "modbus:StatusSwimmingPoolState"
    const val HITACHI_STATUS_SWIMMINGPOOL_TEMPERATURE_STATE = "modbus:StatusSwimmingPoolSettingTemperatureState"
    /**
     * This entry and SWIMMINGPOOL_SETTING_TEMPERATURE_STATE share
     * "modbus:SwimmingPoolTemperatureState". The values that do contain "SettingTemperature" are
     * the control and status keys above.
     */
    const val HITACHI_SWIMMINGPOOL_TEMPERATURE_STATE = "modbus:SwimmingPoolTemperatureState"
    const val HITACHI_YUTAKI_DHW_VIRTUAL_OPERATING_MODE_STATE = "modbus:YutakiDHWVirtualOperatingModeState"
    const val HLINK_COMMUNICATION_ALARM_STATE = "modbus:HLinkCommunicationAlarmState"
    const val HLINK_VIRTUAL_OPERATING_MODE_STATE = "ovp:HLinkVirtualOperatingModeState"
    const val HLRRWIFI_AUTO_MANU_WIFI_STATE = "hlrrwifi:AutoManuModeState"
    const val HOLIDAYS_TARGET_TEMPERATURE_STATE = "core:HolidaysTargetTemperatureState"
    /**
     * HOLIDAY_MODE_ZONE1_STATE equals HOLIDAY_MODE_ZONE_1_STATE, and likewise for zone 2. The
     * "core:" holiday keys use "Holidays" in the plural, for example HOLIDAY_STATE's
     * "core:HolidaysModeState".
     */
    const val HOLIDAY_MODE_END_DATE_TIME_STATE = "core:HolidaysModeEndDateTimeState"
    const val HOLIDAY_MODE_ZONE1_STATE = "modbus:HolidayModeZone1State"
    const val HOLIDAY_MODE_ZONE2_STATE = "modbus:HolidayModeZone2State"
    const val HOLIDAY_MODE_ZONE_1_STATE = "modbus:HolidayModeZone1State"
    const val HOLIDAY_MODE_ZONE_2_STATE = "modbus:HolidayModeZone2State"
    const val HOLIDAY_STATE = "core:HolidaysModeState"
    const val HOURS_ENERGY_COUNTER_STATE = "ovp:HoursEnergyCounterState"
    const val HUE_COLOR_MODE_STATE = "hue:HueColorModeState"
    const val HUE_MULTI_SOURCE_MODEL = "hue:MultiSourceModel"
    const val HUE_MULTI_SOURCE_POSITION = "hue:MultiSourcePosition"
    const val HUMIDITY_STATE = "core:HumidityState"
    /**
     * This is one of only two "knx:" keys here; the other is DHW_M_MODE_STATE.
     */
    const val HVAC_MODE_STATE = "knx:HVACModeState"
    const val HVAC_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val HYGROTHERMAL_COMFORT_STATE = "enocean:HygrothermalComfortState"
    const val IDENTIFIER_STATE_STATE = "core:IdentifierState"
    const val INDOOR_EXPANSION_VALVE_OPENING_STATE = "modbus:IndoorExpansionValveOpeningState"
    const val INDOOR_EXPANSION_VALVE_STATE = "modbus:IndoorExpansionValveState"
    const val INTENSITY_STATE = "core:IntensityState"
    const val INTERNAL_ALARM_DELAY_STATE = "internal:AlarmDelayState"
    const val INTERNAL_ALARM_MODE_STATE = "internal:CurrentAlarmModeState"
    const val INTERNAL_ALLOW_GSM_SWITCH_ALLOWED_STATE = "internal:AllowGSMSwitchState"
    const val INTERNAL_SIGNAL_STRENGTH_STATE = "internal:SignalStrengthState"
    const val INTRUSION_DETECTION_STATE = "internal:IntrusionDetectedState"
    const val INVERTER_OPERATION_FREQUENCY_STATE = "modbus:InverterOperationFrequencyState"
    /**
     * The IO_ block holds only "io:" keys. Some are current twins of deprecated names above; for
     * example, IO_ABSENCE_MODE_STATE matches ABSENCE_MODE_STATE.
     */
    const val IO_ABSENCE_MODE_STATE = "io:AbsenceModeState"
    const val IO_ABSENCE_SCHEDULING_AVAILABILITY_STATE = "io:AbsenceSchedulingAvailabilityState"
    const val IO_ABSENCE_SCHEDULING_MODE_STATE = "io:AbsenceSchedulingModeState"
    const val IO_ALLOW_FORCE_HEATING_STATE = "io:AllowForceHeatingState"
    const val IO_ATLANTIC_HEATER_TARGET_HEATING_STATE = "io:TargetHeatingLevelState"
    const val IO_ATLANTIC_HEAT_AIR_DEMAND_STATE = "io:AirDemandModeState"
    const val IO_ATLANTIC_HEAT_TIME_BEFORE_FILTER_CHANGE_STATE = "io:RemainingTimeBeforeFilterChangeState"
    const val IO_ATLANTIC_INLET_ENGINE_STATE = "io:InletEngineState"
    const val IO_ATLANTIC_OUTLET_ENGINE_STATE = "io:OutletEngineState"
    const val IO_ATLANTIC_VENTILATION_CONFIGURATION_MODE_STATE = "io:VentilationConfigurationModeState"
    const val IO_ATLANTIC_VENTILATION_MODE_STATE = "io:VentilationModeState"
    const val IO_AUTO_PROGRAM_STATE = "io:AutoProgramState"
    const val IO_AWAY_MODE_TARGET_TEMPERATURE_STATE = "io:AwayModeTargetTemperatureState"
    const val IO_BY_PASS_ACTTIVATON_STATE = "io:ByPassActivationState"
    const val IO_CONFIGURATION_SERVICES_STATE = "io:ConfigurationServicesState"
    const val IO_CURRENT_HEATING_MODE_STATE = "io:CurrentHeatingModeState"
    const val IO_DEROGATION_HEATING_MODE_STATE = "io:DerogationHeatingModeState"
    const val IO_DEROGATION_TYPE_STATE = "io:DerogationTypeState"
    const val IO_DHW_CAPACITY_STATE = "io:DHWCapacityState"
    const val IO_GEOFENCING_MODE_TARGET_TEMPERATURE_STATE = "io:GeofencingModeTargetTemperatureState"
    const val IO_HEAT_PUMP_ACTIVES_MODES_STATE = "io:HeatPumpActivesModesState"
    const val IO_HEAT_PUMP_ACTIVE_STATE = "io:HeatPumpActiveState"
    const val IO_LOCK_KEY_ACTIVATION_STATE = "io:LockKeyActivationState"
    const val IO_LVALVE_INSTALLATION_MODE_STATE = "io:ValveInstallationModeState"
    const val IO_MANUAL_MODE_TARGET_TEMPERATURE_STATE = "io:ManualModeTargetTemperatureState"
    const val IO_MODEL_STATE = "io:ModelState"
    const val IO_OPEN_WINDOW_DETECTED_TARGET_TEMPERATURE_STATE = "io:OpenWindowDetectedTargetTemperatureState"
    const val IO_POWER_STATE = "io:PowerState"
    const val IO_SENSOR_ROOM_STATE = "io:SensorRoomState"
    const val IO_VIBRATION_DETECTED_STATE = "io:VibrationDetectedState"
    const val IR_COMMAND_STATE = "rtn:IRCommandState"
    const val LAMP_TYPE = "core:LampType"
    const val LAST_CONNECTIVITY_SWITCH_STATE = "internal:LastConnectivitySwitchState"
    const val LAST_DEVICE_CONNECTION_STATE = "core:LastDeviceConnectionState"
    /**
     * LAST_PASS_APC_OPERATING_MODE_STATE and PASS_APC_OPERATING_MODE_STATE are distinct keys, so
     * the last and current operating modes never compare equal.
     */
    const val LAST_PASS_APC_OPERATING_MODE_STATE = "io:LastPassAPCOperatingModeState"
    const val LCD_CENTRAL_MODE_STATE = "modbus:LCDCentralModeState"
    const val LCD_SOFTWARE_NUMBER_STATE = "modbus:LCDSoftwareNumberState"
    const val LEAVE_HOME_WIFI_STATE = "hlrrwifi:LeaveHomeState"
    const val LEVEL_STATE = "core:LevelState"
    const val LIGHTING_LED_POD_MODE_STATE = "internal:LightingLedPodModeState"
    /**
     * LEVEL_STATE, LIGHT_INTENSITY_STATE, LIGHT_STATE, CORE_LIGHT_ON_INTENSITY_STATE and
     * CORE_INTENSITY_STATE are five separate "core:" keys. Only CORE_INTENSITY_STATE has an alias,
     * INTENSITY_STATE.
     */
    const val LIGHT_INTENSITY_STATE = "core:LightIntensityState"
    const val LIGHT_STATE = "core:LightState"
    const val LIQUID_TEMPERATURE_STATE = "modbus:LiquidTemperatureState"
    const val LIQUID_TEMPERATURE_THMI_STATE = "modbus:LiquidTemperatureTHMIState"
    const val LOCKED_BUTTON_STATE = "core:LockedButtonState"
    /**
     * This equals PRIORITY_LOCK_ORIGINATOR_STATE ("io:PriorityLockOriginatorState"). The priority
     * lock level is also an "io:" key, but the lock timer is "core:PriorityLockTimerState".
     */
    const val LOCK_ORIGIN_STATE = "io:PriorityLockOriginatorState"
    const val LOCK_UNLOCK_STATE = "core:LockedUnlockedState"
    const val LOWER_CLOSURE_STATE = "core:LowerClosureState"
    /**
     * Every LPB_ name holds an "lpb:" key. LPB_HOLIDAYS_PERIOD_FIRST_DAY_STATE equals
     * LPB_HOLIDAY_PERIOD1_FIRST_DAY_STATE, and the two last-day names share one key too; all of
     * these values name Period1.
     */
    const val LPB_CC1_STATUS_STATE = "lpb:CC1StatusState"
    const val LPB_CLOCK_TIME_STATE = "lpb:ClockTimeState"
    const val LPB_COOLING_CIRCUIT_TYPE_STATE = "lpb:CoolingCircuitTypeState"
    const val LPB_FRIDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:FridayTimeSwitchScheduleState"
    const val LPB_FROST_PROTECTION_TEMPERATURE_STATE = "lpb:FrostProtectionTemperatureState"
    const val LPB_HC1_STATUS_STATE = "lpb:HC1StatusState"
    const val LPB_HC2_STATUS_STATE = "lpb:HC2StatusState"
    const val LPB_HOLIDAYS_PERIOD_FIRST_DAY_STATE = "lpb:HolidaysPeriod1FirstDayState"
    const val LPB_HOLIDAYS_PERIOD_LAST_DAY_STATE = "lpb:HolidaysPeriod1LastDayState"
    const val LPB_HOLIDAY_PERIOD1_FIRST_DAY_STATE = "lpb:HolidaysPeriod1FirstDayState"
    const val LPB_HOLIDAY_PERIOD1_LAST_DAY_STATE = "lpb:HolidaysPeriod1LastDayState"
    const val LPB_MONDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:MondayTimeSwitchScheduleState"
    /**
     * "lpb:OperatingMode" and "lpb:OperatingModeState" are distinct keys.
     */
    const val LPB_OPERATING_MODE = "lpb:OperatingMode"
    const val LPB_OPERATING_MODE_STATE = "lpb:OperatingModeState"
    const val LPB_REDUCED_TEMPERATURE_STATE = "lpb:ReducedTemperatureState"
    const val LPB_ROOM_TEMPERATURE_HC1_STATE = "lpb:RoomTemperatureHC1State"
    const val LPB_ROOM_TEMPERATURE_HC2_STATE = "lpb:RoomTemperatureHC2State"
    const val LPB_SATURDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:SaturdayTimeSwitchScheduleState"
    const val LPB_SUNDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:SundayTimeSwitchScheduleState"
    const val LPB_TARGET_TEMPERATURE_HC1_STATE = "lpb:TargetTemperatureHC1State"
    const val LPB_TARGET_TEMPERATURE_HC2_STATE = "lpb:TargetTemperatureHC2State"
    const val LPB_THURSDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:ThursdayTimeSwitchScheduleState"
    const val LPB_TUESDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:TuesdayTimeSwitchScheduleState"
    const val LPB_WEDNESDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:WednesdayTimeSwitchScheduleState"
    const val LUMINANCE_STATE = "core:LuminanceState"
    /**
     * "core:MacAddress" is distinct from CORE_NETWORK_MAC_STATE ("core:NetworkMacState").
     */
    const val MAC_ADDRESS = "core:MacAddress"
    const val MAINTENANCE_RADIO_PART_BATTERY_STATE = "io:MaintenanceRadioPartBatteryState"
    const val MAINTENANCE_SENSOR_PART_BATTERY_STATE = "io:MaintenanceSensorPartBatteryState"
    /**
     * Several pairs share their text after the colon and differ in prefix: main operation, mode
     * change, temperature change, room temperature and fan speed each have an "ovp:" name and a
     * _WIFI_ name. The two keys in each pair never compare equal.
     */
    const val MAIN_OPERATION_STATE = "ovp:MainOperationState"
    const val MAIN_OPERATION_WIFI_STATE = "hlrrwifi:MainOperationState"
    @Deprecated("Replace with CORE_MANUFACTURER_NAME_STATE", ReplaceWith("core:ManufacturerNameState"))
    const val MANUFACTURER_NAME_STATE = "core:ManufacturerNameState"
    const val MAXIMAL_SHOWER_MANUAL_MODE_STATE = "core:MaximalShowerManualModeState"
    const val MAXIMUM_COMFORT_TEMPERATURE_STATE = "core:MaximumComfortTemperatureState"
    const val MAXIMUM_HEATING_LEVEL_STATE = "io:MaximumHeatingLevelState"
    const val MAXIMUM_HEATING_TARGET_TEMPERATURE_STATE = "core:MaximumHeatingTargetTemperatureState"
    const val MAXIMUM_REDUCED_TEMPERATURE_STATE = "core:MaximumReducedTemperatureState"
    const val MAXIMUM_TARGET_TEMPERATURE_STATE = "core:MaximumTargetTemperatureState"
    /**
     * The sensed and settable min and max keys end without "State", so they cannot be built from
     * the usual "...State" pattern.
     */
    const val MAX_SENSED_VALUE = "core:MaxSensedValue"
    const val MAX_SETTABLE_VALUE = "core:MaxSettableValue"
    /**
     * MEASURED_VALUE_TYPE and MESURED_VALUE_TYPE both hold "core:MeasuredValueType", so either
     * name reaches the same key.
     */
    const val MEASURED_VALUE_TYPE = "core:MeasuredValueType"
    const val MEMORIZED_SIMPLE_VOLUME_STATE = "io:MemorizedSimpleVolumeState"
    const val MESURED_VALUE_TYPE = "core:MeasuredValueType"
    const val MINIBOX_PROG_MODE_STATE_STATE = "ovp:MiniboxProgModeState"
    const val MINIMAL_SHOWER_MANUAL_MODE_STATE = "core:MinimalShowerManualModeState"
    const val MINIMUM_COMFORT_TEMPERATURE_STATE = "core:MinimumComfortTemperatureState"
    const val MINIMUM_REDUCED_TEMPERATURE_STATE = "core:MinimumReducedTemperatureState"
    const val MINIMUM_TARGET_TEMPERATURE_STATE = "core:MinimumTargetTemperatureState"
    const val MIN_SENSED_VALUE = "core:MinSensedValue"
    const val MIN_SETTABLE_VALUE = "core:MinSettableValue"
    const val MIXING_VALVE_POSITION_STATE = "modbus:MixingValvePositionState"
    /**
     * "modbuslink:" and "modbus:" are different prefixes, so a modbuslink key never equals a
     * modbus key with the same remainder.
     */
    const val MODBUSLINK_DHW_CAPACITY_STATE = "modbuslink:DHWCapacityState"
    const val MODBUSLINK_IHM_TYPE_STATE = "modbuslink:IHMTypeState"
    const val MODBUSLINK_NUMBER_CONTROL_SHOWER_REQUEST_STATE = "modbuslink:NumberControlShowerRequestState"
    const val MODBUSLINK_OPERATING_RANGE_STATE = "modbuslink:OperatingRangeState"
    const val MODBUS_ALARM_NUMBER_STATE = "modbus:AlarmNumberState"
    const val MODBUS_AUTO_MANU_MODE_ZONE1_STATE = "modbus:AutoManuModeZone1State"
    const val MODBUS_AUTO_MANU_MODE_ZONE2_STATE = "modbus:AutoManuModeZone2State"
    const val MODBUS_AUTO_MANU_MODE_ZONE_1_STATE = "modbus:AutoManuModeZone1State"
    const val MODBUS_AUTO_MANU_MODE_ZONE_2_STATE = "modbus:AutoManuModeZone2State"
    @Deprecated("Replace with IO_MODEL_STATE", ReplaceWith("io:ModelState"))
    const val MODEL_STATE = "io:ModelState"
    const val MODE_CHANGE_STATE = "ovp:ModeChangeState"
    const val MODE_CHANGE_WIFI_STATE = "hlrrwifi:ModeChangeState"
    const val MONDAY_TIME_PROGRAM_STATE = "core:MondayTimeProgramState"
    const val MOVING_STOPPED_STATE = "core:MovingStoppedState"
    const val MYFOX_ALARM_STATUS_STATE = "myfox:AlarmStatusState"
    const val MYFOX_SHUTTER_STATUS_STATE = "myfox:ShutterStatusState"
    @Deprecated("Replace with CORE_NAME_STATE", ReplaceWith("core:NameState"))
    const val NAME_STATE = "core:NameState"
    const val NATIVE_FUNCTIONAL_LEVEL_STATE = "io:NativeFunctionalLevelState"
    const val NB_SEC_AFTER_LAST_DETECT_STATE = "ovp:NbSecAfterLastDetectState"
    const val NEIGHBOURS_ADDRESSES_STATE = "core:NeighboursAddressesState"
    const val NEST_MAXIMUM_LOCKED_TEMPERATURE_STATE = "nest:NestMaximumLockedTemperatureState"
    const val NEST_MINIMUM_LOCKED_TEMPERATURE_STATE = "nest:NestMinimumLockedTemperatureState"
    const val NEST_OPERATING_MODE_STATE = "nest:NestOperatingModeState"
    const val NETATMO_PILOT_WIRE_MODE_STATE = "netatmo:NetatmoPilotWireModeState"
    const val NETATMO_ROOM_ID = "netatmo:RoomId"
    const val NUMBER_OF_SHOWER_REMAINING_STATE = "core:NumberOfShowerRemainingState"
    const val NUMBER_OF_TANK_STATE = "core:NumberOfTankState"
    const val OCCUPANCY_ACTIVATION_STATE = "core:OccupancyActivationState"
    const val OCCUPANCY_SENSOR_STATUS_STATE = "core:OccupancySensorStatusState"
    const val OCCUPANCY_STATE = "core:OccupancyState"
    const val OGP_FEATURES = "ogp:Features"
    /**
     * The open and closed keys are all distinct: "core:OnOffState", "OpenedClosedState",
     * "OpenClosedState", "OpenCloseState", "OpenState", "OpenClosedPartialState",
     * "OpenClosedTiltState", "OpenClosedPedestrianState" and "OpenClosedUnknownState".
     * OPEN_CLOSE_UNKNOWN_STATE holds "OpenClosed", not "OpenClose". OPENING_PERCENTAGE_STATE is a
     * "zwave:" key.
     */
    const val ON_OFF_STATE = "core:OnOffState"
    const val OPENED_CLOSED_STATE = "core:OpenedClosedState"
    const val OPENING_PERCENTAGE_STATE = "zwave:OpeningPercentageState"
    const val OPEN_CLOSED_PARTIAL_STATE = "core:OpenClosedPartialState"
    const val OPEN_CLOSED_PEDESTRIAN_POSITION = "core:OpenClosedPedestrianState"
    const val OPEN_CLOSED_STATE = "core:OpenClosedState"
    const val OPEN_CLOSED_TILT_STATE = "core:OpenClosedTiltState"
    const val OPEN_CLOSE_STATE = "core:OpenCloseState"
    const val OPEN_CLOSE_UNKNOWN_STATE = "core:OpenClosedUnknownState"
    const val OPEN_STATE = "core:OpenState"
    const val OPERATING_MODE_STATE = "ramses:RAMSESOperatingModeState"
    const val OPERATING_MODE_STATE_TIMEOUT = "ramses:RAMSESOperatingModeTimeoutState"
    const val OPERATIONAL_STATUS_STATE = "core:OperationalStatusState"
    const val OPERATION_STATE = "modbus:OperationState"
    const val OUTDOOR_AMBIENT_TEMPERATURE_STATE = "modbus:OutdoorAmbientTemperatureState"
    const val OUTDOOR_EXPENSION_VALVE_STATE = "modbus:OutdoorExpansionValveState"
    const val OUTDOOR_UNIT_AMBIENT_STATE = "modbus:OutdoorUnitAmbientState"
    const val OVP_ABSCENCE_TIME_STATE = "ovp:AbscenceTimeState"
    const val OVP_DIAGNOSTIC_CODE_STATE = "ovp:DiagnosticCodeState"
    const val PAIRED_MIDROMODULE_WITH_LOW_BATTERY_STATE = "io:PairedMicroModuleWithLowBatteryState"
    const val PARTIAL_CONSUMPTION_ALL_TARIFF_STATE = "core:PartialConsumptionAllTariffState"
    /**
     * The nine PASS_APC_ names hold nine distinct "io:" keys covering cooling, DHW, heating,
     * operating mode and product type.
     */
    const val PASS_APC_COOLING_MODE_STATE = "io:PassAPCCoolingModeState"
    const val PASS_APC_COOLING_PROFILE_STATE = "io:PassAPCCoolingProfileState"
    const val PASS_APC_DHW_CONFIGURATION_STATE = "io:PassAPCDHWConfigurationState"
    const val PASS_APC_DHW_MODE_STATE = "io:PassAPCDHWModeState"
    const val PASS_APC_DHW_PROFILE_STATE = "io:PassAPCDHWProfileState"
    const val PASS_APC_HEATING_MODE_STATE = "io:PassAPCHeatingModeState"
    const val PASS_APC_HEATING_PROFILE_STATE = "io:PassAPCHeatingProfileState"
    const val PASS_APC_OPERATING_MODE_STATE = "io:PassAPCOperatingModeState"
    const val PASS_APC_PRODUCT_TYPE_STATE = "io:PassAPCProductTypeState"
    const val PCB1_SOFTWARE_NUMBER_STATE = "modbus:PCB1SoftwareNumberState"
    const val PEOPLE_COUNT = "core:PeopleCount"
    const val PICTO_STATE = "io:PictoState"
    const val POWER_CONSUMPTION_STATE = "core:ElectricPowerConsumptionState"
    @Deprecated("Replace with IO_POWER_STATE", ReplaceWith("io:PowerState"))
    const val POWER_STATE = "io:PowerState"
    const val PRECOMFORT_TARGET_TEMPERATURE_STATE = "core:PrecomfortTargetTemperatureState"
    const val PRIORITY_LOCK_LEVEL_STATE = "io:PriorityLockLevelState"
    const val PRIORITY_LOCK_ORIGINATOR_STATE = "io:PriorityLockOriginatorState"
    const val PRIORITY_LOCK_TIMER_STATE = "core:PriorityLockTimerState"
    @Deprecated("Replace with CORE_PRODUCT_MODEL_NAME_STATE", ReplaceWith("core:ProductModelNameState"))
    const val PRODUCT_MODEL_NAME_STATE = "core:ProductModelNameState"
    const val PRODUCT_SPEC_CODE_STATE = "modbus:ProductSpecCodeState"
    const val PROGRAMMING_AVAILABLE_STATE = "core:ProgrammingAvailableState"
    const val PROGRAMMING_SLOTS_STATE = "io:ProgrammingSlotsState"
    const val PROG_COMMAND_STATE = "io:ProgCommandState"
    /**
     * The value names an angle, "core:ProjectionAngleState", which the name leaves out.
     */
    const val PROJECTION_STATE = "core:ProjectionAngleState"
    const val RAIN_STATE = "core:RainState"
    /**
     * The unit key is "core:ReducedTemperatureUnitState", with no "TargetRoom" in it.
     * REDUCED_TEMPERATURE_STATE is "core:", and LPB_REDUCED_TEMPERATURE_STATE is the separate
     * "lpb:" key.
     */
    const val REDUCED_TARGET_ROOM_TEMPERATURE_UNIT_STATE = "core:ReducedTemperatureUnitState"
    const val REDUCED_TEMPERATURE_STATE = "core:ReducedTemperatureState"
    const val REGULATION_MODE_STATE = "core:RegulationModeState"
    const val REMAINING_TIME_STATE = "core:RemainingTimeState"
    /**
     * This holds "core:RemoteCommissioningDevicesState". It is distinct from
     * ENOCEAN_REMOTE_COMMISSIONING_DEVICE_KEY, which is an "enocean:" key.
     */
    const val REMOTE_COMMISSIONING_DEVICES = "core:RemoteCommissioningDevicesState"
    const val REPEATER_LEVEL_STATE = "enocean:RepeaterLevelState"
    const val REPORT_SENT_ON_PRESSING_BUTTON_CONFIGURATION_STATE = "core:ReportSentOnPressingButtonConfigurationState"
    const val RETRY_CODE_STATE = "modbus:RetryCodeState"
    const val RGB_COLOR_STATE = "core:RGBColorState"
    /**
     * "core:RollerShutterClosureState" is distinct from CLOSURE_STATE's "core:ClosureState".
     */
    const val ROLLER_SHUTTER_STATE = "core:RollerShutterClosureState"
    /**
     * ROOM_AMBIENT_TEMPERATURE_STATUS_ZONE_1_STATE equals ROOM_TEMPERATURE1_STATE, and zone 2
     * likewise. The control zone keys are different strings from the status ones.
     */
    const val ROOM_AMBIENT_TEMPERATURE_CONTROL_ZONE_1_STATE = "modbus:RoomAmbientTemperatureControlZone1State"
    const val ROOM_AMBIENT_TEMPERATURE_CONTROL_ZONE_2_STATE = "modbus:RoomAmbientTemperatureControlZone2State"
    const val ROOM_AMBIENT_TEMPERATURE_STATUS_ZONE_1_STATE = "modbus:RoomAmbientTemperatureStatusZone1State"
    const val ROOM_AMBIENT_TEMPERATURE_STATUS_ZONE_2_STATE = "modbus:RoomAmbientTemperatureStatusZone2State"
    const val ROOM_TEMPERATURE1_STATE = "modbus:RoomAmbientTemperatureStatusZone1State"
    const val ROOM_TEMPERATURE2_STATE = "modbus:RoomAmbientTemperatureStatusZone2State"
    const val ROOM_TEMPERATURE_STATE = "ovp:RoomTemperatureState"
    const val ROOM_TEMPERATURE_WIFI_STATE = "hlrrwifi:RoomTemperatureState"
    const val ROOM_THERMOSTAT_SET_TEMPERATURE_C1_STATE = "modbus:RoomThermostatSetTemperatureC1State"
    const val ROOM_THERMOSTAT_SET_TEMPERATURE_C2_STATE = "modbus:RoomThermostatSetTemperatureC2State"
    const val ROOM_THERMOSTAT_TEMPERATURE_C1_STATE = "modbus:RoomThermostatTemperatureC1State"
    const val ROOM_THERMOSTAT_TEMPERATURE_C2_STATE = "modbus:RoomThermostatTemperatureC2State"
    @Deprecated("Replace with CORE_RSSI_LEVEL_STATE", ReplaceWith("core:RSSILevelState"))
    const val RSSI_LEVEL_STATE = "core:RSSILevelState"
    const val RSSI_QUALITY_STATE = "core:RSSIQualityState"
    const val RTS_DIY = "rts:diy"
    const val SATURDAY_TIME_PROGRAM_STATE = "core:SaturdayTimeProgramState"
    const val SECOND_AMBIENT_AVERAGE_TEMPERATURE_STATE = "modbus:SecondAmbientAverageTemperatureState"
    const val SECOND_AMBIENT_TEMPERATURE_STATE = "modbus:SecondAmbientTemperatureState"
    const val SECOND_ENGINE_CLOSURE_STATE = "bft:SecondEngineClosureSate"
    /**
     * The value is "core:SecuredPositionTemperatureState", which contains "Position".
     */
    const val SECURED_TEMPERATURE_STATE = "core:SecuredPositionTemperatureState"
    const val SENSOR_BATTERY_DEFAULT_STATE = "core:SensorDefectState"
    const val SENSOR_SENSING_STATE = "core:SensingState"
    /**
     * Each "zwave:" set point value joins its two-word kind with only the first letter
     * capitalised, for example "SetPointAutochangeoverValueState" or "SetPointAwaycoolValueState".
     * Case-sensitive matching needs exactly that form. SET_POINT_STATE_TYPE holds
     * "zwave:SetPointTypeState", with the words in the other order.
     */
    const val SET_POINT_AUTO_CHANGE_OVER_VALUE_STATE = "zwave:SetPointAutochangeoverValueState"
    const val SET_POINT_AWAY_COOL_VALUE_STATE = "zwave:SetPointAwaycoolValueState"
    const val SET_POINT_AWAY_HEAT_VALUE_STATE = "zwave:SetPointAwayheatValueState"
    const val SET_POINT_COOLING_VALUE_STATE = "zwave:SetPointCoolingValueState"
    const val SET_POINT_DRY_VALUE_STATE = "zwave:SetPointDryValueState"
    const val SET_POINT_ENERGY_COOL_VALUE_STATE = "zwave:SetPointEnergycoolValueState"
    const val SET_POINT_ENERGY_HEAT_VALUE_STATE = "zwave:SetPointEnergyheatValueState"
    const val SET_POINT_FULL_POWER_VALUE_STATE = "zwave:SetPointFullpowerValueState"
    const val SET_POINT_FURNACE_VALUE_STATE = "zwave:SetPointFurnaceValueState"
    const val SET_POINT_HEATING_VALUE_STATE = "zwave:SetPointHeatingValueState"
    const val SET_POINT_MOIST_VALUE_STATE = "zwave:SetPointMoistValueState"
    const val SET_POINT_STATE_TYPE = "zwave:SetPointTypeState"
    const val SET_POINT_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val SIM_CARD_ACTIVATION_STATE = "internal:SIMCardActivationState"
    const val SIM_CARD_CONNECTIVITY_STATE = "internal:SIMCardConnectivityState"
    const val SIM_CARD_STATUS_STATE = "internal:SIMCardStatusState"
    const val SINGLE_ENGINE_STATE = "bft:SingleEngineState"
    const val SIREN_STATUS = "internal:SirenStatusState"
    /**
     * SLATE_ORIENTATION_STATE ("core:SlateOrientationState") and SLATS_ORIENTATION_STATE
     * ("core:SlatsOrientationState") are distinct keys one letter apart. SLATS_OPEN_CLOSED_STATE
     * is a third key.
     */
    const val SLATE_ORIENTATION_STATE = "core:SlateOrientationState"
    const val SLATS_OPEN_CLOSED_STATE = "core:SlatsOpenClosedState"
    const val SLATS_ORIENTATION_STATE = "core:SlatsOrientationState"
    const val SMOKE_STATE = "core:SmokeState"
    const val SOFTWARE_NUMBER_STATE = "modbus:SoftwareNumberState"
    const val SOFTWARE_VERSION_STATE = "modbus:SoftwareVersionState"
    /**
     * These ten values share one prefix that differs from the first word of their names, so a
     * search by name prefix does not find their keys. Several have "io:" counterparts with the
     * same remainder, for example IO_AWAY_MODE_TARGET_TEMPERATURE_STATE. Those counterparts are
     * separate keys.
     */
    const val LORVIVIK_THERMOSTAT_AT_HOME_TARGET_TEMPERATURE_STATE = "somfythermostat:AtHomeTargetTemperatureState"
    const val LORVIVIK_THERMOSTAT_AWAY_MODE_TARGET_TEMPERATURE_STATE = "somfythermostat:AwayModeTargetTemperatureState"
    const val LORVIVIK_THERMOSTAT_DEROGATION_HEATING_MODE_STATE = "somfythermostat:DerogationHeatingModeState"
    const val LORVIVIK_THERMOSTAT_DEROGATION_TYPE_STATE = "somfythermostat:DerogationTypeState"
    const val LORVIVIK_THERMOSTAT_FREEZE_MODE_TARGET_TEMPERATURE_STATE = "somfythermostat:FreezeModeTargetTemperatureState"
    const val LORVIVIK_THERMOSTAT_GEOFENCING_MODE_TARGET_TEMPERATURE_STATE = "somfythermostat:GeofencingModeTargetTemperatureState"
    const val LORVIVIK_THERMOSTAT_HEATING_MODE_STATE = "somfythermostat:HeatingModeState"
    const val LORVIVIK_THERMOSTAT_MANUAL_MODE_TARGET_TEMPERATURE_STATE = "somfythermostat:ManualModeTargetTemperatureState"
    const val LORVIVIK_THERMOSTAT_SLEEPING_MODE_TARGET_TEMPERATURE_STATE = "somfythermostat:SleepingModeTargetTemperatureState"
    const val LORVIVIK_THERMOSTAT_SUDDEN_DROP_MODE_TARGET_TEMPERATURE_STATE = "somfythermostat:SuddenDropModeTargetTemperatureState"
    const val SPACE_MODE_STATE = "modbus:SpaceModeState"
    /**
     * The red, green and blue intensity names start with STATE_ but hold ordinary
     * "core:...ColorIntensityState" keys. They are distinct from CORE_RGB_COLOR_STATE and
     * RGB_COLOR_STATE, which share "core:RGBColorState".
     */
    const val STATE_BLUE_COLOR_INTENSITY = "core:BlueColorIntensityState"
    const val STATE_C02_CONCENTRATION = "core:CO2ConcentrationState"
    const val STATE_GREEN_COLOR_INTENSITY = "core:GreenColorIntensityState"
    /**
     * Memorised positions 1 to 3 each have a position key and a name key. Only position 1 also has
     * an orientation key.
     */
    const val STATE_MEMORIZED_1_ORIENTATION_STATE = "core:Memorized1OrientationState"
    const val STATE_MEMORIZED_1_POSITION = "core:Memorized1PositionState"
    const val STATE_MEMORIZED_1_POSITION_NAME = "core:Memorized1PositionNameState"
    const val STATE_MEMORIZED_2_POSITION = "core:Memorized2PositionState"
    const val STATE_MEMORIZED_2_POSITION_NAME = "core:Memorized2PositionNameState"
    const val STATE_MEMORIZED_3_POSITION = "core:Memorized3PositionState"
    const val STATE_MEMORIZED_3_POSITION_NAME = "core:Memorized3PositionNameState"
    const val STATE_RAIN_ALARM = "core:RainAlarmState"
    const val STATE_RED_COLOR_INTENSITY = "core:RedColorIntensityState"
    /**
     * "core:RelativeHumidityState", HUMIDITY_STATE's "core:HumidityState" and
     * CORE_CURRENT_RELATIVE_HUMIDITY_STATE's lower-case "core:currentRelativeHumidityState" are
     * three distinct keys.
     */
    const val STATE_RELATIVE_HUMIDITY_STATE = "core:RelativeHumidityState"
    const val STATUS_ANTI_LEGIONELLA_SETTING_TEMPERATURE_STATE = "modbus:StatusAntiLegionellaSettingTemperatureState"
    const val STATUS_ANTI_LEGIONELLA_STATE = "modbus:StatusAntiLegionellaState"
    const val STATUS_BLOCK_MENU_STATE = "modbus:StatusBlockMenuState"
    /**
     * STATUS_CIRCUIT1_STATE equals STATUS_CIRCUIT_1_STATE, and likewise for circuit 2. As in the
     * zone names above, the underscore before the digit exists only in the names.
     */
    const val STATUS_CIRCUIT1_STATE = "modbus:StatusCircuit1State"
    const val STATUS_CIRCUIT2_STATE = "modbus:StatusCircuit2State"
    const val STATUS_CIRCUIT_1_STATE = "modbus:StatusCircuit1State"
    const val STATUS_CIRCUIT_2_STATE = "modbus:StatusCircuit2State"
    const val STATUS_COMMUNICATION_ALARM_BIT_STATE = "modbus:StatusCommunicationAlarmBitState"
    const val STATUS_COOLING_OCT_ZONE_1_STATE = "modbus:StatusCoolingOTCZone1State"
    const val STATUS_COOLING_OCT_ZONE_2_STATE = "modbus:StatusCoolingOTCZone2State"
    const val STATUS_DHW_STATE = "modbus:StatusDHWState"
    const val STATUS_HEATING_OCT_ZONE_1_STATE = "modbus:StatusHeatingOTCZone1State"
    const val STATUS_HEATING_OCT_ZONE_2_STATE = "modbus:StatusHeatingOTCZone2State"
    @Deprecated("Replace with CORE_STATUS_STATE", ReplaceWith("core:StatusState"))
    const val STATUS_STATE = "core:StatusState"
    const val STATUS_UNIT_MODE_STATE = "modbus:StatusUnitModeState"
    const val SUCTION_PRESSURE_STATE = "modbus:SuctionPressureState"
    const val SUCTION_TEMPERATURE_STATE = "modbus:SuctionTemperatureState"
    const val SUNDAY_TIME_PROGRAM_STATE = "core:SundayTimeProgramState"
    const val SWIMMINGPOOL_SETTING_TEMPERATURE_STATE = "modbus:SwimmingPoolTemperatureState"
    const val SWING_WIFI_STATE = "hlrrwifi:SwingState"
    const val SYSTEM_CONFIGURATION_STATE = "modbus:SystemConfigurationState"
    const val SYSTEM_STATUS_2_STATE = "modbus:SystemStatus2State"
    const val TAHOMA_ROOM_THERMOSTAT_AVAILABLE_STATE = "modbus:TahomaRoomThermostatAvailableState"
    const val TARGET_ALARM_MODE_STATE = "internal:TargetAlarmModeState"
    /**
     * "core:TargetDHWTemperatureState" is distinct from DHW_TARGET_TEMPERATURE_STATE, which holds
     * the shared "core:TargetTemperatureState".
     */
    const val TARGET_DHW_TEMPERATURE_STATE = "core:TargetDHWTemperatureState"
    const val TARGET_HEATING_LEVEL_STATE = "enocean:TargetHeatingLevelState"
    /**
     * TARGET_ROOM_TEMPERATURE_STATE and TARGET_TEMPERATURE_STATE share
     * "core:TargetRoomTemperatureState". The unit key has "core:TargetRoomTemperatureUnitState" to
     * itself.
     */
    const val TARGET_ROOM_TEMPERATURE_STATE = "core:TargetRoomTemperatureState"
    const val TARGET_ROOM_TEMPERATURE_UNIT_STATE = "core:TargetRoomTemperatureUnitState"
    const val TARGET_TEMPERATURE_STATE = "core:TargetRoomTemperatureState"
    /**
     * The temperature change and temporary temperature keys here are "ovp:". Only the temperature
     * change has a _WIFI_ counterpart, under "hlrrwifi:".
     */
    const val TEMPERATURE_CHANGE_STATE = "ovp:TemperatureChangeState"
    const val TEMPERATURE_CHANGE_WIFI_STATE = "hlrrwifi:TemperatureChangeState"
    const val TEMPERATURE_STATE = "core:TemperatureState"
    const val TEMPORARY_TEMPERATURE_MAX_STATE = "ovp:TemporaryTemperatureMaxState"
    const val TEMPORARY_TEMPERATURE_MIN_STATE = "ovp:TemporaryTemperatureMinState"
    const val TEMPORARY_TEMPERATURE_STATE = "ovp:TemporaryTemperatureState"
    const val THERMAL_CONFIGURATION_STATE = "core:ThermalConfigurationState"
    const val THERMAL_ENERGY_CONSUMPTION_STATE = "core:ThermalEnergyConsumptionState"
    const val THERMAL_OPERATING_MODE_STATE = "core:OperatingModeState"
    const val THERMAL_SCHEDULING_AVAILABILITY_STATE = "io:ThermalSchedulingAvailabilityState"
    const val THERMAL_SCHEDULING_MODE_STATE = "io:ThermalSchedulingModeState"
    /**
     * The three "zwave:" thermostat mode keys are distinct. The target one holds
     * "zwave:ThermostatTargetModeAliasState", with "Target" placed before "Mode".
     */
    const val THERMOSTAT_MODE = "zwave:ThermostatModeState"
    const val THERMOSTAT_MODE_ALIAS_STATE = "zwave:ThermostatModeAliasState"
    const val THERMOSTAT_MODE_TARGET_STATE = "zwave:ThermostatTargetModeAliasState"
    const val THERMOSTAT_OFFSET_STATE = "core:ThermostatOffsetState"
    const val THERMOSTAT_SETTING_CONTROL_ZONE_1_STATE = "modbus:ThermostatSettingControlZone1State"
    const val THERMOSTAT_SETTING_CONTROL_ZONE_2_STATE = "modbus:ThermostatSettingControlZone2State"
    const val THERMOSTAT_SETTING_STATUS_ZONE_1_STATE = "modbus:ThermostatSettingStatusZone1State"
    const val THERMOSTAT_SETTING_STATUS_ZONE_2_STATE = "modbus:ThermostatSettingStatusZone2State"
    const val THERMOSTAT_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val THURSDAY_TIME_PROGRAM_STATE = "core:ThursdayTimeProgramState"
    const val TILT_STATE = "core:TiltedState"
    const val TIMER_FOR_TRANSITORY_STATE_STATE = "io:TimerForTransitoryStateState"
    @Deprecated("Replace with CORE_TIMER_STATE", ReplaceWith("core:TimerState"))
    const val TIMER_STATE = "core:TimerState"
    /**
     * TIME_PROGRAM_1_STATE to TIME_PROGRAM_4_STATE and TIME_PROGRAM_STATE are five distinct
     * "core:" keys. None of them equals the weekday time program keys.
     */
    const val TIME_PROGRAM_1_STATE = "core:TimeProgram1State"
    const val TIME_PROGRAM_2_STATE = "core:TimeProgram2State"
    const val TIME_PROGRAM_3_STATE = "core:TimeProgram3State"
    const val TIME_PROGRAM_4_STATE = "core:TimeProgram4State"
    const val TIME_PROGRAM_STATE = "core:TimeProgramState"
    const val TOUCH_SOUND_ACTIVATION = "core:TouchSoundActivationState"
    const val TOUCH_VIBRATION_ACTIVATION = "core:TouchVibrationActivationState"
    /**
     * All four TOWEL_DRYER_ names except the temporary state are aliases of "core:" keys held
     * elsewhere. Only "io:TowelDryerTemporaryStateState" is specific to them.
     */
    const val TOWEL_DRYER_MANUFACTURER_NAME_STATE = "core:ManufacturerNameState"
    const val TOWEL_DRYER_OPERATING_MODE_STATE = "core:OperatingModeState"
    const val TOWEL_DRYER_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val TOWEL_DRYER_TEMPORARY_STATE_STATE = "io:TowelDryerTemporaryStateState"
    const val TUESDAY_TIME_PROGRAM_STATE = "core:TuesdayTimeProgramState"
    /**
     * "ogp:UnavailableFeaturesState" is distinct from CORE_UNAVAILABLE_FEATURE_STATE's
     * "core:UnavailableFeaturesState". OGP_FEATURES is a third "ogp:" key without "State".
     */
    const val UNAVAILABLE_FEATURES_STATE = "ogp:UnavailableFeaturesState"
    const val UNIT_MODEL_STATE = "modbus:UnitModelState"
    const val UPNPCONTROL_COORDINATOR = "upnpcontrol:Coordinator"
    const val UPNPCONTROL_SONOS_ZONE_NAME = "upnpcontrol:SonosZoneName"
    /**
     * UPPER_CLOSURE_STATE and LOWER_CLOSURE_STATE are separate "core:" keys, apart from the plain
     * closure key.
     */
    const val UPPER_CLOSURE_STATE = "core:UpperClosureState"
    /**
     * The two USED_FOR_ values end without "State".
     */
    const val USED_FOR_COOKING = "core:UsedForCooking"
    const val USED_FOR_DHW = "core:UsedForDHW"
    const val VAILLANT_AWAY_OPERATING_MODE_STATE = "vaillant:AwayOperatingModeState"
    const val VAILLANT_HOT_WATER_BOOST_OPERATING_MODE_STATE = "vaillant:HotWaterBoostOperatingModeState"
    const val VAILLANT_MANUAL_OPERATIN_MODE_STATE = "vaillant:ManualOperatingModeState"
    const val VAILLANT_SCHEDULED_OPERATING_MODE_STATE = "vaillant:ScheduledOperatingModeState"
    const val VAILLANT_SYSTEM_MODE_STATE = "vaillant:SystemModeState"
    const val VENTILATION_OPERATING_STATE_STATE = "core:OperatingStateState"
    const val VERISURE_ALARM_ANNEX_ARMED_STATE = "verisure:AnnexArmedState"
    const val VERISURE_ALARM_PANEL_MAIN_STATE = "verisure:AlarmPanelMainArmTypeState"
    const val VERISURE_ALARM_PERIMETER_ARMED_STATE = "verisure:PerimeterArmedState"
    const val VIBRATION_STATE = "core:VibrationState"
    const val VIRTUAL_ECO_COMFORT_MODE_STATE = "modbus:VirtualEcoComfortModeState"
    const val VIRTUAL_GLOBAL_CONTROL_STATE = "modbus:VirtualGlobalControlState"
    /**
     * The two "zwave:" wake-up keys are distinct: one for the interval time and one for the
     * notification time.
     */
    const val WAKE_UP_INTERVAL_TIME_STATE = "zwave:WakeUpIntervalTimeState"
    const val WAKE_UP_NOTIFICATION_TIME_STATE = "zwave:WakeUpNotificationTimeState"
    const val WATER_CONSUMPTION_STATE = "core:WaterConsumptionState"
    /**
     * There are eight water setting temperature keys: heating and cooling, control and status,
     * zones 1 and 2. Every one is distinct, so reading a status key never returns the matching
     * control key's value.
     */
    const val WATER_COOLING_SETTING_TEMPERATURE_CONTROL_ZONE_1_STATE = "modbus:WaterCoolingSettingTemperatureControlZone1State"
    const val WATER_COOLING_SETTING_TEMPERATURE_CONTROL_ZONE_2_STATE = "modbus:WaterCoolingSettingTemperatureControlZone2State"
    const val WATER_COOLING_SETTING_TEMPERATURE_STATUS_ZONE_1_STATE = "modbus:WaterCoolingSettingTemperatureStatusZone1State"
    const val WATER_COOLING_SETTING_TEMPERATURE_STATUS_ZONE_2_STATE = "modbus:WaterCoolingSettingTemperatureStatusZone2State"
    const val WATER_DETECTION_STATE = "core:WaterDetectionState"
    const val WATER_FLOW_LEVEL_STATE = "modbus:WaterFlowLevelState"
    const val WATER_HEATING_SETTING_TEMPERATURE_CONTROL_ZONE_1_STATE = "modbus:WaterHeatingSettingTemperatureControlZone1State"
    const val WATER_HEATING_SETTING_TEMPERATURE_CONTROL_ZONE_2_STATE = "modbus:WaterHeatingSettingTemperatureControlZone2State"
    const val WATER_HEATING_SETTING_TEMPERATURE_STATUS_ZONE_1_STATE = "modbus:WaterHeatingSettingTemperatureStatusZone1State"
    const val WATER_HEATING_SETTING_TEMPERATURE_STATUS_ZONE_2_STATE = "modbus:WaterHeatingSettingTemperatureStatusZone2State"
    const val WATER_INLET_UNIT_TEMPERATURE_STATE = "modbus:WaterInletUnitTemperatureState"
    const val WATER_OUTLET_HP_TEMPERATURE_STATE = "modbus:WaterOutletHpTemperatureState"
    const val WATER_OUTLET_TEMPERATURE_2_STATE = "modbus:WaterOutletTemperature2State"
    const val WATER_OUTLET_TEMPERATURE_3_STATE = "modbus:WaterOutletTemperature3State"
    const val WATER_OUTLET_UNIT_TEMPERATURE_STATE = "modbus:WaterOutletUnitTemperatureState"
    const val WATER_PUMP_SPEED_STATE = "modbus:WaterPumpSpeedState"
    const val WATER_TEMPERATURE_SETTING_STATE = "modbus:WaterTemperatureSettingState"
    const val WEDNESDAY_TIME_PROGRAM_STATE = "core:WednesdayTimeProgramState"
    const val WEEKLY_SCHEDULES_STATE = "core:WeeklySchedulesState"
    const val WIFI_MODE_STATE = "internal:WifiModeState"
    /**
     * The value is "core:WindowLockedState", distinct from both CORE_LOCKED_STATE and
     * CORE_LOCKED_UNLOCKED_STATE.
     */
    const val WINDOW_LOCK_STATE = "core:WindowLockedState"
    const val WIND_SPEED_STATE = "core:WindSpeedState"
    const val YOKIS_YOKIS_TRANSITION_RAMP_DURATION_STATE = "yokis:YokisTransitionRampDurationState"
    const val YOKIS_YOKIS_TRANSITION_RAMP_DURATION_UNIT_STATE = "yokis:YokisTransitionRampDurationUnitState"
    const val YUTAKI_VIRTUAL_OPERATING_MODE_STATE = "modbus:YutakiVirtualOperatingModeState"
    /**
     * These two values end in "Component" rather than "State".
     */
    const val YUTAKI_ZONE_1_COMPONENT = "modbus:YutakiZone1Component"
    const val YUTAKI_ZONE_2_COMPONENT = "modbus:YutakiZone2Component"
    /**
     * The four ballast keys (max level, min level, lamp status and status) are distinct "zigbee:"
     * entries.
     */
    const val ZIGBEE_BALLAST_MAX_LEVEL_STATE = "zigbee:BallastMaxLevelState"
    const val ZIGBEE_BALLAST_MIN_LEVEL_STATE = "zigbee:BallastMinLevelState"
    const val ZIGBEE_BALLAST_STATUS_LAMP_STATE = "zigbee:BallastStatusLampState"
    const val ZIGBEE_BALLAST_STATUS_STATE = "zigbee:BallastStatusState"
    const val ZIGBEE_DANFOSS_ADAPTATION_OP_FOUND_STATE = "zigbee:DanfossAdaptationOPFoundState"
    const val ZIGBEE_DANFOSS_ADAPTATION_OP_LOST_STATE = "zigbee:DanfossAdaptationOPLostState"
    const val ZIGBEE_DANFOSS_ADAPTATION_RUN_CONTROL_STATE = "zigbee:DanfossAdaptationRunControlState"
    const val ZIGBEE_DANFOSS_ADAPTATION_RUN_IN_PROGRESS_STATE = "zigbee:DanfossAdaptationRunInProgressState"
    const val ZIGBEE_DANFOSS_ADAPTATION_RUN_SETTINGS_STATE = "zigbee:DanfossAdaptationRunSettingsState"
    const val ZIGBEE_DANFOSS_CONTROL_ALGORITHM_SCALE_FACTOR_STATE = "zigbee:DanfossControlAlgorithmScaleFactorState"
    const val ZIGBEE_DANFOSS_HEAT_SUPPLY_REQUEST_STATE = "zigbee:DanfossHeatSupplyRequestState"
    const val ZIGBEE_DANFOSS_OPEN_WINDOW_DETECTION_STATE = "zigbee:DanfossOpenWindowDetectionState"
    const val ZIGBEE_DANFOSS_ROOM_STATUS_CODE_STATE = "zigbee:DanfossRoomStatusCodeState"
    const val ZIGBEE_DANFOSS_SYSTEM_STATUS_CODE_STATE = "zigbee:DanfossSystemStatusCodeState"
    const val ZIGBEE_DANFOSS_VIEWING_DIRECTION_STATE = "zigbee:DanfossViewingDirectionState"
    const val ZIGBEE_DIRECTION_STATE = "zigbee:DirectionState"
    const val ZIGBEE_KEYPAD_LOCKOUT_STATE = "zigbee:KeypadLockoutState"
    /**
     * The value repeats the word after the colon, "zigbee:ZigbeeLastTimeMaintenanceState". The
     * "enocean:" maintenance key has no such repetition, so their remainders differ as well as
     * their prefixes.
     */
    const val ZIGBEE_LAST_TIME_MAINTENANCE_STATE = "zigbee:ZigbeeLastTimeMaintenanceState"
    const val ZIGBEE_LINK_QUALITY_INDICATOR_STATE = "zigbee:LinkQualityIndicatorState"
    const val ZIGBEE_PROPORTIONAL_INTEGRAL_HEATING_DEMAND_STATE = "zigbee:ProportionalIntegralHeatingDemandState"
    const val ZIGBEE_ROLE = "zigbee:Role"
    const val ZIGBEE_SCHNEIDER_BALLAST_CONTROL_MODE_STATE = "zigbee:SchneiderBallastControlModeState"
    const val ZIGBEE_SCHNEIDER_LIFT_DRIVE_DOWN_TIME_STATE = "zigbee:SchneiderLiftDriveDownTimeState"
    const val ZIGBEE_SCHNEIDER_LIFT_DRIVE_UP_TIME_STATE = "zigbee:SchneiderLiftDriveUpTimeState"
    /**
     * The second word in these ZIGBEE_ names appears in some values, such as the lift drive and
     * tilt keys, but not in others, such as the on-time reload and pre-warning keys. So the name
     * is a poor guide to the exact key text.
     */
    const val ZIGBEE_SCHNEIDER_ON_TIME_RELOAD_OPTIONS_STATE = "zigbee:OnTimeReloadOptionsState"
    const val ZIGBEE_SCHNEIDER_ON_TIME_RELOAD_STATE = "zigbee:OnTimeReloadState"
    const val ZIGBEE_SCHNEIDER_PRE_WARNING_TIME_STATE = "zigbee:PreWarningTimeState"
    const val ZIGBEE_SCHNEIDER_TILT_OPEN_CLOSE_AND_STEP_TIME_STATE = "zigbee:SchneiderTiltOpenCloseAndStepTimeState"
    const val ZIGBEE_START_UP_CURRENT_LEVEL_STATE = "zigbee:StartUpCurrentLevelState"
    const val ZIGBEE_SWITCH_ACTIONS_STATE = "zigbee:SwitchActionsState"
    /**
     * The value is singular, "zigbee:SwitchIndicationState", while the name ends in INDICATIONS.
     */
    const val ZIGBEE_SWITCH_INDICATIONS_STATE = "zigbee:SwitchIndicationState"
    /**
     * Both update values repeat "Zigbee" after the colon, as the maintenance key above does.
     */
    const val ZIGBEE_UPDATE_DOWNLOAD_PROGRESS_STATE = "zigbee:ZigbeeUpdateDownloadProgressState"
    const val ZIGBEE_UPDATE_STATE = "zigbee:ZigbeeUpdateState"
    /**
     * "core:ZonesNumberState" is distinct from CORE_ACTIVE_ZONES_STATE. The zone heating mode key
     * below has a prefix of its own, shared only with COOLING_MODE_ACTIVABLE_STATE.
     */
    const val ZONES_NUMBER_STATE = "core:ZonesNumberState"
    const val ZONE_HEATING_MODE_STATE = "ariston:ZoneHeatingModeState"
}
