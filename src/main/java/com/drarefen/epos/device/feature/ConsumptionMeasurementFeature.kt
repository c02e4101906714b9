/*
 * Feature interface over OGPFeature with no members, named "consumptionMeasurement" by its
 * constant.
 */
package com.drarefen.epos.device.feature

interface ConsumptionMeasurementFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "consumptionMeasurement"
    }
}
