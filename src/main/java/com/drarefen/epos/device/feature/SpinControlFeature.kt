package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

/**
 * Feature related to the spin control of a device
 */
interface SpinControlFeature : OGPFeature {

    /**
     * Apply to set the spin speed to the device.
     */
    fun applySetTargetSpinSpeed(targetSpinSpeed: Int, label: String?): String {
        // Only builds and sends the command; the speed is not checked against the bounds or
        // supported speeds read below.
        return (this as Device).applyWithCommand(getCommandForTargetSpinSpeed(targetSpinSpeed), label)
    }

    /**
     * Gets the lower bound for spinning
     */
    fun getTargetSpinSpeedLowerBound(): Int {
        // Read from a device attribute, so this is a fixed capability, unlike the current bounds
        // read from states further down.
        return "core:TargetSpinSpeedLowerBound".attribute(this as Device).toInt()
    }

    /**
     * Gets the upper bound for spinning
     */
    fun getTargetSpinSpeedUpperBound(): Int {
        return "core:TargetSpinSpeedUpperBound".attribute(this as Device).toInt()
    }

    /**
     * Gets the supported spin speeds for the device
     */
    fun getSupportedTargetSpinSpeeds(): List<Int> {
        val spinSpeeds : MutableList<Int> = mutableListOf()
        "core:SupportedTargetSpinSpeeds".attributeValue(this as Device).toSafeJSONArray().let {
            // optInt yields 0 for an entry that is not a number, so a malformed entry shows up as
            // speed 0 instead of being dropped.
            for(i in 0 until it.length()) spinSpeeds.add(it.optInt(i))
        }
        // An absent attribute is handled by toSafeJSONArray, so the loop runs zero times and an
        // empty list comes back.
        return spinSpeeds
    }

    /**
     * Gets the target spin speed of the device
     */
    fun getTargetSpinSpeed(): Int {
        return "core:TargetSpinSpeedState".state(this as Device).toInt()
    }

    /**
     * Gets available spin speeds
     */
    fun getAvailableTargetSpinSpeeds(): List<Int> {
        val spinSpeeds : MutableList<Int> = mutableListOf()
        "core:AvailableTargetSpinSpeedsState".stateValue(this as Device).toSafeJSONArray().let {
            // Same parsing as the supported speeds, but from a state, so the result can change
            // while the device runs.
            for(i in 0 until it.length()) spinSpeeds.add(it.optInt(i))
        }
        return spinSpeeds
    }

    /**
     * Gets the current lower bound for spinning
     */
    fun getTargetSpinSpeedCurrentLowerBound(): Int {
        // The current bounds come from states and may be narrower than the fixed attribute bounds.
        return "core:TargetSpinSpeedCurrentLowerBoundState".state(this as Device).toInt()
    }

    /**
     * Gets the current upper bound for spinning
     */
    fun getTargetSpinSpeedCurrentUpperBound(): Int {
        return "core:TargetSpinSpeedCurrentUpperBoundState".state(this as Device).toInt()
    }

    /**
     * Gets the recommended spin speed
     */
    fun getRecommendedTargetSpinSpeed(): Int {
        return "core:RecommendedTargetSpinSpeedState".state(this as Device).toInt()
    }

    companion object {
        const val FEATURE_NAME = "spinControl"

        /**
         * The speed travels as its decimal text tagged INTEGER, e.g. 1200 becomes the parameter
         * "1200".
         */
        fun getCommandForTargetSpinSpeed(targetSpinSpeed: Int): Command {
            return Command(
                "setTargetSpinSpeed",
                CommandParameter(targetSpinSpeed.toString(), CommandParameter.Type.INTEGER)
            )
        }
    }
}
