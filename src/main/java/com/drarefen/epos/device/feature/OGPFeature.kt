/*
 * Marks a Device as supporting a feature and keeps the registry that links each feature's name
 * string to its interface. Feature interfaces extend OGPFeature and reach their device through the
 * device extension, which casts the receiver to Device. That cast means they work only when mixed
 * into a Device implementation. FEATURE_NAME_LIST and fromFeatureName both enumerate the same 25
 * feature names, so a new feature must be added to both.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device

/**
 * Interface representing a specific feature of a [Device]
 * If your [Device] implement this interface, that mean that your [Device] implement this feature.
 */
interface OGPFeature {

    companion object {
        /**
         * LazyThreadSafetyMode.NONE skips locking, so the first access to this list should not
         * race across threads; later reads return the list built on that first access.
         */
        val FEATURE_NAME_LIST by lazy(LazyThreadSafetyMode.NONE) {
            listOf(
                ActSenExpHFeature.FEATURE_NAME,
                AgentCategoryFeature.FEATURE_NAME,
                AreaDevicesFeature.FEATURE_NAME,
                ButtonDevicesFeature.FEATURE_NAME,
                ClosureDetectionFeature.FEATURE_NAME,
                ConsumptionMeasurementFeature.FEATURE_NAME,
                ContactAndColorTemperatureFeature.FEATURE_NAME,
                DBusDevicesFeature.FEATURE_NAME,
                GasDetectionFeature.FEATURE_NAME,
                HumDetectionFeature.FEATURE_NAME,
                IlluminanceMeasurementFeature.FEATURE_NAME,
                LightingFeature.FEATURE_NAME,
                MultimediaPlayStopFeature.FEATURE_NAME,
                NextPreviousFeature.FEATURE_NAME,
                OccupancyDetectionFeature.FEATURE_NAME,
                OnOffFeature.FEATURE_NAME,
                OpenCloseFeature.FEATURE_NAME,
                OpenClosePositionFeature.FEATURE_NAME,
                OpeningDetectionFeature.FEATURE_NAME,
                SmokeDetectionFeature.FEATURE_NAME,
                SunProtectionFeature.FEATURE_NAME,
                SwitchUpDownFeature.FEATURE_NAME,
                TempDetectionFeature.FEATURE_NAME,
                TemperatureControlFeature.FEATURE_NAME,
                WateringFeature.FEATURE_NAME,
            )
        }

        /**
         * Returns the KClass of the feature interface whose FEATURE_NAME equals the argument, or
         * null for an unknown name. For example, "onOff" gives OnOffFeature::class, while "OnOff"
         * gives null because string matching in when is exact and case-sensitive.
         */
        fun fromFeatureName(featureName: String) =
            when (featureName) {
                ActSenExpHFeature.FEATURE_NAME -> ActSenExpHFeature::class
                AgentCategoryFeature.FEATURE_NAME -> AgentCategoryFeature::class
                AreaDevicesFeature.FEATURE_NAME -> AreaDevicesFeature::class
                ButtonDevicesFeature.FEATURE_NAME -> ButtonDevicesFeature::class
                ClosureDetectionFeature.FEATURE_NAME -> ClosureDetectionFeature::class
                ConsumptionMeasurementFeature.FEATURE_NAME -> ConsumptionMeasurementFeature::class
                ContactAndColorTemperatureFeature.FEATURE_NAME -> ContactAndColorTemperatureFeature::class
                DBusDevicesFeature.FEATURE_NAME -> DBusDevicesFeature::class
                GasDetectionFeature.FEATURE_NAME -> GasDetectionFeature::class
                HumDetectionFeature.FEATURE_NAME -> HumDetectionFeature::class
                IlluminanceMeasurementFeature.FEATURE_NAME -> IlluminanceMeasurementFeature::class
                LightingFeature.FEATURE_NAME -> LightingFeature::class
                // The order here differs from FEATURE_NAME_LIST, which does not matter because
                // when compares values. If two features ever shared a FEATURE_NAME, only the first
                // matching branch could be reached.
                NextPreviousFeature.FEATURE_NAME -> NextPreviousFeature::class
                MultimediaPlayStopFeature.FEATURE_NAME -> MultimediaPlayStopFeature::class
                OccupancyDetectionFeature.FEATURE_NAME -> OccupancyDetectionFeature::class
                OnOffFeature.FEATURE_NAME -> OnOffFeature::class
                OpenCloseFeature.FEATURE_NAME -> OpenCloseFeature::class
                OpenClosePositionFeature.FEATURE_NAME -> OpenClosePositionFeature::class
                OpeningDetectionFeature.FEATURE_NAME -> OpeningDetectionFeature::class
                SmokeDetectionFeature.FEATURE_NAME -> SmokeDetectionFeature::class
                SunProtectionFeature.FEATURE_NAME -> SunProtectionFeature::class
                SwitchUpDownFeature.FEATURE_NAME -> SwitchUpDownFeature::class
                TempDetectionFeature.FEATURE_NAME -> TempDetectionFeature::class
                TemperatureControlFeature.FEATURE_NAME -> TemperatureControlFeature::class
                WateringFeature.FEATURE_NAME -> WateringFeature::class
                else -> null
            }
    }
}

/**
 * The [Device] implementing this feature
 */
val OGPFeature.device: Device
    get() = this as Device
