/*
 * Converts device state strings into integer levels. Words map to 0 or 100 and numbers are parsed.
 * Results can then be bucketed into 0/25/50/75/100 or clamped to bounds.
 */
package com.drarefen.epos.utils

import com.drarefen.epos.models.DeviceState
import kotlin.jvm.JvmStatic

object DeviceStateUtils {

  @JvmStatic
  fun getValueForDeviceStateValue(deviceState: DeviceState?): Int {
    return getValueForDeviceStateValue(getExactDeviceStateValue(deviceState))
  }

  @JvmStatic
  fun getValueForDeviceStateValue(value: Int): Int {
    // Example: 30 gives 50, 80 gives 75, and 20 and negatives give 25. Only an exact 0 or 100
    // passes through unchanged.
    return when {
      value == 0 -> 0
      value == 100 -> 100
      value <= 25 -> 25
      value < 75 -> 50
      else -> 75
    }
  }

  @JvmStatic
  fun getExactDeviceStateValue(deviceState: DeviceState?): Int {
    // A null state counts as 0.
    return if (deviceState == null) 0 else getExactDeviceStateValue(deviceState.value)
  }

  @JvmStatic
  fun getExactDeviceStateValue(value: String): Int {

    return when (value) {
      "on", "close", "closed", "rocker", "detected", "personInside" -> 100
      "off", "open", "opened", "up", "noPersonInside", "notDetected" -> 0
      "down" -> 100
      else -> try {
        value.toInt()
      } catch (ex: Exception) {
        ex.printStackTrace()
        0// Unparseable values fall back to 0.
      }

    }
  }

  @JvmStatic
  @JvmOverloads
  fun getSafeDeviceStateValue(
    deviceState: DeviceState?, minBound: Int = 0,
    maxBound: Int = 100
  ): Int {
    // Clamps to [minBound, maxBound]; for example, 120 with the defaults gives 100.
    val value = getExactDeviceStateValue(deviceState)
    return when {
      value < minBound -> {
        minBound
      }
      value > maxBound -> {
        maxBound
      }
      else -> {
        value
      }
    }
  }
}
