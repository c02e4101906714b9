/*
 * Wraps a device's JSON and turns its raw string states into enums. Battery, air quality, air
 * quality reason, global air quality and hygrothermal comfort are each read by state name and
 * parsed, with UNKNOWN returned when a value matches nothing. The two nested enums print as their
 * state string and parse back case-insensitively through their companion getters. The device
 * predicts no states from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.AirQualityState
import com.drarefen.epos.device.EPOSDevicesStates.BatteryState
import com.drarefen.epos.device.EPOSDevicesStates.HygrothermalComfortState
import com.drarefen.epos.device.EPOSDevicesStates.IGetter
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import kotlin.reflect.full.companionObjectInstance

class AirQualitySensor(json: JSONObject) : Device(json) {

    fun getCurrentBatteryState() : BatteryState {
        return BatteryState.fromString(getValueForDeviceStateName("core:BatteryState"))
    }

    fun getCurrentAirQuality() : AirQualityState {
        val value = "core:AirQualityState".stateValue(this)
        // Use the companion getter when there is one, otherwise match the enum values exactly
        @Suppress("UNCHECKED_CAST")
        val getter = AirQualityState::class.companionObjectInstance as? IGetter<AirQualityState>
        // The enum scan runs when there is no companion getter or its result is null. That scan is
        // case-sensitive, so "Good" would not match a constant printing as "good", and a miss ends
        // at UNKNOWN.
        return getter?.fromString(value)
            ?: AirQualityState::class.java.enumConstants?.find { it.toString().equals(value, false) }
            ?: AirQualityState.UNKNOWN
    }

    fun getCurrentAirQualityReason(): AirQualityReasonState {
        return AirQualityReasonState.fromString("core:AirQualityReasonState".stateValue(this))
    }

    fun getCurrentGlobalAirQuality() : GlobalAirQualityState{
        return GlobalAirQualityState.fromString("core:GlobalAirQualityState".stateValue(this))
    }

    fun getCurrentHygrothermalComfortState() : HygrothermalComfortState {
        return HygrothermalComfortState.fromString(this.getValueForDeviceStateName("enocean:HygrothermalComfortState"))
    }


    /**
     * No state is derived from commands for this device, so this function returns an emptyList
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    /**
     * toString returns the state string that fromString compares against, so changing a constant's
     * value changes which text parses to it.
     */
    enum class GlobalAirQualityState(private val value: String) {
        EXCELLENT("excellent"),
        GOOD("good"),
        FAIR("fair"),
        POOR("poor"),
        BAD("bad"),
        ERROR("error"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<GlobalAirQualityState> {

            @JvmStatic
            override fun fromString(value: String?): GlobalAirQualityState {
                // Matching ignores case, so "Excellent" gives EXCELLENT. A null value matches no
                // constant because every toString is non-null, so it yields UNKNOWN, as does any
                // unrecognised text.
                return enumValues<GlobalAirQualityState>().find { value.equals(it.toString(), true) } ?: UNKNOWN
            }
        }
    }

    enum class AirQualityReasonState(private val value: String) {
        DRYNESS_INDICATOR("drynessIndicator"),
        MOULD_INDICATOR("mouldIndicator"),
        DUST_MITES_INDICATOR("dustMitesIndicator"),
        ALL("all"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object: IGetter<AirQualityReasonState> {

            @JvmStatic
            override fun fromString(value: String?): AirQualityReasonState {
                // The lookup works as in GlobalAirQualityState: "MOULDINDICATOR" gives
                // MOULD_INDICATOR, while null or unrecognised text gives UNKNOWN.
                return enumValues<AirQualityReasonState>().find { value.equals(it.toString(), true) }
                    ?: UNKNOWN
            }
        }
    }
}
