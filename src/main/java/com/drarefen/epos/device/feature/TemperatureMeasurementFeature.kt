/*
 * Reads the current temperature from a state and its bounds from attributes of the implementing
 * Device, which each getter casts this to. Each result is cast to Float, so the value returned
 * together with EPConstant.TEMPERATURE must be a Float or the cast throws ClassCastException.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue

/**
 * Feature related to the measurement of the current temperature of the device
 */
interface TemperatureMeasurementFeature : OGPFeature {

    fun getCurrentTemperature(): Float {
        return "core:TemperatureState".stateValue(this as Device, EPConstant.TEMPERATURE) as Float
    }

    fun getCurrentTemperatureUpperBound(): Float {
        return "core:CurrentTemperatureUpperBound".attributeValue(this as Device, EPConstant.TEMPERATURE) as Float
    }

    fun getCurrentTemperatureLowerBound(): Float {
        return "core:CurrentTemperatureLowerBound".attributeValue(this as Device, EPConstant.TEMPERATURE) as Float
    }

    companion object {
        const val FEATURE_NAME = "temperatureMeasurement"

    }
}
